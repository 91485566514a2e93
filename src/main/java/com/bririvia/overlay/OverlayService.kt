/*
 * Runs as a foreground service with an ongoing, minimum-importance notification so the process
 * stays alive. start launches it through ContextCompat, and each onStartCommand sets up the
 * channel and calls startForeground before returning.
 */
package com.bririvia.overlay

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bririvia.R

/** Foreground service that keeps the app running with the gestures on, e.g. after boot. */
class OverlayService : Service() {

    /**
     * Started only, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Creating a channel that already exists does not duplicate it, so this runs on every start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.overlay_channel_name), NotificationManager.IMPORTANCE_MIN),
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_monochrome)
            .setContentTitle(getString(R.string.overlay_notification_title))
            .setContentText(getString(R.string.overlay_notification_text))
            .setOngoing(true)
            .build()
        // startForeground must follow startForegroundService promptly, or the system stops the
        // app.
        startForeground(NOTIFICATION_ID, notification)
        // Asks the system to recreate the service after it kills it.
        return START_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "overlay"
        private const val NOTIFICATION_ID = 1

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, OverlayService::class.java))
        }
    }
}
