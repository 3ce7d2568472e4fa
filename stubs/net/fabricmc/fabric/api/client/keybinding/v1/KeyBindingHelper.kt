// Stand-in for Fabric API's key binding registry.
package net.fabricmc.fabric.api.client.keybinding.v1

import net.minecraft.class_304

class KeyBindingHelper {
    companion object {
        val keys = mutableListOf<class_304>()
        fun registerKeyBinding(key: class_304) = key.also { keys += it }
    }
}
