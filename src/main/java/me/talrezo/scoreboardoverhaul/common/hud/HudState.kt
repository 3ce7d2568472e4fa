package me.talrezo.scoreboardoverhaul.common.hud

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import me.talrezo.scoreboardoverhaul.api.IConfig
import me.talrezo.scoreboardoverhaul.api.IConfigFactory
import me.talrezo.scoreboardoverhaul.api.IOptionsAccessor
import me.talrezo.scoreboardoverhaul.api.IScoreboardAccessor
import me.talrezo.scoreboardoverhaul.common.Main
import me.talrezo.scoreboardoverhaul.common.client
import me.talrezo.scoreboardoverhaul.common.data.ObjectiveInfo
import me.talrezo.scoreboardoverhaul.common.data.ScoreInfo
import me.talrezo.scoreboardoverhaul.common.data.ScoreRenderType
import me.talrezo.scoreboardoverhaul.common.data.TeamColor
import me.talrezo.scoreboardoverhaul.common.utils.FrequencySampler
import me.talrezo.scoreboardoverhaul.common.utils.equalsIgnoringFormatting
import me.talrezo.scoreboardoverhaul.common.utils.isBlank

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_1109
import net.minecraft.class_3417

class HudState(
    configFactory: IConfigFactory,
    private val scoreboardAccessor: IScoreboardAccessor,
    private val optionsAccessor: IOptionsAccessor,
) {

    private val config by configFactory

    // Whether the scoreboard is currently shown
    var isVisible = true
    var isExpanded = false
    var objectiveInfo: ObjectiveInfo? = null
    var entries: Map<String, ScoreInfo> = mapOf()
    var teamColor: TeamColor? = null
    var updatedAt = Clock.System.now()
    var changedAt = Clock.System.now()

    // Frequency above which a score ID or value is ignored when detecting changes
    private val frequencyThreshold = 0.04f

    private val frequencyById = FrequencySampler(200)
    private val frequencyByScore = FrequencySampler(200)

    // Scores that should be debounced over time, if changed during that time
    private var debounceEntries: Map<String, ScoreInfo> = mapOf()
    private var debounceTime: Instant? = null
    private val debounceDuration = 0.5.seconds

    val scores: List<ScoreInfo>
        get() = entries.values.sortedByDescending { it.value }

    // How long we should show the scoreboard for, after a change, before fading it out
    private val updateVisibleTime: Duration
        get() = config.showDuration.seconds

    val renderType: ScoreRenderType
        get() {
            if (config.showScoreValues == IConfig.ShowScores.Never)
                return ScoreRenderType.Blank

            val scoreNumbers = entries.values
                .map { it.value }
                .sorted()

            val scoreMin = scoreNumbers.firstOrNull()

            if (config.showScoreValues == IConfig.ShowScores.Auto) {
                // Hide values when some names are blank and the scores are (nearly) consecutive from 0 or 1
                val isCountdown = objectiveInfo?.renderType is ScoreRenderType.Number
                        && scores.any { it.displayName.isBlank() }
                        && scores.size > 1
                        && scoreMin in 0..1
                        && scoreNumbers
                    .withIndex()
                    .drop(1)
                    .filterNot { (i, value) -> scoreNumbers[i - 1] + 1 == value }
                    .size < 2

                if (isCountdown) {
                    return ScoreRenderType.Blank
                }
            }

            return objectiveInfo?.renderType ?: ScoreRenderType.Number()
        }

    private fun updateVisibility() {
        val objectiveInfo = objectiveInfo
        if (objectiveInfo == null || client.field_1687 == null) {
            isVisible = false
            return
        }

        val listIsPressed = Main.scoreboardExpandKey.method_1434() || optionsAccessor.isPlayerListPressed()
        isExpanded = listIsPressed

        // Show the scoreboard if the hotkey is pressed or it is set to always be visible
        if (listIsPressed || config.isAlwaysVisible) {
            isVisible = true
            return
        }

        val timeSinceUpdated = Clock.System.now() - changedAt
        val isVisible = timeSinceUpdated < updateVisibleTime

        if (isVisible && !this.isVisible) {
            client.method_1483().method_4873(class_1109.method_4757(class_3417.field_14561, 1f, 1f))
        } else if (!isVisible && this.isVisible) {
            client.method_1483().method_4873(class_1109.method_4757(class_3417.field_14641, 1f, 1f))
        }

        this.isVisible = isVisible
    }

    private fun dedupeScores(previousEntries: Map<String, ScoreInfo>, newEntries: Map<String, ScoreInfo>): Map<String, ScoreInfo> {
        val ret = newEntries.mapValues { it.value.copy() }
        for (score in ret.values) {
            val prevScore = previousEntries[score.id] ?: continue
            if (!prevScore.displayName.equalsIgnoringFormatting(score.displayName)) continue
            if (renderType != ScoreRenderType.Blank && prevScore.value != score.value) continue

            // Reset updatedAt time to the previous score
            score.updatedAt = prevScore.updatedAt
        }

        return ret
    }

    private fun compareEntries(previousEntries: Map<String, ScoreInfo>, newEntries: Map<String, ScoreInfo>): Boolean {
        // To avoid false positives from scores that change repeatedly,
        // frequency statistics are collected for each score and frequently changing ones are ignored

        // Scores added or changed mark the entries as dirty
        var isDirty = false
        for (score in newEntries.values) {
            val prevScore = previousEntries[score.id]

            // Skip scores that are unchanged, or that change frequently
            val isNamesEqual = prevScore?.displayName?.equalsIgnoringFormatting(score.displayName) == true
            val isValueEqual = renderType == ScoreRenderType.Blank || prevScore?.value == score.value
            if (isNamesEqual && isValueEqual) continue
            if (frequencyById.isAboveThreshold(score.id, frequencyThreshold)) continue
            if (frequencyByScore.isAboveThreshold(score.value.toString(), frequencyThreshold)) continue

            isDirty = true
        }

        // Scores removed
        val removedEntries = previousEntries
            .filterKeys { it !in newEntries }
            .filterValues { !frequencyById.isAboveThreshold(it.id, frequencyThreshold) }
            .filterValues { !frequencyByScore.isAboveThreshold(it.value.toString(), frequencyThreshold) }

        val isScoreRemoved = removedEntries.isNotEmpty()
        if (isScoreRemoved) {
            isDirty = true
        }

        return isDirty
    }

    private fun updateState() {
        frequencyById.tick()
        frequencyByScore.tick()

        val objectiveInfo = scoreboardAccessor.getSidebarObjective()

        var isDirty = false

        // Whether the new objective is different
        if (objectiveInfo != this.objectiveInfo) {
            frequencyById.clear()
            frequencyByScore.clear()
            this.objectiveInfo = objectiveInfo
            isDirty = true
        }

        // Objective team color
        val color = scoreboardAccessor.getTeamColor()?.name
            ?.let { TeamColor.entries.find { team -> team.name == it } }
        if (color != teamColor) {
            teamColor = color
            isDirty = true
        }

        if (objectiveInfo != null) {
            val scoreList = scoreboardAccessor.getScoreList(objectiveInfo)

            val newEntries = dedupeScores(entries, scoreList.associateBy { it.id })

            // When seeing if changes have occurred (for debouncing), frequency scores shouldn't be included
            // Failure to remove scores with a high update interval will result in the timer constantly resetting
            // To combat this, if a score is changed frequently, its updatedAt time becomes the same as the one before
            val changedScores = newEntries.values
                .filter { it.updatedAt > this.updatedAt }

            for (score in changedScores) {
                if (!frequencyById.isAboveThreshold(score.id, frequencyThreshold)
                    && !frequencyByScore.isAboveThreshold(score.value.toString(), frequencyThreshold)
                ) continue

                val scoreUpdatedAt = entries[score.id]?.updatedAt
                    ?: scores.firstOrNull { it.value == score.value }?.updatedAt
                    // Otherwise, backdate the score so it isn't treated as newly updated
                    ?: (score.updatedAt - 1.minutes)

                score.updatedAt = scoreUpdatedAt
            }

            for (score in changedScores) {
                frequencyById.addHit(score.id)
                frequencyByScore.addHit(score.value.toString())
            }

            // Changes are debounced: a timer starts when scores change, and scores are allowed to keep changing
            // without affecting the scoreboard until the change has lasted longer than the debounce interval
            val isChanged = compareEntries(debounceEntries, newEntries)

            if (isChanged) {
                if (debounceTime == null)
                    debounceTime = Clock.System.now()

                if ((Clock.System.now() - debounceTime!!) > debounceDuration) {
                    // Once the change has lasted longer than the debounce interval, it is no longer debounced
                    if (config.showOnUpdate)
                        isDirty = true

                    debounceEntries = newEntries
                    debounceTime = null
                }
            } else {
                debounceEntries = newEntries
                debounceTime = null
            }

            entries = newEntries
        }

        updatedAt = Clock.System.now()

        if (isDirty) {
            changedAt = Clock.System.now()
        }
    }

    fun init() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            if (!config.isEnabled) return@register
            if (client.method_1493()) return@register

            updateState()
            updateVisibility()
        }
    }

}
