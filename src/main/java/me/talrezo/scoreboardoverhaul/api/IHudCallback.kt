/*
 * Registers a listener run on each HUD render, handed a drawing service.
 */
package me.talrezo.scoreboardoverhaul.api

interface IHudCallback {
    fun onRender(callback: (RenderEvent) -> Unit)

    class RenderEvent(val drawService: IDrawService)
}
