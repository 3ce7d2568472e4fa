/*
 * Draws a bordered texture at any size as a 3 by 3 grid: the identifier maps to
 * textures/gui/<path>.png in its namespace, and each of three column slices meets each of three
 * row slices in one draw call over the whole texture size.
 */
package me.talrezo.scoreboardoverhaul.impl

import me.talrezo.scoreboardoverhaul.api.IDrawService

import net.minecraft.class_2960
import net.minecraft.class_332

class DrawService(override val context: class_332) : IDrawService {
    override fun drawNinePatch(texture: class_2960, x: Int, y: Int, width: Int, height: Int, border: Int, textureWidth: Int, textureHeight: Int) {
        val textureId = class_2960(texture.method_12836(), "textures/gui/${texture.method_12832()}.png")

        // Each slice as (screen position, screen size, texture position, texture size):
        // the corners keep their size, the edges and the centre are stretched
        fun slices(position: Int, size: Int, textureSize: Int) = listOf(
            intArrayOf(position, border, 0, border),
            intArrayOf(position + border, size - border * 2, border, textureSize - border * 2),
            intArrayOf(position + size - border, border, textureSize - border, border),
        )

        // Example: x 10, width 62, border 6, textureWidth 18 gives columns (10,6,0,6),
        // (16,50,6,6), (66,6,12,6); width and textureWidth should be at least twice border.
        for (column in slices(x, width, textureWidth)) {
            for (row in slices(y, height, textureHeight)) {
                context.method_25293(
                    textureId, column[0], row[0], column[1], row[1], column[2].toFloat(), row[2].toFloat(),
                    column[3], row[3], textureWidth, textureHeight
                )
            }
        }
    }
}
