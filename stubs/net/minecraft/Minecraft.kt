// Stand-in for the Minecraft 1.20.4 client (intermediary names): plain data holders that record what they are asked to do.
package net.minecraft

class class_310 {
    val field_1772 = class_327()
    /**
     * This and the player field are always set in this stub; in the game both are null while no
     * world is loaded.
     */
    val field_1687: class_638? = class_638()
    val field_1724: class_746? = class_746(field_1687!!)
    val field_1690 = class_315()
    private val debugHud = class_340()
    private val soundManager = class_1144()
    var paused = false

    fun method_53526() = debugHud
    fun method_1483() = soundManager
    fun method_1493() = paused

    companion object {
        lateinit var instance: class_310
        fun method_1551() = instance
    }
}

class class_638 {
    private val scoreboard = class_269()
    fun method_8428() = scoreboard
}

class class_746(private val world: class_638) {
    fun method_5781() = world.method_8428().method_1164("Player")
}

class class_315 {
    var field_1842 = false
    val field_1907 = class_304("key.playerlist", 258, "key.categories.multiplayer")
}

class class_340 {
    var shown = false
    fun method_53536() = shown
}

class class_304(private val translationKey: String, val code: Int, val category: String) {
    private var pressed = false
    fun method_1434() = pressed
    fun method_23481(pressed: Boolean) { this.pressed = pressed }
    fun method_1431() = translationKey
}

interface class_2561 {
    fun getString(): String
    fun method_10866(): class_2583
    fun method_27661(): class_5250

    companion object {
        fun method_43470(string: String) = class_5250(string)
        fun method_43473() = class_5250("")
    }
}

data class class_5250(private val string: String, private val style: class_2583 = class_2583.field_24360) : class_2561 {
    override fun getString() = string
    override fun method_10866() = style
    override fun method_27661() = copy()
    fun method_10862(style: class_2583) = copy(style = style)
}

data class class_2583(val color: class_124? = null) {
    companion object {
        val field_24360 = class_2583()
    }
}

enum class class_124 {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE,
    OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    companion object {
        /**
         * Removes § with any following character in this stub; the game removes it only before a
         * valid formatting code character.
         */
        fun method_539(string: String?) = string?.replace(Regex("§."), "")
    }
}

class class_327 {
    fun method_27525(text: class_2561) = method_1727(text.getString())
    /**
     * Every character counts 6 px after stripping in this stub; the game's font gives each glyph
     * its own width.
     */
    fun method_1727(string: String) = class_124.method_539(string)!!.length * 6

    fun method_27523(string: String, width: Int): String {
        var end = 0
        while (end < string.length && method_1727(string.substring(0, end + 1)) <= width) end++
        return string.substring(0, end)
    }
}

class class_332(private val width: Int, private val height: Int) {
    val lines = mutableListOf<String>()
    private val matrices = class_4587(lines)

    fun method_51448() = matrices
    fun method_51421() = width
    fun method_51443() = height

    fun method_25294(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        lines += "fill $x1 $y1 $x2 $y2 %08x".format(color)
    }

    fun method_51439(textRenderer: class_327, text: class_2561, x: Int, y: Int, color: Int, shadow: Boolean): Int {
        lines += "text $x $y ${text.getString()}"
        return x + textRenderer.method_27525(text)
    }

    fun method_25293(texture: class_2960, x: Int, y: Int, width: Int, height: Int, u: Float, v: Float, regionWidth: Int, regionHeight: Int, textureWidth: Int, textureHeight: Int) {
        val missing = javaClass.getResource("/assets/${texture.method_12836()}/${texture.method_12832()}") == null
        lines += "texture $texture $x $y $width $height ${u.toInt()} ${v.toInt()} $regionWidth $regionHeight" + if (missing) " missing" else ""
    }
}

class class_4587(private val lines: MutableList<String>) {
    /**
     * Push and pop do nothing and scale records only x in this stub, while the game's stack saves,
     * restores and scales transforms.
     */
    fun method_22903() {}
    fun method_22909() {}
    fun method_22905(x: Float, y: Float, z: Float) { lines += "scale $x" }
}

/**
 * Accepts any namespace and path in this stub; the game's constructor throws on characters outside
 * its allowed set.
 */
data class class_2960(private val namespace: String, private val path: String) {
    override fun toString() = "$namespace:$path"
    fun method_12836() = namespace
    fun method_12832() = path

    companion object {
        fun method_43902(namespace: String, path: String) =
            if (namespace.matches(Regex("[a-z0-9_.-]+")) && path.matches(Regex("[a-z0-9_./-]+"))) class_2960(namespace, path) else null
    }
}

class class_3414(val id: class_2960)

class class_3417 {
    companion object {
        val field_14561 = class_3414(class_2960("minecraft", "ui.toast.in"))
        val field_14641 = class_3414(class_2960("minecraft", "ui.toast.out"))
    }
}

open class class_1113(val sound: class_3414)

class class_1109(sound: class_3414) : class_1113(sound) {
    companion object {
        /**
         * Pitch and volume are dropped in this stub; in the game they set how the sound plays.
         */
        fun method_4757(sound: class_3414, pitch: Float, volume: Float) = class_1109(sound)
    }
}

class class_1144 {
    val played = mutableListOf<String>()
    fun method_4873(sound: class_1113) { played += "sound ${sound.sound.id}" }
}

class class_269 {
    val objectives = mutableMapOf<String, class_266>()
    val displaySlots = mutableMapOf<class_8646, class_266>()
    val scores = mutableMapOf<class_266, MutableMap<String, Int>>()
    val teams = mutableMapOf<String, class_268>()

    fun method_1170(name: String) = objectives[name]
    fun method_1189(slot: class_8646) = displaySlots[slot]
    fun method_1184(objective: class_266) = scores[objective].orEmpty().map { class_9011(it.key, it.value) }
    fun method_1164(holder: String) = teams[holder]
}

class class_266(private val name: String, private val displayName: class_2561) {
    var numberFormat: class_9022? = null
    fun method_1113() = name
    fun method_1114() = displayName
    fun method_55384() = numberFormat
}

class class_9011(private val owner: String, private val value: Int) {
    fun comp_2127() = owner
    fun comp_2128() = value
    fun method_55385() = owner.startsWith("#")
    fun method_55387() = class_2561.method_43470(owner)
}

class class_268(private val color: class_124) {
    fun method_1202() = color

    companion object {
        fun method_1142(team: class_268?, text: class_2561) = text.method_27661().method_10862(class_2583(team?.color))
    }
}

class class_8646 private constructor() {
    companion object {
        val field_45157 = class_8646()
        private val teamSlots = class_124.entries.take(16).associateWith { class_8646() }
        fun method_52622(color: class_124) = teamSlots[color]
    }
}

interface class_9022

class class_9020 private constructor() : class_9022 {
    companion object {
        val field_47557 = class_9020()
    }
}
