/*
 * Builds the shared preferences store at process start and applies the saved language
 * synchronously, before any activity is created.
 */
package com.bririvia

import android.app.Application

import com.bririvia.data.GesturePreferences
import com.bririvia.ui.UiSettings

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class BririviaApp : Application() {
    lateinit var gesturePreferences: GesturePreferences
        private set

    override fun onCreate() {
        super.onCreate()
        gesturePreferences = GesturePreferences(this)
        // Any failure reading the config is swallowed, so startup continues with the current
        // language.
        runCatching {
            runBlocking {
                val config = gesturePreferences.config.first()
                UiSettings.applyLanguage(
                    context = this@BririviaApp,
                    language = config.language,
                    recreateActivities = false,
                )
            }
        }
    }
}
