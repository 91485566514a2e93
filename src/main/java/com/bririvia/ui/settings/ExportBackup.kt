/*
 * Reads the current configuration once, serializes it to JSON and writes it as UTF-8 bytes to the
 * document URI on the IO dispatcher. A short toast then reports whether the export succeeded.
 */
package com.bririvia.ui.settings

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.bririvia.R
import com.bririvia.data.ConfigBackup
import com.bririvia.data.GesturePreferences
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/** Сериализует текущую конфигурацию и пишет её JSON-текст в [uri] (SAF). */
internal suspend fun exportBackup(
    context: Context,
    preferences: GesturePreferences,
    uri: Uri,
) {
    // Any exception, including a null output stream, becomes false; the toast below runs back on
    // the caller's dispatcher.
    val ok = withContext(Dispatchers.IO) {
        runCatching {
            val json = ConfigBackup.toJson(preferences.config.first())
            context.contentResolver.openOutputStream(uri)?.use { out ->
                out.write(json.toByteArray(Charsets.UTF_8))
            } ?: error("openOutputStream failed")
        }.isSuccess
    }
    Toast.makeText(
        context,
        if (ok) R.string.backup_export_ok else R.string.backup_export_failed,
        Toast.LENGTH_SHORT,
    ).show()
}
