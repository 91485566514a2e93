package com.bririvia.navbar

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Log

import androidx.core.content.ContextCompat

/**
 * Hides / restores the system navigation bar by flipping the `policy_control` Global setting.
 * Needs the `WRITE_SECURE_SETTINGS` permission; the previous value is kept under a backup key
 * and written back when the bar is shown again.
 */
object NavBarHider {

    private const val KEY = "policy_control"
    private const val IMMERSIVE_NAV = "immersive.navigation=*"
    private const val BACKUP_KEY = "bririvia_policy_control_backup"
    private const val TAG = "NavBarHider"

    fun canWriteSecureSettings(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_SECURE_SETTINGS,
        ) == PackageManager.PERMISSION_GRANTED

    /** Returns true when the setting was written (requires WRITE_SECURE_SETTINGS). */
    fun setHidden(context: Context, hide: Boolean): Boolean {
        if (!canWriteSecureSettings(context)) {
            Log.w(TAG, "WRITE_SECURE_SETTINGS missing")
            return false
        }
        // Any exception from the settings provider is logged and reported as false instead of
        // propagating to the caller.
        return runCatching {
            val resolver = context.contentResolver
            if (hide) {
                val current = Settings.Global.getString(resolver, KEY)
                // Only a real previous value is backed up, so hiding twice does not overwrite the
                // backup with the immersive value itself.
                if (current != null && current != IMMERSIVE_NAV) {
                    Settings.Global.putString(resolver, BACKUP_KEY, current)
                }
                Settings.Global.putString(resolver, KEY, IMMERSIVE_NAV)
            } else {
                val backup = Settings.Global.getString(resolver, BACKUP_KEY)
                // With no backup stored, this writes null and clears the key; the backup is then
                // cleared so a later show restores nothing stale.
                Settings.Global.putString(resolver, KEY, backup)
                Settings.Global.putString(resolver, BACKUP_KEY, null)
            }
            true
        }.getOrElse {
            Log.e(TAG, "setHidden($hide) failed", it)
            false
        }
    }
}
