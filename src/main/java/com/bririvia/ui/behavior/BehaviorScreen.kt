/*
 * Edits three on/off flags of the stored GestureConfig: haptic feedback, disabling over the
 * keyboard and disabling on the lock screen. The screen collects GesturePreferences.config as
 * state and shows each flag in a SwitchRow. A toggle launches preferences.update with a copy that
 * changes only that flag. SwitchRow lays out a title, an optional hint and the switch.
 */
package com.bririvia.ui.behavior

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bririvia.R
import com.bririvia.data.GesturePreferences
import com.bririvia.domain.GestureConfig
import kotlinx.coroutines.launch

/** Switches for haptics and for blocking gestures over the keyboard and the lock screen. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BehaviorScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one GesturePreferences across recompositions. It is built on the application
    // context rather than the activity.
    val preferences = remember { GesturePreferences(context.applicationContext) }
    // Until the store emits, the switches show the defaults of GestureConfig(). Collection pauses
    // while the lifecycle is below STARTED.
    val config by preferences.config.collectAsStateWithLifecycle(GestureConfig())

    // Writes run in the composition's scope, so one still pending when the screen leaves
    // composition is cancelled.
    fun update(block: GestureConfig.() -> GestureConfig) {
        scope.launch { preferences.update(block) }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.behavior_title)) },
                navigationIcon = { TextButton(onClick = onBack) { Text(stringResource(R.string.action_back)) } },
            )
        },
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The switch state comes only from config, so a switch flips when the store emits the
            // new value, not on the tap itself.
            SwitchRow(R.string.behavior_haptic, R.string.behavior_haptic_hint, config.hapticFeedback) { on ->
                update { copy(hapticFeedback = on) }
            }
            SwitchRow(R.string.behavior_keyboard, R.string.behavior_keyboard_hint, config.disableOnKeyboard) { on ->
                update { copy(disableOnKeyboard = on) }
            }
            // With a null hint, SwitchRow shows only the title.
            SwitchRow(R.string.behavior_lock, null, config.disableOnLockScreen) { on ->
                update { copy(disableOnLockScreen = on) }
            }
        }
    }
}

@Composable
private fun SwitchRow(title: Int, hint: Int?, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the texts all the width the switch leaves, which keeps the switch at
        // the row's end.
        Column(Modifier.weight(1f)) {
            Text(stringResource(title), style = MaterialTheme.typography.bodyLarge)
            if (hint != null) {
                Text(stringResource(hint), style = MaterialTheme.typography.bodyMedium)
            }
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
