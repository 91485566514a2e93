package com.bririvia.broadcast

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Broadcast actions and extras used by Bririvia.
 */
object BririviaIntents {

    private const val TAG = "BririviaIntents"

    // --- Gesture events ---

    const val ACTION_GESTURE = "com.bririvia.GESTURE"
    const val EXTRA_ZONE = "zone"
    const val EXTRA_GESTURE = "gesture"

    // --- Gesture state and commands ---

    /** Carries the current enabled state in [EXTRA_ENABLED]. */
    const val ACTION_STATE_CHANGED = "com.bririvia.GESTURES_STATE_CHANGED"

    /** Turn gesture overlay on without opening the app. */
    const val ACTION_TURN_ON = "com.bririvia.TURN_GESTURES_ON"

    /** Turn gesture overlay off without opening the app. */
    const val ACTION_TURN_OFF = "com.bririvia.TURN_GESTURES_OFF"

    /** Toggle gesture overlay state. */
    const val ACTION_TOGGLE = "com.bririvia.TOGGLE_GESTURES"

    /** Extra on [ACTION_STATE_CHANGED]: `true` / `false`. */
    const val EXTRA_ENABLED = "gestures_enabled"

    /**
     * Broadcasts [ACTION_STATE_CHANGED] with the given enabled state; failures are only logged.
     */
    fun sendStateChanged(context: Context, enabled: Boolean) {
        val intent = Intent(ACTION_STATE_CHANGED)
            .putExtra(EXTRA_ENABLED, enabled)
            .setPackage(null)
        runCatching { context.sendBroadcast(intent) }
            .onFailure { Log.w(TAG, "state broadcast failed", it) }
    }

    /** Sends a broadcast with the trimmed action and string extras; blank actions are ignored. */
    fun sendCustom(
        context: Context,
        action: String,
        extras: Map<String, String> = emptyMap(),
    ) {
        val trimmed = action.trim()
        if (trimmed.isBlank()) return
        val intent = Intent(trimmed)
        for ((key, value) in extras) {
            intent.putExtra(key, value)
        }
        runCatching { context.sendBroadcast(intent) }
            .onSuccess { Log.i(TAG, "sent $trimmed extras=$extras") }
            .onFailure { Log.w(TAG, "custom broadcast failed: $trimmed", it) }
    }
}
