// Stand-in for Fabric API's HUD render callback.
package net.fabricmc.fabric.api.client.rendering.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_332

fun interface HudRenderCallback {
    fun onHudRender(drawContext: class_332, tickDelta: Float)

    companion object {
        val EVENT = Event<HudRenderCallback>()
    }
}
