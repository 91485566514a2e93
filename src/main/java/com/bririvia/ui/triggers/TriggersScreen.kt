/*
 * Shows a settings screen whose three sliders and one switch edit the stored gesture
 * configuration. The screen reads the configuration from GesturePreferences as lifecycle-aware
 * state and draws every control from that state. Each control change goes through the local update
 * helper, which launches a coroutine that hands a transform to the preferences store. The controls
 * hold no values of their own, so what they show changes only once the store emits the new
 * configuration.
 */
package com.bririvia.ui.triggers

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
import androidx.compose.material3.Slider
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TriggersScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered, so one preferences object serves the screen across recompositions; it is built
    // from the application context rather than the activity context.
    val prefs = remember { GesturePreferences(context.applicationContext) }
    // Until the first stored value arrives, the screen shows the defaults of GestureConfig(), and
    // collection pauses while the lifecycle is below started.
    val cfg by prefs.config.collectAsStateWithLifecycle(initialValue = GestureConfig())

    // Applies the change to the stored config, after any earlier write, and stores it.
    fun update(block: (GestureConfig) -> GestureConfig) {
        // Launched in the composition's scope, so writes still pending when the screen leaves
        // composition are cancelled.
        scope.launch { prefs.update(block) }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.triggers_title)) },
                navigationIcon = { TextButton(onClick = onBack) { Text(stringResource(R.string.action_back)) } },
            )
        },
    ) { pad ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(pad)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                stringResource(R.string.triggers_swipe, cfg.swipeThresholdDp.toInt()),
                style = MaterialTheme.typography.titleSmall,
            )
            // onValueChange fires repeatedly while dragging, so each step of a drag launches its
            // own write; the label above truncates the dp value with toInt, so 47.9 shows as 47.
            Slider(
                value = cfg.swipeThresholdDp,
                onValueChange = { v -> update { it.copy(swipeThresholdDp = v) } },
                valueRange = 16f..80f,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                stringResource(R.string.triggers_hold, cfg.holdTimeMs.toInt()),
                style = MaterialTheme.typography.titleSmall,
            )
            // toLong drops the fraction, so a slider position of 412.7 stores 412 ms; the slider
            // itself keeps positions within 150 to 800.
            Slider(
                value = cfg.holdTimeMs.toFloat(),
                onValueChange = { v -> update { it.copy(holdTimeMs = v.toLong()) } },
                valueRange = 150f..800f,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                stringResource(R.string.triggers_double_tap, cfg.doubleTapTimeMs.toInt()),
                style = MaterialTheme.typography.titleSmall,
            )
            // Converts the same way as the hold slider, with positions kept within 150 to 600 ms.
            Slider(
                value = cfg.doubleTapTimeMs.toFloat(),
                onValueChange = { v -> update { it.copy(doubleTapTimeMs = v.toLong()) } },
                valueRange = 150f..600f,
                modifier = Modifier.fillMaxWidth(),
            )
            // The label takes weight 1f, so it fills the width the switch leaves and the switch
            // stays at the row's end; top alignment keeps a wrapped label's first line level with
            // the top of the switch.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Text(
                    stringResource(R.string.triggers_show_zones),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Switch(
                    checked = cfg.showTriggerZones,
                    onCheckedChange = { on -> update { it.copy(showTriggerZones = on) } },
                )
            }
        }
    }
}
