/*
 * Drives EdgeGestureDetector directly with synthetic MotionEvents on the LeftMiddle zone and
 * records every NavAction its callback receives. Each test builds a detector whose zone binds only
 * the listed gestures, so the assertions show how the set of bound gestures changes whether an
 * action fires, and when. Delayed work posted to the main looper is advanced with Robolectric's
 * idleFor instead of real waiting.
 */
package com.bririvia.service

import android.os.Looper
import android.view.MotionEvent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.GestureType
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneConfig
import com.bririvia.overlay.EdgeGestureDetector
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The detector's rules: the default 30 dp swipe threshold, 350 ms hold and 300 ms double-tap window at density 1. */
@RunWith(AndroidJUnit4::class)
class EdgeGestureDetectorTest {
    /**
     * Shared by every detector built in one test, so a second detector's actions are appended
     * after the first's.
     */
    private val fired = mutableListOf<NavAction>()

    /**
     * The 1f is the density 1 the class comment's thresholds assume. The callback ignores its
     * second argument and keeps only the action.
     */
    private fun detector(vararg gestures: Pair<GestureType, NavAction>) = EdgeGestureDetector(
        1f,
        GestureConfig().withZone(TriggerZone.LeftMiddle, ZoneConfig(true, gestures = mapOf(*gestures))),
        { action, _ -> fired += action },
    )

    /**
     * Each event has downTime and eventTime 0, so the timing these tests rely on comes from the
     * looper or the wall clock. The defaults put the finger at x 0 and y 200, so a move that gives
     * only x is purely horizontal.
     */
    private fun EdgeGestureDetector.touch(action: Int, x: Float = 0f, y: Float = 200f) =
        onTouch(TriggerZone.LeftMiddle, MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun EdgeGestureDetector.tap() {
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
    }

    /**
     * 300 and 350 match the double-tap window and the hold time, so one call is just enough to let
     * a pending tap or a hold fire.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun tapWaitsForTheDoubleTapWindowOnlyWhenDoubleTapIsBound() {
        detector(GestureType.Tap to NavAction.Back).tap()
        assertEquals(listOf(NavAction.Back), fired)
        // This detector also binds DoubleTap, so its tap is held back and the list still holds
        // only the first detector's Back.
        detector(GestureType.Tap to NavAction.Home, GestureType.DoubleTap to NavAction.Recents).tap()
        assertEquals(listOf(NavAction.Back), fired)
        // Once the 300 ms window passes with no second tap, the pending single tap fires Home.
        idle(300)
        assertEquals(listOf(NavAction.Back, NavAction.Home), fired)
    }

    @Test
    fun holdFiresAfterTheHoldTime() {
        val detector = detector(GestureType.Hold to NavAction.Back)
        detector.touch(MotionEvent.ACTION_DOWN)
        idle(350)
        detector.touch(MotionEvent.ACTION_UP)
        assertEquals(listOf(NavAction.Back), fired)
    }

    @Test
    fun doubleTapFiresOnceWithoutItsHoldOrAThirdTapAlsoFiring() {
        // The second press is held for the full 350 ms, yet it completes the double tap instead of
        // firing Hold. The tap 50 ms after release must not begin a new double tap.
        val detector = detector(GestureType.DoubleTap to NavAction.Recents, GestureType.Hold to NavAction.Back)
        // The double-tap window runs on the wall clock, the hold timer on the looper's.
        detector.tap()
        Thread.sleep(50)
        detector.touch(MotionEvent.ACTION_DOWN)
        idle(350)
        detector.touch(MotionEvent.ACTION_UP)
        Thread.sleep(50)
        detector.tap()
        assertEquals(listOf(NavAction.Recents), fired)
    }

    @Test
    fun swipeAndHoldWaitsForTheHoldElseThePlainSwipeFiresOnRelease() {
        val detector = detector(GestureType.SwipeRight to NavAction.Back, GestureType.SwipeRightHold to NavAction.Home)
        detector.touch(MotionEvent.ACTION_DOWN)
        detector.touch(MotionEvent.ACTION_MOVE, 100f)
        // The move of 100 px passes the 30 dp threshold, but nothing fires yet because
        // SwipeRightHold is bound and could still follow.
        assertEquals(emptyList<NavAction>(), fired)
        idle(350)
        detector.touch(MotionEvent.ACTION_UP, 100f)
        // Second pass: released without idling, so the plain SwipeRight fires Back on ACTION_UP.
        detector.touch(MotionEvent.ACTION_DOWN)
        detector.touch(MotionEvent.ACTION_MOVE, 100f)
        detector.touch(MotionEvent.ACTION_UP, 100f)
        assertEquals(listOf(NavAction.Home, NavAction.Back), fired)
    }

    @Test
    fun diagonalResolvesToTheBoundAxis() {
        // Up-right, mostly right: the vertical axis fires when only it is bound.
        for (detector in listOf(detector(GestureType.SwipeUp to NavAction.Home), detector(GestureType.SwipeUp to NavAction.Home, GestureType.SwipeRight to NavAction.Back))) {
            // Moving from (0, 200) to (100, 140) gives dx 100 and dy -60. Both exceed 30, and the
            // horizontal share is larger.
            detector.touch(MotionEvent.ACTION_DOWN)
            detector.touch(MotionEvent.ACTION_MOVE, 100f, 140f)
            detector.touch(MotionEvent.ACTION_UP, 100f, 140f)
        }
        // The first detector fires SwipeUp's Home even though the move is mostly horizontal. The
        // second, with SwipeRight bound, fires Back.
        assertEquals(listOf(NavAction.Home, NavAction.Back), fired)
    }
}
