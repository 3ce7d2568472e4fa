/*
 * Read-only client state checked before drawing: debug screen, hidden HUD and player-list key.
 */
package me.talrezo.scoreboardoverhaul.api

interface IOptionsAccessor {
    val isDebugEnabled: Boolean
    val isHudHidden: Boolean

    fun isPlayerListPressed(): Boolean
}
