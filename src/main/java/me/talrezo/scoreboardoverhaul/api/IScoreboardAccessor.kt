/*
 * Reads the sidebar objective, a team colour and an objective's scores; the nullable results mean
 * none is available.
 */
package me.talrezo.scoreboardoverhaul.api

import me.talrezo.scoreboardoverhaul.common.data.ObjectiveInfo
import me.talrezo.scoreboardoverhaul.common.data.ScoreInfo

import net.minecraft.class_124

interface IScoreboardAccessor {
    fun getSidebarObjective(): ObjectiveInfo?
    fun getTeamColor(): class_124?
    fun getScoreList(objective: ObjectiveInfo): List<ScoreInfo>
}
