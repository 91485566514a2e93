package com.bririvia.overlay

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

// Skeleton: completed by the gesture service issue.
class OverlayService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, OverlayService::class.java))
        }
    }
}
