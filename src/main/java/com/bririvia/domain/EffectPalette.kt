/*
 * A fixed list of effect colors as ARGB ints. Its first entry equals the default effectColorArgb
 * used by ConfigBackup and GesturePreferences.
 */
package com.bririvia.domain

object EffectPalette {
    /** Palette colors as ARGB ints. */
    val colors: List<Int> = listOf(
        0xFF006B5F.toInt(), 0xFF6BE6D4.toInt(), 0xFF4B6356.toInt(), 0xFF0A6B60.toInt(),
        0xFF009688.toInt(), 0xFF00BCD4.toInt(), 0xFF03A9F4.toInt(), 0xFF2196F3.toInt(),
        0xFF3F51B5.toInt(), 0xFF8BC34A.toInt(), 0xFF4CAF50.toInt(), 0xFFF8E287.toInt(),
        0xFFFFC107.toInt(), 0xFFFF9800.toInt(), 0xFFE64A19.toInt(), 0xFFF44336.toInt(),
        0xFFE91E63.toInt(), 0xFF9C27B0.toInt(), 0xFF607D8B.toInt(), 0xFF9E9E9E.toInt(),
        0xFFFFFFFF.toInt(), 0xFF000000.toInt(),
    )
}
