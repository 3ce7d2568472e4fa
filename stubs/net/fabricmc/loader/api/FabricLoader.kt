// Stand-in for Fabric Loader: holds the config folder that the launcher sets.
package net.fabricmc.loader.api

import java.nio.file.Path

class FabricLoader {
    var configDir: Path = Path.of("config")

    companion object {
        private val instance = FabricLoader()
        fun getInstance() = instance
    }
}
