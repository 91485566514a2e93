/*
 * Sends a GestureConfig through ConfigBackup's JSON and edits the JSONObject between export and
 * import, to mimic backups with missing or unknown values. Each test then checks how fromJson
 * fills those gaps.
 */
package com.bririvia.settings

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bririvia.data.ConfigBackup
import com.bririvia.domain.AppLanguage
import com.bririvia.domain.AppThemeMode
import com.bririvia.domain.EffectSize
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.GestureType
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ConfigBackupTest {
    /**
     * toJson, parse, apply the edit, turn it back into a string, then fromJson. Only the edited
     * keys differ from a clean export.
     */
    private fun backup(config: GestureConfig, edit: JSONObject.() -> Unit) =
        ConfigBackup.fromJson(JSONObject(ConfigBackup.toJson(config)).apply(edit).toString())

    @Test
    fun missingFieldTakesItsDefault() {
        val restored = backup(GestureConfig(holdTimeMs = 900L, edgeWidthDp = 20f)) { remove("holdTimeMs") }
        // Only the removed key reverts to the default 350. The untouched edgeWidthDp keeps its
        // exported 20.
        assertEquals(350L, restored.holdTimeMs)
        assertEquals(20f, restored.edgeWidthDp)
    }

    @Test
    fun missingLandscapeRestoresAsCopyOfPortrait() {
        val zone = ZoneConfig(true, 30, mapOf(GestureType.Tap to NavAction.Torch))
        val restored = backup(GestureConfig().withZone(TriggerZone.LeftTop, zone)) { remove("landscapeZones") }
        assertEquals(zone, restored.zone(TriggerZone.LeftTop, landscape = true))
        // With no landscapeZones key, the whole landscape set equals the portrait set, not only
        // the edited zone.
        assertEquals(restored.zones, restored.landscapeZones)
    }

    @Test
    fun unknownEnumNameTakesItsDefault() {
        val config = GestureConfig(effectSize = EffectSize.Huge, themeMode = AppThemeMode.Dark, language = AppLanguage.Russian)
        val restored = backup(config) { put("effectSize", "Giant"); put("themeMode", "Sepia"); put("language", "Klingon") }
        // Each unknown name falls back to its own enum's default: Normal, System and System.
        assertEquals(listOf(EffectSize.Normal, AppThemeMode.System, AppLanguage.System), listOf(restored.effectSize, restored.themeMode, restored.language))
    }
}
