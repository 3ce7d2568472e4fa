/*
 * Each onRender call registers another HUD listener that wraps each frame's context in a fresh
 * DrawService, ignoring the second argument.
 */
package me.talrezo.scoreboardoverhaul.impl

import me.talrezo.scoreboardoverhaul.api.IHudCallback

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback

class HudCallback : IHudCallback {
    override fun onRender(callback: (IHudCallback.RenderEvent) -> Unit) {
        HudRenderCallback.EVENT.register { drawContext, _ ->
            callback(IHudCallback.RenderEvent(DrawService(drawContext)))
        }
    }
}
