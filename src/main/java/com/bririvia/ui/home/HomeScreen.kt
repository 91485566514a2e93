/*
 * Renders the home page: a status card showing whether the accessibility service is enabled, the
 * master gesture switch, and a list of cards that each call one navigation callback. The switch
 * state comes from GesturePreferences' config flow. Switch writes go through setEnabled on a
 * coroutine scope, so the switch moves only after the store emits. The service status comes from
 * rememberAccessibilityEnabled, which re-reads the system setting on every resume, so coming back
 * from the system settings updates the card.
 */
package com.bririvia.ui.home

import androidx.annotation.StringRes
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bririvia.R
import com.bririvia.data.GesturePreferences
import com.bririvia.domain.GestureConfig
import com.bririvia.permissions.PermissionChecker
import kotlinx.coroutines.launch

/**
 * The screen never navigates by itself; each card or button just calls the callback it was given.
 */
@Composable
fun HomeScreen(
    onOpenSetup: () -> Unit,
    onOpenNavBar: () -> Unit,
    onOpenTriggers: () -> Unit,
    onOpenEffect: () -> Unit,
    onOpenBehavior: () -> Unit,
    onOpenBlacklist: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenAbout: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val preferences = remember { GesturePreferences(context.applicationContext) }
    // Shows GestureConfig() defaults until the store's first value arrives, so the switch can show
    // the default state before flipping to the stored one.
    val config by preferences.config.collectAsStateWithLifecycle(GestureConfig())
    // Drives both the status text and whether the setup button appears.
    val ready = rememberAccessibilityEnabled()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    stringResource(if (ready) R.string.home_status_ready else R.string.home_status_setup),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Setup is offered only while the service is off. Once a resume re-read finds the
                // service on, the button disappears.
                if (!ready) {
                    Button(onClick = onOpenSetup, content = ComposableSingletonsHomeScreenKt.setupCtaLabel)
                }
            }
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.home_gestures_enabled),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Writes only the master switch; the screen follows once the store emits.
            Switch(
                checked = config.enabled,
                onCheckedChange = { enabled -> scope.launch { preferences.setEnabled(enabled) } },
            )
        }
        // Cards appear in this order, and each pairs a title resource with a description resource.
        HomeMenuItem(R.string.home_menu_navbar, R.string.home_menu_navbar_desc, onOpenNavBar)
        HomeMenuItem(R.string.home_menu_triggers, R.string.home_menu_triggers_desc, onOpenTriggers)
        HomeMenuItem(R.string.home_menu_effect, R.string.home_menu_effect_desc, onOpenEffect)
        HomeMenuItem(R.string.home_menu_behavior, R.string.home_menu_behavior_desc, onOpenBehavior)
        HomeMenuItem(R.string.home_menu_blacklist, R.string.home_menu_blacklist_desc, onOpenBlacklist)
        HomeMenuItem(R.string.home_menu_settings, R.string.home_menu_settings_desc, onOpenSettings)
        HomeMenuItem(R.string.home_menu_about, R.string.home_menu_about_desc, onOpenAbout)
    }
}

/**
 * Both ids are resolved with stringResource during composition, and the whole card is the click
 * target.
 */
@Composable
private fun HomeMenuItem(@StringRes title: Int, @StringRes description: Int, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
            Text(
                stringResource(description),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Whether the accessibility service is on, read again each time the screen resumes, since the
 * user turns it on in the system settings and comes back.
 */
@Composable
internal fun rememberAccessibilityEnabled(): Boolean {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The initial value is read synchronously on first composition, so the first frame already
    // reflects the current setting.
    var enabled by remember { mutableStateOf(PermissionChecker.isAccessibilityEnabled(context)) }
    // Keyed on the lifecycle owner: if the owner changes, the old observer is removed and a new
    // one is added. Adding an observer to a lifecycle that is already resumed replays ON_RESUME to
    // it, so the setting is read again right after registration.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Writing an equal value does not trigger recomposition; only a real change
                // redraws the status card.
                enabled = PermissionChecker.isAccessibilityEnabled(context)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops callbacks from writing state for a screen that
        // has left composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    return enabled
}
