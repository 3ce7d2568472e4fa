/*
 * Interpolation of numbers and colours, plus text helpers that cut to a pixel width with an
 * ellipsis or compare after stripping formatting codes.
 */
package me.talrezo.scoreboardoverhaul.common.utils

import java.awt.Color

import kotlin.math.roundToInt

import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_327

fun lerpNumber(from: Number, to: Number, delta: Float): Float =
    from.toFloat() + (to.toFloat() - from.toFloat()) * delta

/**
 * Channels, alpha included, are rounded: 0 to 255 at delta 0.5 gives 128.
 */
fun Color.lerpTo(other: Color, delta: Float): Color {
    fun channel(from: Int, to: Int) = lerpNumber(from, to, delta).roundToInt()
    return Color(channel(red, other.red), channel(green, other.green), channel(blue, other.blue), channel(alpha, other.alpha))
}

/**
 * Always adds the ellipsis, reserving its width inside width, and keeps only this text's own style
 * on the flattened string.
 */
fun class_2561.ellipsizeToWidth(textRenderer: class_327, width: Int): class_2561 {
    val ellipsis = "..."
    val trimmed = textRenderer.method_27523(getString(), width - textRenderer.method_1727(ellipsis))
    return class_2561.method_43470(trimmed + ellipsis).method_10862(method_10866())
}

fun class_2561.equalsIgnoringFormatting(other: class_2561) =
    class_124.method_539(getString()) == class_124.method_539(other.getString())

fun class_2561.isBlank() = class_124.method_539(getString()).isNullOrBlank()
