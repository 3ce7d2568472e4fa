// Stand-in for Fabric API's client tick events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_310

class ClientTickEvents {
    fun interface EndTick {
        fun onEndTick(client: class_310)
    }

    companion object {
        val END_CLIENT_TICK = Event<EndTick>()
    }
}
