package com.bririvia.ui.setup

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bririvia.R

// Skeleton: completed by its screen's issue.
@Composable
fun SetupScreen(onOpenMain: () -> Unit, onBack: () -> Unit) {
    Text(stringResource(R.string.setup_title))
}
