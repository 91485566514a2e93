package com.bririvia.ui

import android.content.Context
import com.bririvia.domain.AppLanguage

// Skeleton: completed by the settings issue.
object UiSettings {
    fun applyLanguage(context: Context, language: AppLanguage, recreateActivities: Boolean = true) {
    }

    fun wrapContext(base: Context): Context = base
}
