package com.bririvia.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Skeleton: completed by its screen's issue.
@Composable
fun HomeScreen(onOpenSetup: () -> Unit, onOpenNavBar: () -> Unit, onOpenTriggers: () -> Unit, onOpenEffect: () -> Unit, onOpenBehavior: () -> Unit, onOpenBlacklist: () -> Unit, onOpenSettings: () -> Unit, onOpenAbout: () -> Unit) {
    Text("HomeScreen")
}
