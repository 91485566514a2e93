package com.bririvia.ui.behavior

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Skeleton: completed by its screen's issue.
@Composable
fun BehaviorScreen(onBack: () -> Unit) {
    Text("BehaviorScreen")
}
