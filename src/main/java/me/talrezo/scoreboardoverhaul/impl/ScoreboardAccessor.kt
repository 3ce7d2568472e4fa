/*
 * Converts the client's scoreboard into the mod's data types. Each method reads the scoreboard
 * afresh and returns null or an empty list when that read is null; the sidebar lookup falls back
 * to the general slot when the colour slot is empty or there is no colour, and the score list
 * skips entries for which method_55385 is true and styles each name by its holder's team.
 */
package me.talrezo.scoreboardoverhaul.impl

import me.talrezo.scoreboardoverhaul.api.IScoreboardAccessor
import me.talrezo.scoreboardoverhaul.common.client
import me.talrezo.scoreboardoverhaul.common.data.ObjectiveInfo
import me.talrezo.scoreboardoverhaul.common.data.ScoreInfo
import me.talrezo.scoreboardoverhaul.common.data.ScoreRenderType

import net.minecraft.class_124
import net.minecraft.class_268
import net.minecraft.class_8646
import net.minecraft.class_9020

class ScoreboardAccessor : IScoreboardAccessor {
    /**
     * A getter, so each use reads it fresh; null whenever field_1687 is.
     */
    private val scoreboard
        get() = client.field_1687?.method_8428()

    override fun getTeamColor(): class_124? = client.field_1724?.method_5781()?.method_1202()

    override fun getSidebarObjective(): ObjectiveInfo? {
        val scoreboard = scoreboard ?: return null

        // The sidebar of the player's team colour takes the place of the plain sidebar
        val objective = getTeamColor()?.let { class_8646.method_52622(it) }?.let { scoreboard.method_1189(it) }
            ?: scoreboard.method_1189(class_8646.field_45157)
            ?: return null

        // Only a class_9020 format gives Blank; any other format, or none, gives Number.
        val renderType = if (objective.method_55384() is class_9020) ScoreRenderType.Blank else ScoreRenderType.Number()
        return ObjectiveInfo(objective.method_1113(), objective.method_1114(), renderType)
    }

    override fun getScoreList(objective: ObjectiveInfo): List<ScoreInfo> {
        val scoreboard = scoreboard ?: return listOf()
        // Found again by name, so a removed objective gives an empty list.
        val scoreboardObjective = scoreboard.method_1170(objective.name) ?: return listOf()

        return scoreboard.method_1184(scoreboardObjective)
            .filterNot { it.method_55385() }
            .map {
                val displayName = class_268.method_1142(scoreboard.method_1164(it.comp_2127()), it.method_55387())
                ScoreInfo(it.comp_2127(), displayName, it.comp_2128())
            }
    }
}
