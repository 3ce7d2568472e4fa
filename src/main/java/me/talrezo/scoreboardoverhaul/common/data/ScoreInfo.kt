/*
 * One score row; updatedAt defaults to construction time, stays mutable and counts in data-class
 * equality.
 */
package me.talrezo.scoreboardoverhaul.common.data

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import net.minecraft.class_2561

data class ScoreInfo(val id: String, val displayName: class_2561, val value: Int, var updatedAt: Instant = Clock.System.now())
