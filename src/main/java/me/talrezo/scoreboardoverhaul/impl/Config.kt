package me.talrezo.scoreboardoverhaul.impl

import me.talrezo.scoreboardoverhaul.api.IConfig

// Every parameter has a default, so keys missing from the file keep theirs
data class Config(
    override val isEnabled: Boolean = true,
    override val isAlwaysVisible: Boolean = false,
    override val showOnUpdate: Boolean = true,
    override val showDuration: Int = 5,
    override val showScoreValues: IConfig.ShowScores = IConfig.ShowScores.Auto,
    override val truncateScoreValues: Boolean = true,
    override val truncateScoreNames: Boolean = true,
    override val minWidth: Int = 80,
    override val maxWidth: Int = 150,
    override val positionX: Int = 100,
    override val positionY: Int = 50,
    override val scaleFloat: Float = 1f,
    override val backgroundColor: Int = 0x4C000000,
    override val updateHighlight: Boolean = true,
    override val updateHighlightColor: Int = 0x80FFFFFF.toInt(),
    override val updateFlicker: Boolean = true,
) : IConfig
