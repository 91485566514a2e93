/*
 * Handles the turn-on, turn-off and toggle command broadcasts. On a worker thread it reads the
 * first stored config and works out the target enabled state. It saves that state only when it
 * differs from the stored one, then announces the result through BririviaIntents.sendStateChanged.
 */
package com.bririvia.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.bririvia.data.GesturePreferences
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Включить/выключить/переключить gesture overlay по broadcast-команде без открытия приложения.
 *
 * Broadcast [BririviaIntents.ACTION_STATE_CHANGED] рассылается всегда, даже если состояние
 * не изменилось.
 */
class CommandReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action ?: return
        if (action != BririviaIntents.ACTION_TURN_ON &&
            action != BririviaIntents.ACTION_TURN_OFF &&
            action != BririviaIntents.ACTION_TOGGLE
        ) return

        val pendingResult = goAsync()
        thread {
            try {
                val app = context.applicationContext
                val prefs = GesturePreferences(app)
                val config = runBlocking { prefs.config.first() }
                // Toggle inverts the stored value, so a stored true gives false; turn-on and
                // turn-off ignore the stored value.
                val enabled = when (action) {
                    BririviaIntents.ACTION_TURN_ON -> true
                    BririviaIntents.ACTION_TURN_OFF -> false
                    else -> !config.enabled
                }

                // Skipping the write when the state already matches avoids a redundant preference
                // update.
                if (enabled != config.enabled) {
                    runBlocking { prefs.setEnabled(enabled) }
                }

                BririviaIntents.sendStateChanged(context.applicationContext, enabled)

                Log.i(TAG, "$action → enabled=$enabled")
            } catch (t: Throwable) {
                // A failure while reading or writing preferences lands here before
                // sendStateChanged runs, so no state broadcast goes out for that command.
                Log.e(TAG, "command failed: $action", t)
            } finally {
                pendingResult.finish()
            }
        }
    }

    companion object {
        private const val TAG = "CommandReceiver"
    }
}
