/*
 * Reads the settings once when built: parses the JSON file if present, else writes the
 * pretty-printed defaults there; every delegate read returns that same object.
 */
package me.talrezo.scoreboardoverhaul.impl

import java.nio.file.Path

import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.reflect.KProperty

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import me.talrezo.scoreboardoverhaul.api.IConfig
import me.talrezo.scoreboardoverhaul.api.IConfigFactory

class ConfigFactory(file: Path) : IConfigFactory {
    private val config: Config =
        if (file.exists()) {
            // An empty file makes fromJson return null, which fails the non-null assignment.
            Gson().fromJson(file.readText(), Config::class.java)
        } else {
            Config().also {
                file.parent.createDirectories()
                file.writeText(GsonBuilder().setPrettyPrinting().create().toJson(it))
            }
        }

    override fun getValue(thisRef: Any?, property: KProperty<*>): IConfig = config
}
