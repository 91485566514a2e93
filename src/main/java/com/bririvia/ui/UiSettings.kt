package com.bririvia.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import com.bririvia.domain.AppLanguage
import java.util.Locale

/**
 * The app's UI language. BririviaApp applies the stored language at start; the settings apply the
 * user's choice. Kept in memory, so wrapContext never waits for the store.
 */
object UiSettings {
    @Volatile
    private var language: AppLanguage = AppLanguage.System

    /** Remembers [language]; with [recreateActivities], recreates the activity of [context] when it changed. */
    fun applyLanguage(context: Context, language: AppLanguage, recreateActivities: Boolean = true) {
        val changed = this.language != language
        this.language = language
        if (changed && recreateActivities) {
            generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                .firstOrNull { it is Activity }
                ?.let { (it as Activity).recreate() }
        }
    }

    /** [base] in the remembered language; for System, [base] itself (the device's language). */
    fun wrapContext(base: Context): Context {
        val locale = when (language) {
            AppLanguage.System -> return base
            AppLanguage.English -> Locale.ENGLISH
            AppLanguage.Russian -> Locale.forLanguageTag("ru")
        }
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        return base.createConfigurationContext(configuration)
    }
}
