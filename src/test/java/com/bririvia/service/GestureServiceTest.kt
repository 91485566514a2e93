/*
 * Starts the real accessibility service, OverlayService and broadcast receivers under Robolectric
 * and checks what they do through shadows. These include the overlay windows in the shadow
 * WindowManager, global actions recorded on the service, vibrator time, sent broadcasts and log
 * lines. Configuration is written through TestSupport.store, and its effects are awaited with
 * waitUntil, which keeps idling the main looper until a condition holds. Touches are dispatched
 * straight to the overlay views, each found by its gravity and shape. The @After hook destroys
 * each service the test connected.
 */
package com.bririvia.service

import android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK
import android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME
import android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS
import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.Vibrator
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityWindowInfo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bririvia.R
import com.bririvia.TestSupport
import com.bririvia.TestSupport.context
import com.bririvia.accessibility.BririviaAccessibilityService
import com.bririvia.broadcast.BririviaIntents
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.GestureType
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneConfig
import com.bririvia.overlay.OverlayService
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.Shadows.shadowOf

/** The gesture service, OverlayService and the receivers, started as Android starts them. */
@RunWith(AndroidJUnit4::class)
class GestureServiceTest {
    /**
     * Cast to Application so the shadow exposes sent broadcast intents, started services and
     * registered receivers.
     */
    private val app get() = shadowOf(context as Application)
    private val services = mutableListOf<ServiceController<BririviaAccessibilityService>>()

    @After
    fun destroy() = services.forEach { it.destroy() }

    /** Stores [config], creates and connects the service, and waits for its [zones] windows. */
    private fun connect(zones: Int = 5, config: GestureConfig = GestureConfig(enabled = true)): BririviaAccessibilityService {
        // Stored before the service is created, so the config is in place when the service
        // connects.
        TestSupport.store { config }
        val controller = Robolectric.buildService(BririviaAccessibilityService::class.java).create()
        services += controller
        // Protected: the framework calls it once the service is bound and connected.
        BririviaAccessibilityService::class.java.getDeclaredMethod("onServiceConnected")
            .apply { isAccessible = true }.invoke(controller.get())
        waitUntil { windows().size == zones }
        return controller.get()
    }

    private fun waitUntil(condition: () -> Boolean) {
        // The 10 s deadline is on the system clock. Each pass idles the main looper before
        // checking, so posted work runs first. The 5 ms sleep gives work on other threads time to
        // finish.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.nanoTime() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    private fun windows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java)).views

    private fun View.params() = layoutParams as WindowManager.LayoutParams

    /** LeftBottom and BottomLeft share a gravity: the bottom edge's windows are the wide ones. */
    private fun zone(zone: TriggerZone) = windows().single {
        val p = it.params()
        // Infix `or` binds tighter than `==`, so the window's gravity is compared with both
        // gravities combined. The width-versus-height test then picks one of the two zones that
        // share that gravity.
        p.gravity == zone.primaryGravity or zone.secondaryGravity && (p.width > p.height) == (zone.edge == TriggerZone.Edge.Bottom)
    }

    private fun View.touch(action: Int, x: Float, y: Float) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun View.swipe(x: Float, y: Float, toX: Float, toY: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_MOVE, toX, toY)
        touch(MotionEvent.ACTION_UP, toX, toY)
    }

    /**
     * Down, move and up all happen at (5, 5), so no distance is travelled.
     */
    private fun View.tap() = swipe(5f, 5f, 5f, 5f)

    /**
     * With landscape true, the binding goes only into the landscape set; the portrait zone is left
     * as GestureConfig builds it.
     */
    private fun bottomCenter(vararg gestures: Pair<GestureType, NavAction>, landscape: Boolean = false) =
        GestureConfig(enabled = true).withZone(TriggerZone.BottomCenter, ZoneConfig(true, gestures = mapOf(*gestures)), landscape)

    private fun actions(service: BririviaAccessibilityService) = shadowOf(service).globalActionsPerformed

    /** Delivers [intent] as sent by another app and waits until its receiver has finished. */
    private fun deliver(intent: Intent) {
        context.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
        val receiver = app.getReceiversForIntent(intent).single()
        // single() fails unless exactly one receiver matches. Blocking on the pending result's
        // future waits until the receiver reports it has finished, including work it finishes off
        // the main thread.
        Shadow.extract<ShadowBroadcastPendingResult>(shadowOf(receiver).originalPendingResult).future.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun enabledZonesAreOverlayWindowsFollowingTheStoreUntilTheServiceGoes() {
        connect()
        // Every window, not just one, must use the accessibility overlay type.
        assertTrue(windows().all { it.params().type == WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY })
        // Disabling removes every window, and re-enabling brings back all five. The service
        // follows the store without being reconnected.
        TestSupport.store { it.copy(enabled = false) }
        waitUntil { windows().isEmpty() }
        TestSupport.store { it.copy(enabled = true) }
        waitUntil { windows().size == 5 }
        // Removed from the list so @After does not destroy it again. No waiting is needed: the
        // windows are gone as soon as destroy returns.
        services.removeAt(0).destroy()
        assertTrue(windows().isEmpty())
    }

    @Test
    fun swipeAndTapPerformBoundGlobalActionsWithEffectAndHaptic() {
        val service = connect(config = bottomCenter(GestureType.SwipeUp to NavAction.Home, GestureType.Tap to NavAction.Notifications))
        // A rightward swipe of 148 px at y 400. Its Back comes from GestureConfig's default
        // binding for LeftBottom, since bottomCenter only sets BottomCenter.
        zone(TriggerZone.LeftBottom).swipe(2f, 400f, 150f, 400f)
        val bottom = zone(TriggerZone.BottomCenter)
        bottom.touch(MotionEvent.ACTION_DOWN, 160f, 465f)
        // The ACTION_DOWN adds one extra window, the only one marked FLAG_NOT_TOUCHABLE.
        val effect = windows().single { it.params().flags and FLAG_NOT_TOUCHABLE != 0 }
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, effect.params().type)
        bottom.touch(MotionEvent.ACTION_MOVE, 160f, 300f)
        // After the 165 px upward move, the count is back to the five zone windows.
        assertEquals(5, windows().size)
        bottom.touch(MotionEvent.ACTION_UP, 160f, 300f)
        bottom.tap()
        // The order matches the gestures: the LeftBottom swipe, then SwipeUp, then Tap.
        assertEquals(listOf(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_NOTIFICATIONS), actions(service))
        // Any total vibration time above zero shows that a haptic ran.
        assertTrue(shadowOf(context.getSystemService(Vibrator::class.java)).milliseconds > 0)
    }

    @Test
    fun landscapeBindingFiresOnlyInLandscape() {
        val service = connect(config = bottomCenter(GestureType.Tap to NavAction.Back, landscape = true))
        zone(TriggerZone.BottomCenter).tap()
        // In portrait, the landscape-only binding is not used and nothing is performed.
        assertEquals(emptyList<Int>(), actions(service))
        RuntimeEnvironment.setQualifiers("+land")
        // The service is told of the new configuration directly, then the test waits for the
        // windows to be rebuilt.
        service.onConfigurationChanged(context.resources.configuration)
        waitUntil { windows().size == 5 }
        zone(TriggerZone.BottomCenter).tap()
        assertEquals(listOf(GLOBAL_ACTION_BACK), actions(service))
    }

    @Test
    fun lockScreenBlacklistAndKeyboardBlockGestures() {
        val service = connect(config = GestureConfig(enabled = true, disableOnKeyboard = true, blacklistedPackages = setOf("com.game")))
        val keyguard = shadowOf(context.getSystemService(KeyguardManager::class.java))
        // While the keyguard is locked, this swipe performs nothing.
        keyguard.setKeyguardLocked(true)
        zone(TriggerZone.LeftBottom).swipe(2f, 400f, 150f, 400f)
        keyguard.setKeyguardLocked(false)
        // The foreground app is reported as a window-state-change event carrying its package name.
        fun foreground(pkg: String) = service.onAccessibilityEvent(
            AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg },
        )
        foreground("com.game")
        zone(TriggerZone.LeftBottom).swipe(2f, 400f, 150f, 400f)
        foreground("com.mail")
        zone(TriggerZone.LeftBottom).swipe(2f, 400f, 150f, 400f)
        // Only the swipe made while the non-blacklisted package is in front performs Back.
        assertEquals(listOf(GLOBAL_ACTION_BACK), actions(service))

        val ime = AccessibilityWindowInfo.obtain()
        shadowOf(ime).setType(AccessibilityWindowInfo.TYPE_INPUT_METHOD)
        // The keyboard bounds, y 300 to 470, cover the bottom edge where BottomCenter sits.
        shadowOf(ime).setBoundsInScreen(Rect(0, 300, 320, 470))
        shadowOf(service).setWindows(listOf(ime))
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED))
        // After the windows-changed event, the BottomCenter window is made untouchable while the
        // keyboard overlaps it.
        assertTrue(zone(TriggerZone.BottomCenter).params().flags and FLAG_NOT_TOUCHABLE != 0)
    }

    @Test
    fun broadcastActionSendsItsIntentWithZoneAndGesture() {
        connect(config = bottomCenter(GestureType.Tap to NavAction.Broadcast("net.tasker.RUN")))
        zone(TriggerZone.BottomCenter).tap()
        // Any bound action string is used as the intent's action. The zone and gesture travel as
        // their names in string extras.
        val sent = app.broadcastIntents.single { it.action == "net.tasker.RUN" }
        assertEquals("BottomCenter", sent.getStringExtra(BririviaIntents.EXTRA_ZONE))
        assertEquals("Tap", sent.getStringExtra(BririviaIntents.EXTRA_GESTURE))
    }

    @Test
    fun rootCommandAndAKeyWithoutAnApiReachSu() {
        connect(config = bottomCenter(GestureType.Tap to NavAction.RootCommand("settings put global x 1"), GestureType.SwipeUp to NavAction.Keycode(KeyEvent.KEYCODE_DPAD_UP)))
        zone(TriggerZone.BottomCenter).tap()
        zone(TriggerZone.BottomCenter).swipe(160f, 465f, 160f, 300f)
        // Each RootShell log line is the exit status followed by the command. KEYCODE_DPAD_UP is
        // 19, so the key is sent as an input keyevent command.
        assertEquals(listOf("exit 0: settings put global x 1", "exit 0: input keyevent 19"), ShadowLog.getLogsForTag("RootShell").map { it.msg })
    }

    @Test
    fun bootStartsOverlayServiceOnlyWhenGesturesEnabledAndServiceOn() {
        // Of the three pairs, only true with true should start OverlayService.
        for ((enabled, serviceOn) in listOf(true to false, false to true, true to true)) {
            TestSupport.store { GestureConfig(enabled = enabled) }
            TestSupport.setAccessibilityEnabled(serviceOn)
            deliver(Intent(Intent.ACTION_BOOT_COMPLETED))
        }
        val started = app.nextStartedService
        assertEquals(OverlayService::class.java.name, started.component?.className)
        // Exactly one start was requested across the three boots.
        assertNull(app.nextStartedService)
        // The started intent is replayed into a real OverlayService, and its foreground
        // notification and channel are read back.
        val service = Robolectric.buildService(OverlayService::class.java, started).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(TestSupport.string(R.string.overlay_notification_title), notification.extras.getString(Notification.EXTRA_TITLE))
        val channel = context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(notification.channelId)
        assertEquals(TestSupport.string(R.string.overlay_channel_name), channel.name)
    }

    @Test
    fun toggleBroadcastFlipsGesturesAndAnnouncesTheState() {
        connect()
        deliver(Intent(BririviaIntents.ACTION_TOGGLE))
        // The toggle flips the stored flag; the windows then disappear as the service follows the
        // store.
        assertFalse(TestSupport.stored().enabled)
        waitUntil { windows().isEmpty() }
        val state = app.broadcastIntents.last { it.action == BririviaIntents.ACTION_STATE_CHANGED }
        // The extra's fallback is true, so a state broadcast without EXTRA_ENABLED would fail
        // here.
        assertFalse(state.getBooleanExtra(BririviaIntents.EXTRA_ENABLED, true))
    }
}
