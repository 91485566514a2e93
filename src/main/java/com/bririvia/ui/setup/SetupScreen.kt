/*
 * Shows a one-step setup page. The accessibility service state from rememberAccessibilityEnabled
 * drives a status label, its colour and the grant button's text. The grant button opens the system
 * accessibility settings, and the done button hands navigation back to the caller through
 * onOpenMain. Nothing is written here; the screen only reflects the value it gets when it
 * recomposes.
 */
package com.bririvia.ui.setup

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bririvia.R
import com.bririvia.ui.home.rememberAccessibilityEnabled

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SetupScreen(onOpenMain: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    // The single input of this screen; every state-dependent text and colour below switches on
    // this one boolean.
    val accessibilityEnabled = rememberAccessibilityEnabled()

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.setup_title)) },
                navigationIcon = { TextButton(onClick = onBack) { Text(stringResource(R.string.action_back)) } },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                stringResource(R.string.setup_subtitle),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // weight(1f) lets the title take the remaining width and pushes the status to
                    // the row's end.
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            stringResource(R.string.perm_accessibility),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // Primary when granted and error when missing, so the status reads at a
                        // glance next to the title.
                        Text(
                            stringResource(if (accessibilityEnabled) R.string.status_ok else R.string.status_missing),
                            color = if (accessibilityEnabled) MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.error,
                        )
                    }
                    Text(
                        stringResource(R.string.setup_accessibility_desc),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The button stays active after the service is granted so the user can still
                    // reach the settings page; only its label changes.
                    OutlinedButton(
                        onClick = { context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)) },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(if (accessibilityEnabled) R.string.setup_granted else R.string.setup_grant))
                    }
                }
            }
            // Enabled whatever the service state, so the user can go on to the main screen without
            // granting.
            Button(onClick = onOpenMain, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.setup_done))
            }
        }
    }
}
