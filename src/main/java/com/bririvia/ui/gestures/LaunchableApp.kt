/*
 * Pairs an app's package name with its display label.
 */
package com.bririvia.ui.gestures

internal data class LaunchableApp(val packageName: String, val label: String)
