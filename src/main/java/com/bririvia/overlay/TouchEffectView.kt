package com.bririvia.overlay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.TriggerZone

/**
 * The touch effect: while a gesture is in progress, a non-touchable full-screen overlay draws one
 * rounded stroke from the touch-down point on the zone's edge toward the finger.
 */
class TouchEffectView(
    context: Context,
    private val windowManager: WindowManager,
) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private var edge = TriggerZone.Edge.Left
    private var elasticity = 1f
    private var downX = 0f
    private var downY = 0f
    private var fingerX = 0f
    private var fingerY = 0f
    private var shown = false

    /** Adds the overlay for a gesture starting at ([x], [y]) in [zone]. */
    fun start(config: GestureConfig, zone: TriggerZone, x: Float, y: Float) {
        stop()
        edge = zone.edge
        elasticity = config.effectSize.elasticity
        paint.color = config.effectColorArgb
        paint.alpha = (config.effectAlpha * 255).toInt().coerceIn(0, 255)
        paint.strokeWidth = BASE_WIDTH_DP * resources.displayMetrics.density * config.effectWidth
        downX = x
        downY = y
        fingerX = x
        fingerY = y
        windowManager.addView(this, WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        })
        shown = true
    }

    fun moveTo(x: Float, y: Float) {
        fingerX = x
        fingerY = y
        invalidate()
    }

    /** Removes the overlay; nothing happens when it is not shown. */
    fun stop() {
        if (!shown) return
        shown = false
        runCatching { windowManager.removeView(this) }
    }

    override fun onDraw(canvas: Canvas) {
        // The shape starts on the edge itself, level with the touch-down point.
        val startX = when (edge) {
            TriggerZone.Edge.Left -> 0f
            TriggerZone.Edge.Right -> width.toFloat()
            TriggerZone.Edge.Bottom -> downX
        }
        val startY = if (edge == TriggerZone.Edge.Bottom) height.toFloat() else downY
        val endX = startX + (fingerX - startX) * elasticity
        val endY = startY + (fingerY - startY) * elasticity
        canvas.drawLine(startX, startY, endX, endY, paint)
    }

    private companion object {
        const val BASE_WIDTH_DP = 24f
    }
}
