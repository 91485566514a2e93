/*
 * Restores the gesture overlay after a boot, a locked boot or an update of this package. On a
 * worker thread it reads the first stored config value and stops if gestures are disabled or the
 * accessibility check returns false; otherwise it calls OverlayService.start.
 */
package com.bririvia.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.bririvia.data.GesturePreferences
import com.bririvia.overlay.OverlayService
import com.bririvia.permissions.PermissionChecker
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class BootReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "BootReceiver"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action ?: return
        if (action != Intent.ACTION_BOOT_COMPLETED &&
            action != Intent.ACTION_LOCKED_BOOT_COMPLETED &&
            action != Intent.ACTION_MY_PACKAGE_REPLACED
        ) return

        // goAsync keeps the broadcast alive after onReceive returns, so the blocking preference
        // read can run off the main thread; finish in the finally block releases it on every path,
        // including early returns and exceptions.
        val pendingResult = goAsync()
        thread {
            try {
                val app = context.applicationContext
                val prefs = GesturePreferences(app)
                val config = runBlocking { prefs.config.first() }
                if (!config.enabled) {
                    return@thread
                }
                if (!PermissionChecker.isAccessibilityEnabled(context)) {
                    Log.w(TAG, "Gestures enabled but accessibility off after boot")
                    return@thread
                }
                OverlayService.start(context)
                Log.i(TAG, "OverlayService started after $action")
            } catch (t: Throwable) {
                Log.e(TAG, "Boot restore failed", t)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
