package com.bririvia.ui.navbar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * material3's Text has a JVM name that Java cannot write (Text-Nvy7gAk); the Java label lambdas
 * of ComposableSingletons$NavBarScreenKt show their string through this instead.
 */
@Composable
fun NavBarText(text: String) {
    Text(text)
}
