package com.bririvia.ui.about

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Skeleton: completed by its screen's issue.
@Composable
fun AboutScreen(onBack: () -> Unit) {
    Text("AboutScreen")
}
