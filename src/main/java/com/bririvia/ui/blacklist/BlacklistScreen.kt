package com.bririvia.ui.blacklist

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Skeleton: completed by its screen's issue.
@Composable
fun BlacklistScreen(onBack: () -> Unit) {
    Text("BlacklistScreen")
}
