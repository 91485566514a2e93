/*
 * Reads the whole document at the URI as UTF-8 text and parses it into a configuration off the
 * main thread. Only on success does it store that configuration and apply its language; either
 * outcome ends with a short toast.
 */
package com.bririvia.ui.settings

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.bririvia.R
import com.bririvia.data.ConfigBackup
import com.bririvia.data.GesturePreferences
import com.bririvia.ui.UiSettings
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Читает JSON-бэкап из [uri] и применяет его целиком. */
internal suspend fun importBackup(
    context: Context,
    uri: Uri,
    preferences: GesturePreferences,
) {
    val result = withContext(Dispatchers.IO) {
        runCatching {
            // A null stream is turned into an exception, so it fails the same way as an unreadable
            // or unparsable backup.
            val text = context.contentResolver.openInputStream(uri)?.use { inp ->
                String(inp.readBytes(), Charsets.UTF_8)
            } ?: error("openInputStream failed")
            ConfigBackup.fromJson(text)
        }
    }
    if (result.isSuccess) {
        val imported = result.getOrThrow()
        preferences.update(imported)
        // Импорт может поменять язык — применяем его к процессу сразу.
        UiSettings.applyLanguage(context, imported.language)
        Toast.makeText(context, R.string.backup_import_ok, Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
    }
}
