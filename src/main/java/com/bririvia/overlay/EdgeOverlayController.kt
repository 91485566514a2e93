/*
 * Places thin touch-sensitive overlay windows along the screen edges, one per enabled trigger
 * zone, and sends their touches to an EdgeGestureDetector. show() removes any existing windows,
 * passes the config to the detector, then sizes and adds each zone's window and records its screen
 * rectangle. applyKeyboardAvoidance stores the latest keyboard bounds, so a later show() applies
 * them again, and turns touch off for zones that overlap the padded keyboard area. views and
 * zoneRects are filled and cleared together under the same zone keys.
 */
package com.bririvia.overlay

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.TriggerZone

class EdgeOverlayController(
    private val context: Context,
    private val windowManager: WindowManager,
    private val detector: EdgeGestureDetector,
) {
    private val density = context.resources.displayMetrics.density
    private val views = mutableMapOf<TriggerZone, View>()
    /**
     * Screen-space bounds of each shown zone, used only for keyboard overlap checks; they must
     * match the window geometry from createEdgeParams.
     */
    private val zoneRects = mutableMapOf<TriggerZone, Rect>()
    /**
     * Last keyboard state, kept even with no windows, so show() can apply it to newly built
     * windows.
     */
    private var keyboardBounds: Rect? = null
    private var avoidKeyboard: Boolean = false

    fun show(config: GestureConfig) {
        // Clearing first stops repeated show() calls from stacking duplicate windows; the detector
        // still gets the config when the overlay is disabled.
        hide()
        detector.updateConfig(config)
        if (!config.enabled) return

        val (screenW, screenH) = screenSize()
        for (zone in TriggerZone.entries) {
            val z = config.zone(zone)
            if (!z.enabled) continue
            // Thickness is the trigger height, but never thinner than the edge width or 1 px; e.g.
            // 8 dp trigger, 12 dp edge, density 2.0 gives max(16, 24) = 24 px.
            val heightPx = (z.triggerHeightDp * density).toInt().coerceAtLeast((config.edgeWidthDp * density).toInt()).coerceAtLeast(1)
            val params = createEdgeParams(zone, screenW, screenH, heightPx)
            zoneRects[zone] = rectForZone(zone, screenW, screenH, heightPx)
            addZone(zone, params, config.showTriggerZones)
        }
        // New windows start touchable, so the stored keyboard state must be applied again here.
        applyKeyboardAvoidance(keyboardBounds, avoidKeyboard)
    }

    fun hide() {
        // Each removal is guarded so one failure doesn't leave the rest attached; both maps are
        // cleared anyway.
        views.values.forEach { runCatching { windowManager.removeView(it) } }
        views.clear()
        zoneRects.clear()
    }

    fun applyKeyboardAvoidance(keyboard: Rect?, enabled: Boolean) {
        // A copy is stored so later changes to the caller's Rect don't alter the saved bounds.
        keyboardBounds = keyboard?.let { Rect(it) }
        avoidKeyboard = enabled
        if (views.isEmpty()) return

        val safeRect = if (enabled && keyboard != null && !keyboard.isEmpty) {
            // A negative inset grows the rect on every side; at density 2.5 the 24 dp pad adds 60
            // px.
            Rect(keyboard).also { it.inset(-(KEYBOARD_PAD_DP * density).toInt(), -(KEYBOARD_PAD_DP * density).toInt()) }
        } else null

        views.forEach { (zone, view) ->
            val bounds = zoneRects[zone] ?: return@forEach
            // The middle side zones are never blocked; any other zone is blocked only if its rect
            // overlaps the padded keyboard.
            val shouldBlock = safeRect != null && zone !in keepActiveNearKeyboard && Rect.intersects(bounds, safeRect)
            setTouchable(view, !shouldBlock)
        }
    }

    private fun setTouchable(view: View, touchable: Boolean) {
        // The layout is only updated when the flag actually changes, which avoids needless window
        // relayouts.
        val lp = view.layoutParams as? WindowManager.LayoutParams ?: return
        val notTouchable = (lp.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0
        if (touchable && notTouchable) {
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
            runCatching { windowManager.updateViewLayout(view, lp) }
        } else if (!touchable && !notTouchable) {
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            runCatching { windowManager.updateViewLayout(view, lp) }
        }
    }

    private fun addZone(zone: TriggerZone, params: WindowManager.LayoutParams, showTint: Boolean) {
        val view = FrameLayout(context).apply {
            setBackgroundColor(if (showTint) 0x55006B5F else Color.TRANSPARENT)
            isClickable = true
            isFocusable = false
            // The detector's return value decides whether the touch counts as consumed.
            setOnTouchListener { _, event -> detector.onTouch(zone, event) }
        }
        windowManager.addView(view, params)
        views[zone] = view
    }

    private fun createEdgeParams(zone: TriggerZone, screenW: Int, screenH: Int, thicknessPx: Int): WindowManager.LayoutParams {
        // Side zones are the full thickness wide and a third of the screen tall; bottom zones are
        // a third wide, e.g. 1080 / 3 = 360 px.
        val isHorizontal = zone.primaryGravity == Gravity.TOP || zone.primaryGravity == Gravity.BOTTOM
        val width = if (isHorizontal) screenW / 3 else thicknessPx
        val height = if (isHorizontal) thicknessPx else screenH / 3
        return WindowManager.LayoutParams().apply {
            this.width = width
            this.height = height
            gravity = zone.primaryGravity or zone.secondaryGravity
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            format = PixelFormat.TRANSLUCENT
            // NOT_TOUCH_MODAL lets touches outside these small windows reach the windows behind
            // them.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /**
     * Rebuilds each window's position from its gravity; with screenH 2400, LeftMiddle spans y 800
     * to 1600, and the last third ends at the screen edge to take up any integer-division
     * remainder.
     */
    private fun rectForZone(zone: TriggerZone, screenW: Int, screenH: Int, heightPx: Int): Rect {
        val third = screenW / 3
        val thirdY = screenH / 3
        return when (zone) {
            TriggerZone.LeftTop -> Rect(0, 0, heightPx, thirdY)
            TriggerZone.LeftMiddle -> Rect(0, thirdY, heightPx, thirdY * 2)
            TriggerZone.LeftBottom -> Rect(0, thirdY * 2, heightPx, screenH)
            TriggerZone.RightTop -> Rect(screenW - heightPx, 0, screenW, thirdY)
            TriggerZone.RightMiddle -> Rect(screenW - heightPx, thirdY, screenW, thirdY * 2)
            TriggerZone.RightBottom -> Rect(screenW - heightPx, thirdY * 2, screenW, screenH)
            TriggerZone.BottomLeft -> Rect(0, screenH - heightPx, third, screenH)
            TriggerZone.BottomCenter -> Rect(third, screenH - heightPx, third * 2, screenH)
            TriggerZone.BottomRight -> Rect(third * 2, screenH - heightPx, screenW, screenH)
        }
    }

    private fun screenSize(): Pair<Int, Int> {
        // Both branches report the full display size, not just the area an app window gets.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val b = windowManager.maximumWindowMetrics.bounds
            b.width() to b.height()
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(metrics)
            metrics.widthPixels to metrics.heightPixels
        }
    }

    companion object {
        private const val KEYBOARD_PAD_DP = 24f

        // Zones that stay touchable even when they overlap the keyboard area.
        private val keepActiveNearKeyboard = setOf(TriggerZone.LeftMiddle, TriggerZone.RightMiddle)
    }
}
