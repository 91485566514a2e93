package com.bririvia.domain

/**
 * The full, user-configurable state of BririVia.
 */
data class GestureConfig(
    val enabled: Boolean = false,
    /** Portrait bindings. See [zone] / [withZone] / [forOrientation]. */
    val zones: Map<TriggerZone, ZoneConfig> = Defaults.zones,
    /**
     * Bindings used while the display is rotated (landscape). Seeded from
     * [Defaults.zones]; edited independently of portrait.
     */
    val landscapeZones: Map<TriggerZone, ZoneConfig> = Defaults.zones,
    val edgeWidthDp: Float = 12f,
    val swipeThresholdDp: Float = 30f,
    val holdTimeMs: Long = 350L,
    val doubleTapTimeMs: Long = 300L,
    val hideNavBar: Boolean = false,
    val showEffect: Boolean = true,
    val effectColorArgb: Int = 0xFF006B5F.toInt(),
    val effectSize: EffectSize = EffectSize.Normal,
    /** Width multiplier for the effect. */
    val effectWidth: Float = 1.0f,
    /** Opacity of the effect. */
    val effectAlpha: Float = 0.78f,
    val disableOnLockScreen: Boolean = true,
    val hapticFeedback: Boolean = true,
    /** Suppress triggers entirely while a keyboard/IME is on screen. */
    val disableOnKeyboard: Boolean = false,
    val showTriggerZones: Boolean = true,
    val blacklistedPackages: Set<String> = emptySet(),
    /** Theme override for the app — independent of the rest of the configuration. */
    val themeMode: AppThemeMode = AppThemeMode.System,
    /** UI language override for the app — independent of the rest of the configuration. */
    val language: AppLanguage = AppLanguage.System,
) {
    /** Returns the configured bindings for a zone in the given orientation (empty/disabled if none). */
    fun zone(zone: TriggerZone, landscape: Boolean = false): ZoneConfig =
        maps(landscape)[zone] ?: ZoneConfig()

    /** Returns a copy with one zone's bindings updated, editing the given orientation. */
    fun withZone(zone: TriggerZone, config: ZoneConfig, landscape: Boolean = false): GestureConfig =
        if (landscape) copy(landscapeZones = landscapeZones + (zone to config))
        else copy(zones = zones + (zone to config))

    /** A view of this config where [zones] resolves to the orientation-specific map. */
    fun forOrientation(landscape: Boolean): GestureConfig =
        if (landscape) copy(zones = landscapeZones) else this

    /**
     * Shared by zone(); a zone missing from the chosen map yields a default ZoneConfig() rather
     * than null, so callers always get bindings.
     */
    private fun maps(landscape: Boolean) = if (landscape) landscapeZones else zones

    /**
     * Both zones and landscapeZones default to this same map. The maps are read-only and withZone
     * builds a new one with +, so editing one orientation never changes the other. Zones not
     * listed here read as ZoneConfig() through zone().
     */
    object Defaults {
        /** Default bindings for the trigger zones. */
        val zones: Map<TriggerZone, ZoneConfig> = mapOf(
            TriggerZone.LeftBottom to ZoneConfig(
                enabled = true,
                gestures = mapOf(GestureType.SwipeRight to NavAction.Back),
            ),
            TriggerZone.RightBottom to ZoneConfig(
                enabled = true,
                gestures = mapOf(GestureType.SwipeLeft to NavAction.Back),
            ),
            TriggerZone.BottomLeft to ZoneConfig(
                enabled = true,
                gestures = mapOf(GestureType.SwipeUp to NavAction.Back),
            ),
            TriggerZone.BottomCenter to ZoneConfig(
                enabled = true,
                gestures = mapOf(GestureType.SwipeUp to NavAction.Home),
            ),
            TriggerZone.BottomRight to ZoneConfig(
                enabled = true,
                gestures = mapOf(GestureType.SwipeUp to NavAction.Recents),
            ),
        )
    }

    /**
     * Bounds for effectWidth and effectAlpha; the defaults, 1.0 and 0.78, fall inside them.
     * Nothing in this class clamps values to these bounds.
     */
    companion object {
        /** Min/max for the effect-width multiplier. */
        const val EFFECT_WIDTH_MIN = 0.4f
        /**
         * A multiplier of 0.4 draws the effect at 40% of its base width; 5.0 draws it at five
         * times that width.
         */
        const val EFFECT_WIDTH_MAX = 5.0f

        /** Min/max for the effect opacity (0.0–1.0). */
        const val EFFECT_ALPHA_MIN = 0.0f
        const val EFFECT_ALPHA_MAX = 1.0f
    }
}
