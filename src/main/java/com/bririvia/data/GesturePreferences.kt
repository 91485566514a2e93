/*
 * Stores GestureConfig in a Preferences DataStore and rebuilds it on each change of the stored
 * data. config maps raw preferences to a GestureConfig with per-key defaults. It reads portrait
 * zones first, and landscape zones only when landscape enabled keys exist. update(config) writes
 * every field and both zone sets in one edit. update(change) does read, change and write under a
 * Mutex shared by all instances.
 */
package com.bririvia.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.bririvia.domain.AppLanguage
import com.bririvia.domain.AppThemeMode
import com.bririvia.domain.EffectSize
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.GestureType
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The top-level delegate gives one DataStore per process for this file name, and every
 * GesturePreferences instance uses it.
 */
private val Context.gestureDataStore: DataStore<Preferences> by preferencesDataStore(name = "gesture_preferences_v3")

/**
 * Persists [GestureConfig] to a Preferences DataStore and exposes it as a Flow.
 *
 * Zone-specific settings (enabled, height, and each gesture -> action mapping)
 * are stored flat with composite keys: "<zoneKey>_enabled", "<zoneKey>_height",
 * and "<zoneKey>_<gestureKey>". Missing entries fall back to the defaults.
 *
 * Landscape zones share the same keys behind a [LAND_PREFIX], so landscape is a
 * separately tunable mode that falls back to the portrait values while unset.
 */
class GesturePreferences(private val context: Context) {

    // Even an empty store emits a full GestureConfig built entirely from the defaults below, which
    // equal those in ConfigBackup.fromJson.
    val config: Flow<GestureConfig> = context.gestureDataStore.data.map { p ->
        val portrait = readZones(p, prefix = "")
        // If any landscape key exists, landscape has its own customisation.
        val landscape = if (TriggerZone.entries.any { p[enabledKey(it, LAND_PREFIX)] != null }) {
            // An unset landscape key falls back to the portrait value for the same zone, not to
            // the defaults.
            readZones(p, prefix = LAND_PREFIX, fallback = portrait)
        } else {
            // With no landscape enabled key at all, landscape is the very same map as portrait.
            portrait
        }
        GestureConfig(
            enabled = p[Keys.ENABLED] ?: false,
            zones = portrait,
            landscapeZones = landscape,
            edgeWidthDp = p[Keys.EDGE_WIDTH] ?: 12f,
            swipeThresholdDp = p[Keys.SWIPE_THRESHOLD] ?: 30f,
            holdTimeMs = p[Keys.HOLD_TIME] ?: 350L,
            doubleTapTimeMs = p[Keys.DOUBLE_TAP_TIME] ?: 300L,
            hideNavBar = p[Keys.HIDE_NAV] ?: false,
            showEffect = p[Keys.SHOW_EFFECT] ?: true,
            effectColorArgb = p[Keys.EFFECT_COLOR] ?: 0xFF006B5F.toInt(),
            effectSize = p[Keys.EFFECT_SIZE]?.toEffectSize() ?: EffectSize.Normal,
            effectWidth = p[Keys.EFFECT_WIDTH] ?: 1.0f,
            effectAlpha = p[Keys.EFFECT_ALPHA] ?: 0.78f,
            disableOnLockScreen = p[Keys.DISABLE_LOCK] ?: true,
            hapticFeedback = p[Keys.HAPTIC] ?: true,
            disableOnKeyboard = p[Keys.DISABLE_KEYBOARD] ?: false,
            showTriggerZones = p[Keys.SHOW_ZONES] ?: true,
            blacklistedPackages = p[Keys.BLACKLIST] ?: emptySet(),
            themeMode = AppThemeMode.fromStorage(p[Keys.THEME_MODE]),
            language = AppLanguage.fromStorage(p[Keys.LANGUAGE]),
        )
    }

    // Writes only the enabled key in its own edit and leaves all other keys untouched.
    suspend fun setEnabled(enabled: Boolean) {
        context.gestureDataStore.edit { it[Keys.ENABLED] = enabled }
    }

    // Everything is written in one edit. Both zone sets are always stored, so after any call land_
    // enabled keys exist for every zone. From then on config reads landscape from its own keys.
    suspend fun update(config: GestureConfig) {
        context.gestureDataStore.edit { p ->
            p[Keys.ENABLED] = config.enabled
            p[Keys.EDGE_WIDTH] = config.edgeWidthDp
            p[Keys.SWIPE_THRESHOLD] = config.swipeThresholdDp
            p[Keys.HOLD_TIME] = config.holdTimeMs
            p[Keys.DOUBLE_TAP_TIME] = config.doubleTapTimeMs
            p[Keys.HIDE_NAV] = config.hideNavBar
            p[Keys.SHOW_EFFECT] = config.showEffect
            p[Keys.EFFECT_COLOR] = config.effectColorArgb
            p[Keys.EFFECT_SIZE] = config.effectSize.name
            p[Keys.EFFECT_WIDTH] = config.effectWidth
            p[Keys.EFFECT_ALPHA] = config.effectAlpha
            p[Keys.DISABLE_LOCK] = config.disableOnLockScreen
            p[Keys.HAPTIC] = config.hapticFeedback
            p[Keys.DISABLE_KEYBOARD] = config.disableOnKeyboard
            p[Keys.SHOW_ZONES] = config.showTriggerZones
            p[Keys.BLACKLIST] = config.blacklistedPackages
            p[Keys.THEME_MODE] = config.themeMode.name
            p[Keys.LANGUAGE] = config.language.name
            writeZones(p, config.zones, prefix = "")
            writeZones(p, config.landscapeZones, prefix = LAND_PREFIX)
        }
    }

    /**
     * Applies [change] to the stored config and stores the result. Calls run one at a time, so each
     * change starts from the one before it and none is lost.
     */
    suspend fun update(change: (GestureConfig) -> GestureConfig) =
        writes.withLock { update(change(config.first())) }

    // ---- zone (de)serialisation --------------------------------------------

    private fun readZones(
        p: Preferences,
        prefix: String,
        fallback: Map<TriggerZone, ZoneConfig> = GestureConfig.Defaults.zones,
    ): Map<TriggerZone, ZoneConfig> {
        // Every TriggerZone gets an entry, and for each field a stored value wins over the
        // fallback zone. For example, with portrait as fallback, an unset land_ height returns the
        // portrait height.
        return TriggerZone.entries.associateWith { zone ->
            val base = fallback[zone] ?: ZoneConfig()
            ZoneConfig(
                enabled = p[enabledKey(zone, prefix)] ?: base.enabled,
                triggerHeightDp = p[heightKey(zone, prefix)] ?: base.triggerHeightDp,
                gestures = zone.assignableGestures().mapNotNull { gesture ->
                    val stored = p[gestureKey(zone, gesture, prefix)]
                    // A stored string that decodes to null falls back to base. One that decodes to
                    // NavAction.None is kept here and dropped on the next line, so a stored None
                    // removes a default mapping rather than restoring it.
                    val action = stored?.toNavAction() ?: base.gestures[gesture]
                    action?.takeIf { it != NavAction.None }?.let { gesture to it }
                }.toMap(),
            )
        }
    }

    // Writes all three key kinds for every zone and every assignable gesture. A zone missing from
    // the map is stored as ZoneConfig(), and each gesture stores actionFor(gesture).encode().
    private fun writeZones(
        p: MutablePreferences,
        zones: Map<TriggerZone, ZoneConfig>,
        prefix: String,
    ) {
        for (zone in TriggerZone.entries) {
            val cfg = zones[zone] ?: ZoneConfig()
            p[enabledKey(zone, prefix)] = cfg.enabled
            p[heightKey(zone, prefix)] = cfg.triggerHeightDp
            for (gesture in zone.assignableGestures()) {
                p[gestureKey(zone, gesture, prefix)] = cfg.actionFor(gesture).encode()
            }
        }
    }

    // Keys use the lowercased enum name, so renaming a TriggerZone entry leaves its old values
    // unread. gestureKey depends on GestureType.key in the same way.
    private fun enabledKey(zone: TriggerZone, prefix: String) =
        booleanPreferencesKey("$prefix${zone.name.lowercase()}_enabled")

    private fun heightKey(zone: TriggerZone, prefix: String) =
        intPreferencesKey("$prefix${zone.name.lowercase()}_height")

    private fun gestureKey(zone: TriggerZone, gesture: GestureType, prefix: String) =
        stringPreferencesKey("$prefix${zone.name.lowercase()}_${gesture.key}")

    private fun String.toNavAction(): NavAction? = NavAction.decode(this)

    // valueOf throws on an unknown name, so runCatching maps that case to Normal.
    private fun String.toEffectSize(): EffectSize =
        runCatching { EffectSize.valueOf(this) }.getOrDefault(EffectSize.Normal)

    companion object {
        // Prepended to zone keys for landscape, giving names such as land_<zone>_height.
        private const val LAND_PREFIX = "land_"
        // Held in the companion, so one lock serialises update(change) across every
        // GesturePreferences instance.
        private val writes = Mutex()
    }

    // Storage names and value types for top-level settings. Changing a name here leaves the value
    // stored under the old name unread.
    private object Keys {
        val ENABLED = booleanPreferencesKey("enabled")
        val EDGE_WIDTH = floatPreferencesKey("edge_width_dp")
        val SWIPE_THRESHOLD = floatPreferencesKey("swipe_threshold_dp")
        val HOLD_TIME = longPreferencesKey("hold_time_ms")
        val DOUBLE_TAP_TIME = longPreferencesKey("double_tap_time_ms")
        val HIDE_NAV = booleanPreferencesKey("hide_nav_bar")
        val SHOW_EFFECT = booleanPreferencesKey("show_effect")
        val EFFECT_COLOR = intPreferencesKey("effect_color")
        val EFFECT_SIZE = stringPreferencesKey("effect_size")
        val EFFECT_WIDTH = floatPreferencesKey("effect_width")
        val EFFECT_ALPHA = floatPreferencesKey("effect_alpha")
        val DISABLE_LOCK = booleanPreferencesKey("disable_on_lock")
        val HAPTIC = booleanPreferencesKey("haptic_feedback")
        val DISABLE_KEYBOARD = booleanPreferencesKey("disable_on_keyboard")
        val SHOW_ZONES = booleanPreferencesKey("show_trigger_zones")
        val BLACKLIST = stringSetPreferencesKey("app_blacklist")
        val THEME_MODE = stringPreferencesKey("theme_mode")
        val LANGUAGE = stringPreferencesKey("language")
    }
}
