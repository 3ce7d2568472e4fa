/*
 * Draws a custom sidebar scoreboard on every render callback that init registers. Each frame the
 * callback skips when the HUD is disabled or hidden, eases a visibility factor toward shown or
 * hidden, and calls drawHud. drawHud reads the objective, scores, expansion flag and team color
 * from the shared HudState, sizes the panel from measured text widths, places it by percentage
 * settings and slides it sideways by the visibility factor. It paints the background, each row via
 * drawScoreEntry, a nine-patch frame and the title badge via drawScoreTitle, all inside one pushed
 * and scaled matrix.
 */
package me.talrezo.scoreboardoverhaul.common.hud

import java.awt.Color

import kotlin.time.Duration.Companion.seconds

import kotlinx.datetime.Clock

import me.talrezo.scoreboardoverhaul.api.IConfig
import me.talrezo.scoreboardoverhaul.api.IConfigFactory
import me.talrezo.scoreboardoverhaul.api.IDrawService
import me.talrezo.scoreboardoverhaul.api.IHudCallback
import me.talrezo.scoreboardoverhaul.api.IOptionsAccessor
import me.talrezo.scoreboardoverhaul.common.TEXTURE_CONTAINER_PREFIX
import me.talrezo.scoreboardoverhaul.common.TEXTURE_TITLE
import me.talrezo.scoreboardoverhaul.common.client
import me.talrezo.scoreboardoverhaul.common.data.ObjectiveInfo
import me.talrezo.scoreboardoverhaul.common.data.ScoreInfo
import me.talrezo.scoreboardoverhaul.common.utils.lerpTo
import me.talrezo.scoreboardoverhaul.common.utils.lerpNumber
import me.talrezo.scoreboardoverhaul.common.utils.ellipsizeToWidth

import net.minecraft.class_2960
import net.minecraft.class_332

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class HudRenderer(
    configFactory: IConfigFactory,
    private val state: HudState,
    private val options: IOptionsAccessor,
    private val hudCallback: IHudCallback,
) {
    private val config: IConfig by configFactory

    companion object {
        const val SIDEBAR_PADDING = 5
        const val SIDEBAR_ENTRY_HEIGHT = 11
        const val SIDEBAR_ENTRY_MARGIN = 4
        const val SIDEBAR_TITLE_PADDING = 8

        val UPDATE_HIGHLIGHT_TIME = 3.seconds
    }

    /**
     * Runs from 0 (off screen) to 1 (in place) and starts at 1, so the panel appears without
     * sliding in.
     */
    private var hudVisibility = 1f

    private val colorBackground
        get() = Color(config.backgroundColor, true)

    /**
     * These getters build a new Color from config on every call, so color changes apply on the
     * next frame.
     */
    private val colorUpdated
        get() = Color(config.updateHighlightColor, true)

    private val colorTransparent
        get() = Color(colorUpdated.red, colorUpdated.green, colorUpdated.blue, 0)

    private fun updateVisibility() {
        // Eases a quarter of the way toward the target each frame. Going from 0, the values run
        // 0.25, 0.44, 0.58 and so on.
        hudVisibility = lerpNumber(hudVisibility, if (state.isVisible) 1f else 0f, 0.25f)
        // Resets a NaN or infinite result so the slide math below cannot spread it into positions.
        if (!hudVisibility.isFinite())
            hudVisibility = 0f
    }

    /**
     * True for the first 100 ms of every 500 ms cycle, so flickering text is hidden a fifth of the
     * time.
     */
    private fun shouldRenderFlicker() = Clock.System.now().toEpochMilliseconds() % 500 < 100

    /**
     * Matches the row layout in drawScoreEntry: text 40 and value 20 give 10 + 40 + 2 + 20 = 72.
     */
    private fun measureScoreWidth(score: ScoreInfo): Int {
        val scoreValue = state.renderType.format(score.value, state.isExpanded || !config.truncateScoreValues)
        val scoreValueWidth = client.field_1772.method_27525(scoreValue)

        val textWidth = client.field_1772.method_27525(score.displayName)

        return (
            10 + // left padding
                textWidth + // text
                2 + // gap
                scoreValueWidth
        )
    }

    private fun class_332.drawScoreEntry(
        score: ScoreInfo,
        x: Int,
        y: Int,
        hudWidth: Int,
    ) {
        val timeSinceUpdated = Clock.System.now() - score.updatedAt

        // Fraction of the 3 s highlight already elapsed; 1500 ms after an update it is 0.5, so the
        // fill is half faded.
        val ratio = timeSinceUpdated.inWholeMilliseconds.toFloat() / UPDATE_HIGHLIGHT_TIME.inWholeMilliseconds
        if (ratio < 1f) {
            // draw an update highlight when the score changes
            if (config.updateHighlight) {
                val fillColor = colorUpdated.lerpTo(colorTransparent, ratio).rgb
                method_25294(
                    x,
                    y,
                    (x + hudWidth),
                    (y + SIDEBAR_ENTRY_HEIGHT),
                    fillColor
                )
            }

            // Skipping the return leaves the highlight drawn but hides both texts for this frame.
            if (config.updateFlicker && shouldRenderFlicker()) {
                return
            }
        }

        val scoreValue = state.renderType.format(score.value, state.isExpanded || !config.truncateScoreValues)
        val scoreValueWidth = client.field_1772.method_27525(scoreValue)
        // Right-aligns the value 4 px inside the row's right edge.
        method_51439(client.field_1772, scoreValue, (x + hudWidth - SIDEBAR_ENTRY_MARGIN) - scoreValueWidth, y + 1, 0xFFFFFFFF.toInt(), false)

        val textWidth = client.field_1772.method_27525(score.displayName)
        // With hudWidth 80 and a value 20 wide, the name gets 80 - 10 - 2 - 20 = 48 px before it
        // is ellipsized.
        val textWidthMax = hudWidth - (SIDEBAR_PADDING * 2) - 2 - scoreValueWidth
        method_51439(
            client.field_1772,
            if (textWidth > textWidthMax)
                score.displayName.ellipsizeToWidth(client.field_1772, textWidthMax)
            else score.displayName,
            x + SIDEBAR_PADDING - 1,
            y + 1,
            0xFFFFFFFF.toInt(),
            false
        )
    }

    private fun class_332.drawScoreTitle(
        drawService: IDrawService,
        objectiveInfo: ObjectiveInfo,
        x: Int,
        y: Int,
    ) {
        val textWidth = client.field_1772.method_27525(objectiveInfo.displayName)
        // Centers the title on x and lifts it 4 px, so the badge drawn 8 px around it straddles
        // the panel's top edge.
        val titleX = (x - textWidth / 2)
        val titleY = (y - SIDEBAR_ENTRY_MARGIN)
        drawService.drawNinePatch(
            TEXTURE_TITLE,
            titleX - SIDEBAR_TITLE_PADDING,
            titleY - SIDEBAR_TITLE_PADDING,
            textWidth + SIDEBAR_TITLE_PADDING * 2,
            SIDEBAR_PADDING * 2 + SIDEBAR_TITLE_PADDING * 2 - 1,
            4,
            24,
            24,
        )
        method_51439(client.field_1772, objectiveInfo.displayName, titleX, titleY, 0xFFFFFFFF.toInt(), false)
    }

    private fun drawHud(drawService: IDrawService) {
        // These early returns come before the matrix push, so the push and pop below stay paired.
        if (hudVisibility < 0.01f) return

        val objectiveInfo = state.objectiveInfo ?: return

        if (options.isDebugEnabled)
            return

        val context = drawService.context

        context.method_51448().method_22903()
        context.method_51448().method_22905(config.scaleFloat, config.scaleFloat, config.scaleFloat)

        // Dividing by the scale keeps all later positions in scaled units.
        val windowWidth = context.method_51421() / config.scaleFloat
        val windowHeight = context.method_51443() / config.scaleFloat

        val titleWidth = client.field_1772.method_27525(objectiveInfo.displayName) + SIDEBAR_TITLE_PADDING * 2

        // With no scores the title width is used, so the panel still fits the title.
        val scoreWidthMax = state.scores.maxOfOrNull { measureScoreWidth(it) } ?: titleWidth

        val hudWidth = (
            SIDEBAR_PADDING * 2 +
                max(titleWidth, (
                    when {
                        // Expanded or untruncated panels grow to at least minWidth; otherwise rows
                        // are capped at maxWidth. Rows 80 wide with maxWidth 100 and a title of 41
                        // give 10 + max(41, 80) = 90.
                        state.isExpanded || !config.truncateScoreNames -> max(config.minWidth, scoreWidthMax)
                        else -> min(config.maxWidth, scoreWidthMax)
                    }
                ))
            )
        // One row height is reserved for the title; three scores give 11 + 33 + 10 + 8 = 62.
        val hudHeight = (
            SIDEBAR_ENTRY_HEIGHT +
                (SIDEBAR_ENTRY_HEIGHT * state.scores.size) +
                SIDEBAR_PADDING * 2 +
                SIDEBAR_TITLE_PADDING
            )

        // The position is a percentage of the window for the HUD's center, clamped to keep a 5 px
        // margin. In a window too small for the HUD, it keeps the left and top margins.
        val positionX = (windowWidth * (config.positionX / 100f) - hudWidth / 2).coerceAtMost(windowWidth - hudWidth - SIDEBAR_PADDING).coerceAtLeast(SIDEBAR_PADDING.toFloat())
        // The lower bound of 17 keeps the title badge, whose box starts 12 px above hudY, 5 px
        // inside the window.
        val positionY = (windowHeight * (config.positionY / 100f) - hudHeight / 2).coerceAtMost(windowHeight - hudHeight - SIDEBAR_PADDING).coerceAtLeast(17f)

        // slide in/out when hiding/showing the hud
        val hudX = lerpNumber((if (config.positionX > 50) windowWidth + hudWidth else -hudWidth), positionX, hudVisibility).roundToInt()
        // Only X slides; the panel starts past the right edge when positionX is over 50, otherwise
        // past the left edge.
        val hudY = positionY.toInt()

        // The fill is inset 4 px so it stays inside the frame drawn over it later.
        val hudBgInset = 4
        context.method_25294(
            hudX + hudBgInset,
            hudY + hudBgInset,
            hudX + hudWidth - hudBgInset,
            hudY + hudHeight - hudBgInset,
            colorBackground.rgb
        )

        // Rows start one row height below the padding, leaving the first row for the title.
        state.scores.forEachIndexed { index, score ->
            context.drawScoreEntry(
                score,
                hudX + SIDEBAR_PADDING,
                hudY + SIDEBAR_PADDING + SIDEBAR_ENTRY_MARGIN + (index + 1) * SIDEBAR_ENTRY_HEIGHT,
                hudWidth - SIDEBAR_PADDING * 2,
            )
        }

        // The frame texture name is the prefix path plus the lowercased team color; when teamColor
        // is null, Kotlin string concatenation appends the text null.
        drawService.drawNinePatch(
            TEXTURE_CONTAINER_PREFIX.let { class_2960.method_43902(it.method_12836(), it.method_12832() + state.teamColor?.name?.lowercase())!! },
            hudX,
            hudY,
            hudWidth,
            hudHeight,
            6,
            24,
            24,
        )

        // Drawn last so the badge lies over the frame's top edge.
        context.drawScoreTitle(
            drawService,
            objectiveInfo,
            hudX + hudWidth / 2,
            hudY,
        )

        // Pops the matrix pushed before scaling, undoing the scale for later HUD drawing.
        context.method_51448().method_22909()
    }

    fun init() {
        hudCallback.onRender {
            if (!config.isEnabled)
                return@onRender

            if (options.isHudHidden)
                return@onRender

            // Visibility is eased before drawHud, so the slide keeps moving even on frames where
            // drawHud returns early.
            updateVisibility()
            drawHud(it.drawService)
        }
    }
}
