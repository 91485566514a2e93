package com.bririvia.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Skeleton: completed by its screen's issue.
@Composable
fun SettingsScreen(onBack: () -> Unit, onOpenSetup: () -> Unit) {
    Text("SettingsScreen")
}
