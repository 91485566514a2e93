package com.bririvia

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bririvia.data.GesturePreferences
import com.bririvia.domain.GestureConfig
import com.bririvia.ui.UiSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Shared by the tests: the stored config, the accessibility switch and the app's start. */
object TestSupport {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    const val SERVICE = "com.bririvia/com.bririvia.accessibility.BririviaAccessibilityService"

    fun stored(): GestureConfig = runBlocking { GesturePreferences(context).config.first() }

    /** The DataStore outlives a test in the sandbox: each test starts from [GestureConfig] defaults. */
    fun store(block: (GestureConfig) -> GestureConfig = { GestureConfig() }) = runBlocking {
        GesturePreferences(context).update(block)
    }

    fun setAccessibilityEnabled(enabled: Boolean) {
        Settings.Secure.putString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            if (enabled) SERVICE else "",
        )
    }

    fun string(id: Int, vararg args: Any): String = context.getString(id, *args)

    /** Starts MainActivity as the launcher does, after the defaults and the given service state are set. */
    fun launch(serviceEnabled: Boolean = false, block: (GestureConfig) -> GestureConfig = { GestureConfig() }): ActivityScenario<MainActivity> {
        store(block)
        // BririviaApp applied the language stored by the test before; the app starts in this one.
        UiSettings.applyLanguage(context, stored().language, recreateActivities = false)
        setAccessibilityEnabled(serviceEnabled)
        return ActivityScenario.launch(MainActivity::class.java)
    }
}
