/*
 * Wires the mod up when the client starts: registers the expand key binding, loads settings from
 * scoreboardoverhaul.json in the loader's config folder, and builds a HUD state and a HUD renderer
 * that share one config factory and one options accessor. The state is initialised before the
 * renderer registers its render listener through HudCallback.
 */
package me.talrezo.scoreboardoverhaul.common

import me.talrezo.scoreboardoverhaul.common.hud.HudRenderer
import me.talrezo.scoreboardoverhaul.common.hud.HudState
import me.talrezo.scoreboardoverhaul.impl.ConfigFactory
import me.talrezo.scoreboardoverhaul.impl.HudCallback
import me.talrezo.scoreboardoverhaul.impl.OptionsAccessor
import me.talrezo.scoreboardoverhaul.impl.ScoreboardAccessor

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2960
import net.minecraft.class_304
import net.minecraft.class_310

/**
 * Fetched on every access rather than stored, so it follows whatever instance method_1551 returns
 * at that moment.
 */
val client: class_310
    get() = class_310.method_1551()

val TEXTURE_TITLE = class_2960("scoreboardoverhaul", "title")
val TEXTURE_CONTAINER_PREFIX = class_2960("scoreboardoverhaul", "container_")

object Main : ClientModInitializer {
    lateinit var scoreboardExpandKey: class_304

    override fun onInitializeClient() {
        // 96 is the grave accent key
        scoreboardExpandKey = KeyBindingHelper.registerKeyBinding(
            class_304("key.scoreboardoverhaul.expand", 96, "key.categories.scoreboardoverhaul")
        )

        val configFactory = ConfigFactory(FabricLoader.getInstance().configDir.resolve("scoreboardoverhaul.json"))
        val optionsAccessor = OptionsAccessor()
        val state = HudState(configFactory, ScoreboardAccessor(), optionsAccessor)
        state.init()
        HudRenderer(configFactory, state, optionsAccessor, HudCallback()).init()
    }
}
