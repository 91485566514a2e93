/*
 * Picks one of two fixed Material colour schemes from darkTheme and passes content through; roles
 * not set here keep the library defaults, and no dynamic colour is used.
 */
package com.bririvia.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The app's teal, as EffectPalette's first colours.
private val LightColors = lightColorScheme(
    primary = Color(0xFF006B5F),
    onPrimary = Color.White,
    primaryContainer = Color(0xFF6BE6D4),
    onPrimaryContainer = Color(0xFF00201C),
    secondary = Color(0xFF4B6356),
)

/**
 * The dark primary reuses the light primaryContainer value, keeping the same accent in both modes.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF6BE6D4),
    onPrimary = Color(0xFF003731),
    primaryContainer = Color(0xFF005047),
    onPrimaryContainer = Color(0xFF89F8E6),
    secondary = Color(0xFFB1CCBD),
)

@Composable
fun BririviaTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
