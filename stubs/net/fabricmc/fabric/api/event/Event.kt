// Stand-in for Fabric API's event: keeps its listeners for the launcher to call.
package net.fabricmc.fabric.api.event

class Event<T> {
    val listeners = mutableListOf<T>()
    fun register(listener: T) { listeners += listener }
}
