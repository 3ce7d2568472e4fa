// Stand-in for the Minecraft 1.20.4 client's start with Fabric Loader: loads the mod's client entrypoint,
// then ticks, draws frames and takes keys and scoreboard changes from text commands.
package net.minecraft.client.main

import java.nio.file.Path

import com.google.gson.JsonParser

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_266
import net.minecraft.class_268
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_8646
import net.minecraft.class_9020

object Main {
    @JvmStatic
    fun main(args: Array<String>) {
        val gameDir = args.indexOf("--gameDir").let { if (it >= 0) args[it + 1] else "run" }
        run(Path.of(gameDir), generateSequence(::readLine).toList(), ::println)
    }

    fun run(gameDir: Path, commands: List<String>, out: (String) -> Unit) {
        val client = class_310().also { class_310.instance = it }
        FabricLoader.getInstance().configDir = gameDir.resolve("config")
        ClientTickEvents.END_CLIENT_TICK.listeners.clear()
        HudRenderCallback.EVENT.listeners.clear()
        KeyBindingHelper.keys.clear()

        val modJson = JsonParser.parseReader(javaClass.getResourceAsStream("/fabric.mod.json")!!.reader()).asJsonObject
        for (entrypoint in modJson.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            val type = Class.forName(if (entrypoint.isJsonObject) entrypoint.asJsonObject["value"].asString else entrypoint.asString)
            val instance = runCatching { type.getField("INSTANCE").get(null) }.getOrElse { type.getDeclaredConstructor().newInstance() }
            (instance as ClientModInitializer).onInitializeClient()
        }

        val scoreboard = client.field_1687!!.method_8428()
        fun frame() = class_332(427, 240).also { context -> HudRenderCallback.EVENT.listeners.forEach { it.onHudRender(context, 0f) } }

        for (line in commands.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = line.split(Regex("\\s+"))
            when (words[0]) {
                "objective" -> {
                    val objective = class_266(words[1], class_2561.method_43470(words.drop(3).joinToString(" ")))
                    scoreboard.objectives[words[1]] = objective
                    val slot = if (words[2] == "sidebar") class_8646.field_45157 else class_8646.method_52622(class_124.valueOf(words[2].uppercase()))!!
                    scoreboard.displaySlots[slot] = objective
                }
                "blank" -> scoreboard.objectives.getValue(words[1]).numberFormat = class_9020.field_47557
                "score" -> scoreboard.scores.getOrPut(scoreboard.objectives.getValue(words[2])) { mutableMapOf() }[words[1]] = words[3].toInt()
                "reset" -> scoreboard.scores[scoreboard.objectives.getValue(words[2])]?.remove(words[1])
                "team" -> scoreboard.teams[words[1]] = class_268(class_124.valueOf(words[2].uppercase()))
                "key" -> (KeyBindingHelper.keys + client.field_1690.field_1907)
                    .first { it.method_1431() == words[1] }.method_23481(words[2] == "down")
                "hud" -> client.field_1690.field_1842 = words[1] == "hidden"
                "debug" -> client.method_53526().shown = words[1] == "on"
                "pause" -> client.paused = words[1] == "on"
                "wait" -> repeat(words[1].toInt()) {
                    // Each wait step sleeps 50 ms, one of the game's 20 ticks a second, but in
                    // this stub it only runs end-tick listeners and draws an unprinted frame.
                    Thread.sleep(50)
                    ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it.onEndTick(client) }
                    client.method_1483().played.forEach(out)
                    client.method_1483().played.clear()
                    frame()
                }
                "render" -> {
                    out("frame")
                    frame().lines.forEach(out)
                }
                else -> out("unknown command: $line")
            }
        }
    }
}
