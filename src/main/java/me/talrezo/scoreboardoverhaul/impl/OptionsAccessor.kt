/*
 * Reads each value live from the client on every call, keeping no copies, so results follow the
 * current client state.
 */
package me.talrezo.scoreboardoverhaul.impl

import me.talrezo.scoreboardoverhaul.api.IOptionsAccessor
import me.talrezo.scoreboardoverhaul.common.client

class OptionsAccessor : IOptionsAccessor {
    override val isDebugEnabled: Boolean
        get() = client.method_53526().method_53536()

    override val isHudHidden: Boolean
        get() = client.field_1690.field_1842

    override fun isPlayerListPressed() = client.field_1690.field_1907.method_1434()
}
