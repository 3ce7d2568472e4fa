/*
 * Hands out the settings as a property delegate, so users write val config by factory.
 */
package me.talrezo.scoreboardoverhaul.api

import kotlin.reflect.KProperty

interface IConfigFactory {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): IConfig
}
