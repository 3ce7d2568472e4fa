/*
 * Frame draw context plus a nine-patch draw that stretches a bordered texture to a given size.
 */
package me.talrezo.scoreboardoverhaul.api

import net.minecraft.class_2960
import net.minecraft.class_332

interface IDrawService {
    val context: class_332

    fun drawNinePatch(texture: class_2960, x: Int, y: Int, width: Int, height: Int, border: Int, textureWidth: Int, textureHeight: Int)
}
