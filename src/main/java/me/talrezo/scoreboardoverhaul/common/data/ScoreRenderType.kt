package me.talrezo.scoreboardoverhaul.common.data

import java.util.Locale

import kotlin.math.abs

import net.minecraft.class_2561

sealed class ScoreRenderType {
    abstract fun format(value: Int, isFull: Boolean): class_2561

    object Blank : ScoreRenderType() {
        override fun format(value: Int, isFull: Boolean): class_2561 = class_2561.method_43473()
    }

    class Number : ScoreRenderType() {
        override fun format(value: Int, isFull: Boolean): class_2561 {
            if (isFull || abs(value.toLong()) < 1000) return class_2561.method_43470(value.toString())

            // Shortened to K, M or B with at most one decimal, cut rather than rounded
            val (divisor, suffix) = listOf(1e9 to "B", 1e6 to "M", 1e3 to "K").first { abs(value.toDouble()) >= it.first }
            val shortened = (value / divisor * 10).toLong() / 10.0
            return class_2561.method_43470(String.format(Locale.ROOT, "%.1f", shortened).removeSuffix(".0") + suffix)
        }

        // All numbers render alike, so the objective is unchanged while its render type is
        override fun equals(other: Any?) = other is Number

        override fun hashCode() = 0
    }
}
