package com.bririvia.overlay

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.MotionEvent

import com.bririvia.broadcast.BririviaIntents
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.GestureType
import com.bririvia.domain.NavAction
import com.bririvia.domain.SwipeDirection
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneConfig

import kotlin.math.abs

/**
 * State machine that turns raw touches inside an edge/corner trigger into gestures:
 *
 * 1. The swipe threshold comes from the config (dp, scaled by [density]).
 * 2. Swipes are 8-direction: a drag past the threshold on only one axis is a cardinal
 *    swipe along the larger axis; a drag past the threshold on both axes is diagonal.
 * 3. Plain taps hold off for the double-tap window when a DoubleTap action is bound,
 *    so DoubleTap and Tap can coexist.
 *
 * Touches are fed through [onTouch]; visual feedback, haptics and the blocked flag go
 * through the constructor functions.
 */
class EdgeGestureDetector(
    private val density: Float,
    private var config: GestureConfig,
    private val onAction: (NavAction, Map<String, String>) -> Unit,
    /** True while touches should be ignored. */
    private val isBlocked: () -> Boolean = { false },
    private val onGestureDown: (TriggerZone, Float, Float) -> Unit = { _, _, _ -> },
    private val onGestureMove: (Float, Float) -> Unit = { _, _ -> },
    private val onGestureUp: () -> Unit = {},
    private val onGestureDismiss: () -> Unit = {},
    private val onHaptic: () -> Unit = {},
) : Handler.Callback {

    // The threshold and zoneConfig are captured at the next ACTION_DOWN, but fire() looks the
    // action up in the current config.
    fun updateConfig(config: GestureConfig) {
        this.config = config
    }

    private var activeZone: TriggerZone? = null
    private var zoneConfig = ZoneConfig()
    private var startX = 0f
    private var startY = 0f
    private var currentX = 0f
    private var currentY = 0f
    private var minSwipePx = 0f
    private var isHold = false
    private var actionFired = false
    private var isSwipe = false
    /** Start coordinates of the previous touch (for the double-tap distance check). */
    private var lastStartX = 0f
    private var lastStartY = 0f
    /** Whether the current touch resulted in a double-tap (prevents the second tap from also firing Tap). */
    private var wasDoubleTap = false
    /** Whether the finger is still near the contact point (vs. swiping away). */
    private var inTapRegion = true

    /** Time of the previous touch down, for double-tap detection; 0 after an action consumed it. */
    private var lastTapTime = 0L

    // Hold and deferred-tap timers arrive on the main thread through handleMessage().
    private val handler = Handler(Looper.getMainLooper(), this)

    /** Zone of a tap deferred while waiting for a potential double-tap. */
    private var pendingTapZone: TriggerZone? = null

    /**
     * Process one raw event. Returns true when the event was consumed; while blocked,
     * ACTION_DOWN is not consumed and every other event is.
     */
    fun onTouch(zone: TriggerZone, event: MotionEvent): Boolean {
        // ACTION_DOWN is left unconsumed so a blocked touch can pass through; the rest of the
        // stream is swallowed.
        if (isBlocked()) return event.actionMasked != MotionEvent.ACTION_DOWN
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onDown(zone, event)
            MotionEvent.ACTION_MOVE -> onMove(event)
            MotionEvent.ACTION_UP -> onUp()
            MotionEvent.ACTION_CANCEL -> { onGestureDismiss(); reset() }
        }
        return true
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_HOLD -> {
                // A hold arriving after a double-tap was detected, or an early swipe fired, does
                // nothing.
                if (actionFired) return true
                isHold = true
                if (isSwipe) {
                    // If the finger left the tap region without crossing the swipe threshold,
                    // neither branch fires.
                    resolveSwipe(hold = true)?.let { if (fire(it)) actionFired = true }
                } else if (inTapRegion) {
                    if (fire(GestureType.Hold)) actionFired = true
                }
            }
            MSG_TAP -> {
                // Deferred tap: user didn't double-tap — fire the single Tap action.
                val tapZone = pendingTapZone
                pendingTapZone = null
                if (tapZone != null && !isSwipe && !isHold) {
                    // fire() needs activeZone, which onUp() already cleared, so it is restored
                    // only for this call.
                    activeZone = tapZone
                    zoneConfig = config.zone(tapZone)
                    fire(GestureType.Tap)
                    activeZone = null
                }
            }
        }
        return true
    }

    private fun onDown(zone: TriggerZone, event: MotionEvent) {
        activeZone = zone
        zoneConfig = config.zone(zone)
        // Example: 24 dp at density 2.75 gives a 66 px threshold.
        minSwipePx = config.swipeThresholdDp * density
        // The previous touch start must be kept before it is overwritten; the double-tap distance
        // check compares the two.
        lastStartX = startX; lastStartY = startY
        startX = event.rawX
        startY = event.rawY
        currentX = startX
        currentY = startY
        handler.removeMessages(MSG_HOLD)
        handler.removeMessages(MSG_TAP)
        pendingTapZone = null
        isHold = false
        isSwipe = false
        actionFired = false
        wasDoubleTap = false
        inTapRegion = true

        // Double-tap check: within the time window + near the previous touch start.
        if (zoneConfig.canDo(GestureType.DoubleTap)) {
            val elapsed = System.currentTimeMillis() - lastTapTime
            val nearLastStart = abs(lastStartX - startX) < DOUBLE_TAP_SLOP &&
                abs(lastStartY - startY) < DOUBLE_TAP_SLOP
            // With lastTapTime at 0 the elapsed time is huge and never matches. Example: with a
            // 300 ms window, a second down 120 ms after the first within 100 px on both axes is a
            // DoubleTap.
            if (elapsed in MIN_DOUBLE_TAP_TIME..config.doubleTapTimeMs && nearLastStart) {
                lastTapTime = 0L // prevent triple-tap misfire
                wasDoubleTap = true
                if (fire(GestureType.DoubleTap)) actionFired = true
            }
        }

        if (!wasDoubleTap) lastTapTime = System.currentTimeMillis()
        handler.sendEmptyMessageDelayed(MSG_HOLD, config.holdTimeMs)
        onGestureDown(zone, startX, startY)
    }

    private fun onMove(event: MotionEvent) {
        currentX = event.rawX
        currentY = event.rawY
        val dx = abs(currentX - startX)
        val dy = abs(currentY - startY)
        // One axis crossing is enough to become a swipe; onGestureMove is only reported after
        // that.
        if (dx >= minSwipePx || dy >= minSwipePx) {
            if (!isSwipe) {
                isSwipe = true
                Log.d(TAG, "swipe detected $activeZone: ${swipeDirection()}")
                // Fire right away if the swipe already resolves to a bound gesture.
                tryEarlySwipeFire()
            }
            onGestureMove(currentX, currentY)
        }
        // Once the finger moves far from the contact point, cancel tap/double-tap.
        if ((dx > TAP_SLOP || dy > TAP_SLOP) && inTapRegion) {
            inTapRegion = false
        }
    }

    private fun onUp() {
        handler.removeMessages(MSG_HOLD)
        if (!actionFired) {
            val gesture = if (isSwipe) resolveSwipe(hold = false) else null
            if (gesture != null) {
                fire(gesture)
                actionFired = true
            }
            // Plain tap — but not if double-tap already consumed the touch, or the
            // touch turned into a swipe or moved out of the tap region.
            if (!actionFired && !isSwipe && !wasDoubleTap && inTapRegion &&
                zoneConfig.canDo(GestureType.Tap)
            ) {
                val z = activeZone
                // The Tap is deferred only when DoubleTap is also bound; the next ACTION_DOWN
                // cancels it.
                if (zoneConfig.canDo(GestureType.DoubleTap) && z != null) {
                    // Defer: wait for a possible second tap within the timeout.
                    pendingTapZone = z
                    handler.sendEmptyMessageDelayed(MSG_TAP, config.doubleTapTimeMs)
                } else {
                    fire(GestureType.Tap)
                }
            }
            // Resetting the time stops the next touch from pairing with this one as a double-tap.
            if (actionFired) lastTapTime = 0L // prevent misfire on next tap
        }
        wasDoubleTap = false
        isHold = false
        actionFired = false
        isSwipe = false
        activeZone = null
        onGestureUp()
    }

    private fun reset() {
        handler.removeMessages(MSG_HOLD)
        handler.removeMessages(MSG_TAP)
        pendingTapZone = null
        isHold = false
        actionFired = false
        isSwipe = false
        activeZone = null
    }

    /**
     * Called once a drag crosses the swipe threshold: fires the plain swipe gesture right
     * away, unless a swipe-and-hold gesture is bound for the direction.
     */
    private fun tryEarlySwipeFire() {
        if (actionFired) return
        // With a swipe-and-hold bound, the plain swipe waits; onUp() resolves it if the hold timer
        // never fired.
        resolveSwipe(hold = true)?.let {
            // A swipe-and-hold gesture is bound; leave it to the hold timer.
            return
        }
        resolveSwipe(hold = false)?.let {
            if (fire(it)) {
                actionFired = true
                lastTapTime = 0L
                // Removing the hold timer keeps a swipe-and-hold from also firing after this
                // swipe.
                handler.removeMessages(MSG_HOLD)
            }
        }
    }

    /**
     * The 8-way direction for the current drag. When both axes have crossed the swipe
     * threshold the direction is diagonal, picked by the signs of the deltas; otherwise
     * it is the cardinal direction along the larger axis.
     */
    private fun swipeDirection(): SwipeDirection {
        val dx = currentX - startX
        val dy = currentY - startY
        val distX = abs(dx)
        val distY = abs(dy)
        // Example with a 66 px threshold: dx = -80, dy = 30 gives Left; dx = -80, dy = -70 gives
        // UpLeft.
        if (distX < minSwipePx || distY < minSwipePx) {
            // Not both axes crossed: pick whichever is larger.
            val isVert = distY >= distX
            return if (isVert) (if (dy < 0) SwipeDirection.Up else SwipeDirection.Down)
            else (if (dx < 0) SwipeDirection.Left else SwipeDirection.Right)
        }
        // Both axes crossed the threshold: diagonal.
        val vDir = if (dy < 0) SwipeDirection.Up else SwipeDirection.Down
        val hDir = if (dx < 0) SwipeDirection.Left else SwipeDirection.Right
        return when {
            vDir == SwipeDirection.Up && hDir == SwipeDirection.Left -> SwipeDirection.UpLeft
            vDir == SwipeDirection.Up && hDir == SwipeDirection.Right -> SwipeDirection.UpRight
            vDir == SwipeDirection.Down && hDir == SwipeDirection.Left -> SwipeDirection.DownLeft
            else -> SwipeDirection.DownRight
        }
    }

    /**
     * Resolves the current drag to a [GestureType] the trigger actually has an action
     * for — `null` when no concrete gesture is bound.
     *
     *  1. The direction ([SwipeDirection], from [swipeDirection]) gives the natural gesture
     *     via [SwipeDirection.toCardinalGesture]; cardinals map directly, diagonals are first
     *     reduced via [SwipeDirection.fallback].
     *  2. If that gesture has no action bound and the direction is diagonal, the cardinal
     *     gesture of the other axis is tried.
     */
    private fun resolveSwipe(hold: Boolean): GestureType? {
        val direction = swipeDirection()
        val dx = abs(currentX - startX)
        val dy = abs(currentY - startY)
        val naturalDir = if (direction.isDiagonal) direction.fallback(dx, dy) else direction
        val naturalGesture = naturalDir.toCardinalGesture(hold)

        // Returns only gestures this trigger can do; otherwise the alternative axis is tried.
        if (zoneConfig.canDo(naturalGesture)) return naturalGesture

        if (direction.isDiagonal) {
            val altDir = when (direction) {
                // For a diagonal, dy >= dx makes the horizontal cardinal the alternative,
                // otherwise the vertical one. Example: UpLeft with dy 90, dx 70 tries Left.
                SwipeDirection.UpLeft   -> if (dy >= dx) SwipeDirection.Left else SwipeDirection.Up
                SwipeDirection.UpRight  -> if (dy >= dx) SwipeDirection.Right else SwipeDirection.Up
                SwipeDirection.DownLeft -> if (dy >= dx) SwipeDirection.Left else SwipeDirection.Down
                SwipeDirection.DownRight -> if (dy >= dx) SwipeDirection.Right else SwipeDirection.Down
                else -> null
            }
            if (altDir != null) {
                val altGesture = altDir.toCardinalGesture(hold)
                if (zoneConfig.canDo(altGesture)) return altGesture
            }
        }
        return null
    }

    private fun fire(gesture: GestureType): Boolean {
        // Without a zone or with a None action, nothing is dismissed, no haptic plays and false is
        // returned, so callers leave actionFired unset.
        val zone = activeZone ?: return false
        val action = config.zone(zone).actionFor(gesture)
        if (action == NavAction.None) return false
        Log.i(TAG, "$zone $gesture → $action")
        // Feedback is dismissed and the haptic played before the action runs.
        onGestureDismiss()
        onHaptic()
        onAction(action, mapOf(BririviaIntents.EXTRA_ZONE to zone.name, BririviaIntents.EXTRA_GESTURE to gesture.name))
        return true
    }

    companion object {
        private const val TAG = "EdgeGestureDetector"
        private const val MSG_HOLD = 2
        private const val MSG_TAP = 1
        /** Min time (ms) between two touch downs for a DoubleTap. */
        private const val MIN_DOUBLE_TAP_TIME = 40L
        /** Max distance (px) from the original touch to still count as a tap (not a drag). */
        private const val TAP_SLOP = 40f
        /**
         * Max distance (px) between the current touch start and the previous touch start for
         * a double-tap to register.
         */
        private const val DOUBLE_TAP_SLOP = 100f
    }
}
