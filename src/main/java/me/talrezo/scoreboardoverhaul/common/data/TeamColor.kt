/*
 * Sixteen colours, in the same order and with the same names as the first sixteen class_124
 * entries.
 */
package me.talrezo.scoreboardoverhaul.common.data

enum class TeamColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE,
}
