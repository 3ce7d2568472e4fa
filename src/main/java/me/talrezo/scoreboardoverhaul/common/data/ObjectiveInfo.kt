/*
 * Objective snapshot; equality compares name, title and render kind.
 */
package me.talrezo.scoreboardoverhaul.common.data

import net.minecraft.class_2561

data class ObjectiveInfo(val name: String, val displayName: class_2561, val renderType: ScoreRenderType)
