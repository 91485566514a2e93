/*
 * Turns the stored gesture config into live edge zones and actions. onServiceConnected builds one
 * TouchEffectView and an EdgeGestureDetector whose callbacks drive that view, vibration and
 * ActionPerformer. It hands the detector to an EdgeOverlayController, then collects
 * GesturePreferences so each new config is stored and shown through showZones. Orientation changes
 * and window changes reapply the zones or the keyboard bounds, and window-state events record the
 * foreground package that isBlocked checks. On unbind and destroy, removeZones stops the
 * collection, the effect and the overlay.
 */
package com.bririvia.accessibility

import android.accessibilityservice.AccessibilityService
import android.app.KeyguardManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityWindowInfo
import com.bririvia.data.GesturePreferences
import com.bririvia.domain.GestureConfig
import com.bririvia.overlay.EdgeGestureDetector
import com.bririvia.overlay.EdgeOverlayController
import com.bririvia.overlay.TouchEffectView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Shows the edge zones of the stored config for the current orientation and performs the action
 * bound to each gesture detected in them.
 */
class BririviaAccessibilityService : AccessibilityService() {

    /**
     * Main.immediate keeps the collection and every overlay call on the main thread. SupervisorJob
     * keeps one failing child from cancelling the scope, which only onDestroy cancels.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var configJob: Job? = null
    /**
     * Replaced whole by each collected value. The detector is built with the value held when
     * onServiceConnected runs, while its lambdas read this field at call time.
     */
    private var config = GestureConfig()
    private var controller: EdgeOverlayController? = null
    private var effect: TouchEffectView? = null

    override fun onServiceConnected() {
        super.onServiceConnected()
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val effect = TouchEffectView(this, windowManager)
        // onGestureDown and onHaptic read the config field on each gesture, so showEffect and
        // hapticFeedback follow the latest stored config.
        val detector = EdgeGestureDetector(
            density = resources.displayMetrics.density,
            config = config,
            onAction = { action, extras -> ActionPerformer.perform(this, action, extras) },
            isBlocked = ::isBlocked,
            onGestureDown = { zone, x, y -> if (config.showEffect) effect.start(config, zone, x, y) },
            onGestureMove = effect::moveTo,
            onGestureUp = effect::stop,
            onGestureDismiss = effect::stop,
            onHaptic = { if (config.hapticFeedback) vibrate() },
        )
        this.effect = effect
        controller = EdgeOverlayController(this, windowManager, detector)
        // Cancels any earlier collection, so a second connect does not leave two collectors
        // calling showZones.
        configJob?.cancel()
        configJob = scope.launch {
            GesturePreferences(applicationContext).config.collect {
                config = it
                // Each emitted config redraws the zones for the current orientation and reapplies
                // the keyboard bounds.
                showZones()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A rotation changes which orientation's zones forOrientation picks, so the zones are
        // shown again.
        showZones()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        when (event?.eventType) {
            // Events without a package keep the previous value. The value lives in the companion,
            // so foregroundPackage can read it without a service instance.
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED ->
                event.packageName?.let { lastPackage = it.toString() }
            // A change in the window list can mean the keyboard opened or closed.
            AccessibilityEvent.TYPE_WINDOWS_CHANGED -> applyKeyboard()
        }
    }

    override fun onInterrupt() {}

    override fun onUnbind(intent: Intent?): Boolean {
        removeZones()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        removeZones()
        scope.cancel()
        super.onDestroy()
    }

    private fun showZones() {
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        controller?.show(config.forOrientation(landscape))
        applyKeyboard()
    }

    private fun removeZones() {
        configJob?.cancel()
        configJob = null
        effect?.stop()
        controller?.hide()
    }

    /** Hands the input-method window's bounds (or none) to the zones. */
    private fun applyKeyboard() {
        // Only the first input-method window counts; with none, bounds is null and the controller
        // gets no keyboard area.
        val ime = windows.firstOrNull { it.type == AccessibilityWindowInfo.TYPE_INPUT_METHOD }
        val bounds = ime?.let { window -> Rect().also { window.getBoundsInScreen(it) } }
        controller?.applyKeyboardAvoidance(bounds, config.disableOnKeyboard)
    }

    /**
     * Blocks when lock-screen blocking is on and the keyguard is locked, or when the last
     * foreground package is in the blacklist. Before any window-state event, lastPackage is null.
     */
    private fun isBlocked(): Boolean =
        (config.disableOnLockScreen && getSystemService(KeyguardManager::class.java)?.isKeyguardLocked == true) ||
            lastPackage in config.blacklistedPackages

    private fun vibrate() {
        @Suppress("DEPRECATION")
        getSystemService(Vibrator::class.java)
            ?.vibrate(VibrationEffect.createOneShot(HAPTIC_MS, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    companion object {
        private const val HAPTIC_MS = 20L

        /**
         * Volatile, so a read from another thread sees the latest write from the event callback.
         */
        @Volatile private var lastPackage: String? = null

        /** The package of the latest window-state-changed event. */
        fun foregroundPackage(): String? = lastPackage
    }
}
