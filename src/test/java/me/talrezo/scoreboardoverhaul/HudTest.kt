/*
 * End-to-end checks of the sidebar: each case writes a config JSON into a new temporary game
 * folder, starts the client through net.minecraft.client.main.Main.run with text commands, and
 * asserts on the recorded lines of fills, texts, textures, scale, toast sounds and frame markers.
 * Helpers narrow the output to the last frame, its texts, the sound order or the background width.
 * Each wait tick sleeps 50 ms, so timing cases run in real time.
 */
package me.talrezo.scoreboardoverhaul

import kotlin.io.path.createDirectories
import kotlin.io.path.createTempDirectory
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

import com.google.gson.Gson

import me.talrezo.scoreboardoverhaul.common.data.ScoreRenderType
import me.talrezo.scoreboardoverhaul.impl.Config

import net.minecraft.client.main.Main

class HudTest {
    /**
     * Flicker off keeps every row's text in every frame, so text checks do not hang on timing.
     */
    private val noFlicker = """{"updateFlicker":false}"""
    /**
     * Objective o in the plain sidebar, titled Kills, with two scores; the closing wait ticks once
     * before any render.
     */
    private val board = arrayOf("objective o sidebar Kills", "score Alice o 12", "score Bob o 15345", "wait 1")
    /**
     * Its 33 characters make 198 px at 6 px each, past the default maxWidth 150.
     */
    private val longName = arrayOf(*board, "score AVeryLongPlayerNameThatDoesNotFit o 3", "wait 1")

    private fun run(config: String, vararg commands: String): List<String> {
        val gameDir = createTempDirectory()
        gameDir.resolve("config").createDirectories().resolve("scoreboardoverhaul.json").writeText(config)
        return mutableListOf<String>().also { Main.run(gameDir, commands.toList(), it::add) }
    }

    /**
     * Keeps only the lines after the final render's frame marker, dropping sounds and earlier
     * frames.
     */
    private fun frame(vararg commands: String, config: String = noFlicker) =
        run(config, *commands, "render").let { it.drop(it.lastIndexOf("frame") + 1) }

    /**
     * Limit 4 keeps spaces inside the text; an empty value such as 'text 210 116 ' gives an empty
     * string.
     */
    private fun texts(vararg commands: String, config: String = noFlicker) =
        frame(*commands, config = config).filter { it.startsWith("text ") }.map { it.split(" ", limit = 4)[3] }

    /**
     * 'frame' lacks 'toast.', so substringAfter returns it whole; 'sound minecraft:ui.toast.in'
     * becomes 'in'.
     */
    private fun sounds(lines: List<String>) = lines.filter { it.startsWith("sound") || it == "frame" }.map { it.substringAfter("toast.") }

    /**
     * Right minus left x of the first default-colour fill: 'fill 183 99 245 142 4c000000' gives
     * 62.
     */
    private fun backgroundWidth(lines: List<String>) = lines.first { it.endsWith("4c000000") }.split(" ").let { it[3].toInt() - it[1].toInt() }

    @Test
    fun `the sidebar is drawn at its configured position, scores high to low in the team's container`() {
        // Values end at x 240 (210 + 30 px for 15.3K, 228 + 12 for 12); the 30-px title starts at
        // 199, centred on the fill's middle 214.
        val lines = frame(*board, config = """{"updateFlicker":false,"positionX":50}""")
        assertTrue("fill 183 99 245 142 4c000000" in lines)
        assertTrue("texture scoreboardoverhaul:textures/gui/container_null.png 179 95 6 6 0 0 6 6" in lines)
        assertEquals(
            listOf("text 210 116 15.3K", "text 188 116 Bob", "text 228 127 12", "text 188 127 Alice", "text 199 91 Kills"),
            lines.filter { it.startsWith("text ") },
        )
    }

    @Test
    fun `score values are shortened unless configured off, and left out for a blank format or Never`() {
        // 15345 / 1000 * 10 = 153.45 cuts to 153, giving 15.3K; a blank format and Never still
        // draw each value, as empty text.
        assertEquals(listOf("15.3K", "Bob", "12", "Alice", "Kills"), texts(*board))
        assertEquals("15345", texts(*board, config = """{"updateFlicker":false,"truncateScoreValues":false}""")[0])
        assertEquals(listOf("", "Bob", "", "Alice", "Kills"), texts(*board, "blank o", "wait 1"))
        assertEquals(listOf("", "Bob", "", "Alice", "Kills"), texts(*board, config = """{"updateFlicker":false,"showScoreValues":"Never"}"""))
    }

    @Test
    fun `long names are ellipsized at the max width unless names are not truncated`() {
        val capped = frame(*longName)
        assertTrue(capped.any { it.endsWith(" AVeryLongPlayerName...") })
        assertEquals(150 + 2, backgroundWidth(capped))
        val grown = frame(*longName, config = """{"updateFlicker":false,"truncateScoreNames":false}""")
        assertTrue(grown.any { it.endsWith(" AVeryLongPlayerNameThatDoesNotFit") })
        // 198 px is the full name and 6 the value 3, so the width follows the name.
        assertEquals(10 + 198 + 2 + 6 + 2, backgroundWidth(grown))
        assertEquals(100 + 2, backgroundWidth(frame(*board, config = """{"truncateScoreNames":false,"minWidth":100}""")))
    }

    @Test
    fun `a changed score's row is highlighted in a fading colour while its text flickers, an unchanged one is not`() {
        // -65536 is 0xFFFF0000: highlight fills end in ff0000 and their first two hex digits are
        // the alpha.
        val highlight = """{"updateHighlightColor":-65536}"""
        val lines = run(highlight, *board, "wait 62", "render", "score Alice o 13", *(1..12).flatMap { listOf("wait 1", "render") }.toTypedArray())
        val frames = lines.joinToString("\n").split("frame\n").drop(1).map { it.lines() }
        val fills = frames.map { frame -> frame.filter { it.startsWith("fill") && it.endsWith("ff0000") } }
        assertEquals(listOf(), fills[0])
        // The frame before the change has no red fill; each later frame has exactly one, whose
        // alpha never rises.
        assertTrue(fills.drop(1).all { it.size == 1 })
        val alphas = fills.drop(1).map { it[0].takeLast(8).take(2).toInt(16) }
        assertEquals(alphas.sortedDescending(), alphas)
        assertTrue(alphas.first() > alphas.last())
        val aliceShown = frames.drop(1).map { frame -> frame.any { it.endsWith(" Alice") } }
        // Alice's text is present in some frames and absent in others.
        assertTrue(true in aliceShown && false in aliceShown)
    }

    @Test
    fun `the board slides in on a change after the debounce and out after the show duration`() {
        val lines = run("""{"showDuration":1}""", "wait 1", *board, "wait 30", "score Alice o 13", "wait 5", "render", "wait 10", "wait 30")
        // The second 'in' follows the frame marker, so five ticks after the change the board has
        // not yet slid in.
        assertEquals(listOf("in", "out", "frame", "in", "out"), sounds(lines))
    }

    @Test
    fun `a score that changes every tick does not keep the board shown`() {
        val lines = run("""{"showDuration":1}""", *board, *(1..50).flatMap { listOf("score Alice o $it", "wait 1") }.toTypedArray())
        // Fifty one-tick changes give a single 'out' and no 'in'.
        assertEquals(listOf("out"), sounds(lines))
    }

    @Test
    fun `holding the expand or player list key shows the board expanded`() {
        val lines = run(
            """{"showDuration":1,"updateFlicker":false}""", *board, "wait 30", "key key.playerlist down", "wait 20", "render",
            "key key.playerlist up", "wait 1", "key key.scoreboardoverhaul.expand down", "wait 1", "render",
        )
        assertEquals(listOf("out", "frame", "out", "frame"), sounds(lines))
        assertEquals(2, lines.count { it.endsWith(" 15345") })
    }

    @Test
    fun `nothing is drawn when disabled, hidden, in the debug screen or without an objective, and nothing updates while paused`() {
        assertEquals(listOf(), frame(*board, config = """{"isEnabled":false}"""))
        assertEquals(listOf(), frame(*board, "hud hidden"))
        assertEquals(listOf(), frame(*board, "debug on"))
        assertEquals(listOf(), frame("wait 1"))
        assertEquals(listOf(), frame("pause on", *board))
    }

    @Test
    fun `the config file is read at start with defaults for missing keys, and written with the defaults when absent`() {
        val lines = frame(*board, config = """{"scaleFloat":2}""")
        assertTrue("scale 2.0" in lines && lines.any { it.endsWith("4c000000") })
        // At scale 4 the fill stays 62 px wide (98 - 36), as at scale 1.
        assertTrue("fill 36 21 98 64 4c000000" in frame(*board, config = """{"scaleFloat":4}"""))
        val gameDir = createTempDirectory()
        Main.run(gameDir, listOf()) {}
        assertEquals(Config(), Gson().fromJson(gameDir.resolve("config/scoreboardoverhaul.json").readText(), Config::class.java))
    }

    @Test
    fun `values are shortened to K, M and B with one decimal`() {
        val number = ScoreRenderType.Number()
        // Cut, not rounded: 2147483647 / 1e9 * 10 = 21.47 cuts to 21, giving 2.1B; -12.34 cuts
        // toward zero, giving -1.2K.
        assertEquals(
            listOf("999", "1K", "1.2K", "-1.2K", "15.3K", "2.5M", "2.1B", "15345"),
            listOf(999, 1000, 1234, -1234, 15345, 2500000, Int.MAX_VALUE).map { number.format(it, false).getString() } +
                number.format(15345, true).getString(),
        )
    }

    @Test
    fun `Auto leaves values out only for boards that count from 0 or 1 with a blank name and at most one gap`() {
        // Texts run value then name per row, then the title, so even indices hold the values plus
        // the title, which dropLast removes; §a strips to an empty name.
        fun values(vararg scores: Int) =
            texts("objective o sidebar Game", *scores.mapIndexed { i, value -> "score ${if (i == 0) "§a" else "P$i"} o $value" }.toTypedArray(), "wait 1")
                .filterIndexed { i, _ -> i % 2 == 0 }.dropLast(1)
        // 0,1,2 and 1,2,4,5 (one gap) hide values; 0,1,3,5 (two gaps) and 2,3,4 (starting at 2)
        // show them.
        assertEquals(listOf("", "", ""), values(0, 1, 2))
        assertEquals(listOf("", "", "", ""), values(1, 2, 4, 5))
        assertEquals(listOf("5", "3", "1", "0"), values(0, 1, 3, 5))
        assertEquals(listOf("4", "3", "2"), values(2, 3, 4))
    }

    @Test
    fun `the team colour's sidebar takes the place of the sidebar, in that colour's container`() {
        // The client's player finds its team under the holder name Player.
        val red = frame(*board, "objective r red Red", "score Carol r 1", "team Player red", "wait 1")
        assertTrue(red.any { it.endsWith(" Red") } && red.none { it.endsWith(" Kills") })
        assertTrue(red.any { it.startsWith("texture scoreboardoverhaul:textures/gui/container_red.png") && !it.endsWith("missing") })
        val blue = frame(*board, "objective r red Red", "team Player blue", "wait 1")
        assertTrue(blue.any { it.endsWith(" Kills") } && blue.any { it.startsWith("texture scoreboardoverhaul:textures/gui/container_blue.png") })
    }

    @Test
    fun `with showOnUpdate off only a new objective shows the board, and isAlwaysVisible keeps it shown`() {
        // With showOnUpdate off, the score change 25 ticks after the board brings no second 'in';
        // the next line's isAlwaysVisible run plays no sound at all.
        assertEquals(listOf("in", "out"), sounds(run("""{"showDuration":1,"showOnUpdate":false}""", "wait 1", *board, "wait 25", "score Alice o 13", "wait 30")))
        assertEquals(listOf(), sounds(run("""{"showDuration":1,"isAlwaysVisible":true}""", *board, "wait 30")))
    }
}
