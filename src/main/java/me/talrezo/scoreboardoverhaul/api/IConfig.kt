/*
 * Read-only settings for the sidebar: when it shows and for how long, how values and names are
 * cut, its width range, position, scale, background and update highlight.
 */
package me.talrezo.scoreboardoverhaul.api

interface IConfig {
    val isEnabled: Boolean
    val isAlwaysVisible: Boolean
    val showOnUpdate: Boolean
    val showDuration: Int
    val showScoreValues: ShowScores
    val truncateScoreValues: Boolean
    val truncateScoreNames: Boolean
    val minWidth: Int
    val maxWidth: Int
    val positionX: Int
    val positionY: Int
    val scaleFloat: Float
    val backgroundColor: Int
    val updateHighlight: Boolean
    val updateHighlightColor: Int
    val updateFlicker: Boolean

    enum class ShowScores { Always, Auto, Never }
}
