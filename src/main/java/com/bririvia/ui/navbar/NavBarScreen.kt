package com.bririvia.ui.navbar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Skeleton: completed by its screen's issue.
@Composable
fun NavBarScreen(onBack: () -> Unit) {
    Text("NavBarScreen")
}
