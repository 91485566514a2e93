/*
 * Turns a GestureConfig into an indented JSON string and back. toJson writes every top-level
 * setting plus the portrait and landscape zone maps. fromJson reads each field with an opt getter
 * and a fixed default, so partial files still load. Both zone helpers walk every TriggerZone
 * entry, so every zone gets a value whatever the input held.
 */
package com.bririvia.data

import com.bririvia.domain.AppLanguage
import com.bririvia.domain.AppThemeMode
import com.bririvia.domain.EffectSize
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON export/import of all user settings (everything in [GestureConfig]).
 *
 * Pure JSON ↔ domain mapping, free of Android types: [fromJson] reads back what
 * [toJson] produced and falls back to defaults for any field missing from the file.
 */
object ConfigBackup {

    /** Schema version written into every backup. */
    const val FORMAT_VERSION = 1

    const val MIME_TYPE = "application/json"
    const val FILE_PREFIX = "bririvia-backup"

    /**
     * Float settings go in as doubles so that fromJson's optDouble reads them back, and widening
     * then narrowing keeps the value (12f becomes 12.0, then 12f again). Enums are written by
     * name, and the output is indented two spaces.
     */
    fun toJson(config: GestureConfig): String = JSONObject().apply {
        put("formatVersion", FORMAT_VERSION)
        put("app", "bririvia")
        put("enabled", config.enabled)
        put("edgeWidthDp", config.edgeWidthDp.toDouble())
        put("swipeThresholdDp", config.swipeThresholdDp.toDouble())
        put("holdTimeMs", config.holdTimeMs)
        put("doubleTapTimeMs", config.doubleTapTimeMs)
        put("hideNavBar", config.hideNavBar)
        put("showEffect", config.showEffect)
        put("effectColorArgb", config.effectColorArgb)
        put("effectSize", config.effectSize.name)
        put("effectWidth", config.effectWidth.toDouble())
        put("effectAlpha", config.effectAlpha.toDouble())
        put("disableOnLockScreen", config.disableOnLockScreen)
        put("hapticFeedback", config.hapticFeedback)
        put("disableOnKeyboard", config.disableOnKeyboard)
        put("showTriggerZones", config.showTriggerZones)
        put("themeMode", config.themeMode.name)
        put("language", config.language.name)
        // The set is copied to a list for the JSONArray constructor, so element order follows the
        // set's iteration order.
        put("blacklistedPackages", JSONArray(config.blacklistedPackages.toList()))
        put("zones", zonesToJson(config.zones))
        put("landscapeZones", zonesToJson(config.landscapeZones))
    }.toString(2)

    /**
     * JSONObject(raw) throws on text that is not a JSON object, so a failed import surfaces here;
     * every later read falls back instead of throwing.
     */
    fun fromJson(raw: String): GestureConfig {
        val json = JSONObject(raw)
        val defaults = GestureConfig.Defaults
        val portrait = zonesFromJson(json.optJSONObject("zones"), defaults.zones)
        // Landscape falls back to the portrait map just read, not to the defaults. A file with
        // zones but no landscapeZones therefore gives equal portrait and landscape maps. A file
        // with neither gives GestureConfig.Defaults.zones for both.
        val landscape = zonesFromJson(json.optJSONObject("landscapeZones"), portrait)
        val blacklist = buildSet {
            json.optJSONArray("blacklistedPackages")?.let { array ->
                for (i in 0 until array.length()) add(array.getString(i))
            }
        }
        // These defaults equal the ones in GesturePreferences.config, so a partial import yields
        // the same values an empty store would. valueOf throws on an unknown effectSize name,
        // which runCatching turns into Normal. fromStorage matches theme and language
        // case-insensitively.
        return GestureConfig(
            enabled = json.optBoolean("enabled", false),
            zones = portrait,
            landscapeZones = landscape,
            edgeWidthDp = json.optDouble("edgeWidthDp", 12.0).toFloat(),
            swipeThresholdDp = json.optDouble(
                "swipeThresholdDp",
                30.0,
            ).toFloat(),
            holdTimeMs = json.optLong("holdTimeMs", 350L),
            doubleTapTimeMs = json.optLong("doubleTapTimeMs", 300L),
            hideNavBar = json.optBoolean("hideNavBar", false),
            showEffect = json.optBoolean("showEffect", true),
            effectColorArgb = json.optInt("effectColorArgb", 0xFF006B5F.toInt()),
            effectSize = json.optString("effectSize", "Normal")
                .let { name -> runCatching { EffectSize.valueOf(name) }.getOrElse { EffectSize.Normal } },
            effectWidth = json.optDouble("effectWidth", 1.0).toFloat(),
            effectAlpha = json.optDouble("effectAlpha", 0.78).toFloat(),
            disableOnLockScreen = json.optBoolean("disableOnLockScreen", true),
            hapticFeedback = json.optBoolean("hapticFeedback", true),
            disableOnKeyboard = json.optBoolean("disableOnKeyboard", false),
            showTriggerZones = json.optBoolean("showTriggerZones", true),
            themeMode = AppThemeMode.fromStorage(json.optString("themeMode", "System")),
            language = AppLanguage.fromStorage(json.optString("language", "System")),
            blacklistedPackages = blacklist,
        )
    }

    /**
     * Gestures are keyed by GestureType.name here, while GesturePreferences keys them by
     * GestureType.key. Only entries present in zoneConfig.gestures are written, so unmapped
     * gestures are absent from the file.
     */
    private fun zonesToJson(zones: Map<TriggerZone, ZoneConfig>): JSONObject = JSONObject().apply {
        TriggerZone.entries.forEach { zone ->
            val zoneConfig = zones[zone] ?: ZoneConfig()
            val gestures = JSONObject().apply {
                zoneConfig.gestures.forEach { (type, action) -> put(type.name, action.encode()) }
            }
            put(
                zone.name,
                JSONObject()
                    .put("enabled", zoneConfig.enabled)
                    .put("triggerHeightDp", zoneConfig.triggerHeightDp)
                    .put("gestures", gestures),
            )
        }
    }

    /**
     * Zones missing from [zonesJson] keep their [fallback] value. For zones present in
     * the file, enabled and triggerHeightDp fall back per field to that same per-zone
     * value, while gestures are taken only from the file.
     */
    private fun zonesFromJson(
        zonesJson: JSONObject?,
        fallback: Map<TriggerZone, ZoneConfig>,
    ): Map<TriggerZone, ZoneConfig> = TriggerZone.entries.associateWith { zone ->
        val base = fallback[zone] ?: ZoneConfig()
        // With no object for this zone, the whole fallback entry is kept, gestures included.
        val zj = zonesJson?.optJSONObject(zone.name) ?: return@associateWith base
        // A zone object without a gestures object gives an empty gesture map, not the fallback's
        // gestures.
        val gesturesJson = zj.optJSONObject("gestures") ?: JSONObject()
        // Only gestures assignable to this zone are looked up, so other keys in the file are
        // ignored. An empty string, an undecodable value or NavAction.None drops the gesture.
        val gestures = zone.assignableGestures().mapNotNull { type ->
            val encoded = gesturesJson.optString(type.name, "")
            val action = encoded.takeIf { it.isNotEmpty() }?.let { NavAction.decode(it) }
            action?.let { type to it }.takeIf { it != null && it.second != NavAction.None }
        }.toMap()
        ZoneConfig(
            enabled = zj.optBoolean("enabled", base.enabled),
            triggerHeightDp = zj.optInt("triggerHeightDp", base.triggerHeightDp),
            gestures = gestures,
        )
    }
}
