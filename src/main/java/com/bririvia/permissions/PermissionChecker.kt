package com.bririvia.permissions

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import com.bririvia.accessibility.BririviaAccessibilityService

object PermissionChecker {
    /** True when Android's enabled accessibility services include BririviaAccessibilityService. */
    fun isAccessibilityEnabled(context: Context): Boolean {
        val enabled = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        ) ?: return false
        val service = ComponentName(context, BririviaAccessibilityService::class.java)
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == service }
    }

    /** True when the app may write Settings.System values (WRITE_SETTINGS). */
    fun canWriteSettings(context: Context): Boolean = Settings.System.canWrite(context)
}
