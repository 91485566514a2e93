/*
 * Shows the gesture-zone settings list: the user picks portrait or landscape, turns each edge zone
 * on or off, and opens a zone for editing. The stored GestureConfig comes from GesturePreferences
 * as a flow collected into state. Every change goes back through update, which launches a
 * coroutine that applies a transform to the stored config. The edited orientation is local
 * saveable state passed down to each ZoneRow, so both reads and writes target the chosen set. One
 * content lambda is drawn either bare when embedded or inside a Scaffold with a back button.
 */
package com.bririvia.ui.gestures

import android.content.res.Configuration
import android.widget.Toast
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bririvia.R
import com.bririvia.data.GesturePreferences
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.TriggerZone
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GesturesScreen(
    onBack: () -> Unit,
    onOpenZone: (TriggerZone, Boolean) -> Unit,
    embedded: Boolean = false
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built from the application context and remembered, so recomposition reuses one instance
    // instead of creating a new one each frame.
    val preferences = remember { GesturePreferences(context.applicationContext) }
    // Until the flow's first emission the screen renders a default GestureConfig, so switches and
    // counts briefly show default values.
    val config by preferences.config.collectAsStateWithLifecycle(initialValue = GestureConfig())
    val isLandscape = Configuration.ORIENTATION_LANDSCAPE ==
        LocalConfiguration.current.orientation
    // The device orientation only seeds the first value. rememberSaveable restores the earlier
    // choice after rotation, so turning the device does not switch which set is being edited.
    var editLandscape by rememberSaveable { mutableStateOf(isLandscape) }

    // Each call launches its own coroutine in the composition's scope, and that coroutine is
    // cancelled if this screen leaves composition.
    fun update(block: (GestureConfig) -> GestureConfig) {
        // The block runs on what is stored when the write happens, after any earlier write.
        scope.launch { preferences.update(block) }
    }

    // Takes a modifier so the Scaffold can pass its inner padding, while embedded use passes a
    // plain Modifier.
    val content: @Composable (Modifier) -> Unit = { modifier ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                stringResource(R.string.gestures_orientation_title),
                style = MaterialTheme.typography.titleMedium
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both chips read the same flag, so exactly one of them shows as selected at any
                // time.
                FilterChip(
                    selected = !editLandscape,
                    onClick = { editLandscape = false },
                    label = orientationPortraitLabel
                )
                FilterChip(
                    selected = editLandscape,
                    onClick = { editLandscape = true },
                    label = orientationLandscapeLabel
                )
            }
            Text(
                if (editLandscape) stringResource(R.string.gestures_landscape_hint)
                else stringResource(R.string.gestures_zones_hint),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            // Shown only while editing landscape, because the action overwrites the landscape set
            // with the portrait one.
            if (editLandscape) {
                OutlinedButton(
                    onClick = {
                        update {
                            // Replaces the whole landscape zone set, so any landscape-only edits
                            // are lost. The toast shows as soon as the write is launched, not when
                            // it finishes.
                            it.copy(landscapeZones = it.zones)
                        }
                        Toast.makeText(
                            context,
                            R.string.gestures_copy_portrait_done,
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    content = copyPortraitLabel
                )
            }
            // The three edge groups use the same toggle handler and differ only in their titles
            // and zone lists.
            ZoneGroupTitle(stringResource(R.string.edge_left))
            // Zones are listed in a fixed top-to-bottom order here, independent of any order in
            // TriggerZone.
            for (zone in listOf(TriggerZone.LeftTop, TriggerZone.LeftMiddle, TriggerZone.LeftBottom)) {
                ZoneRow(zone, config, editLandscape, onOpenZone) { enabled ->
                    update {
                        // Copies only the enabled flag and keeps the zone's other fields, such as
                        // gestures. For example, turning off LeftTop while editing landscape reads
                        // the landscape LeftTop entry, sets enabled to false, and withZone stores
                        // it back in the landscape set.
                        val z = it.zone(zone, editLandscape).copy(enabled = enabled)
                        it.withZone(zone, z, editLandscape)
                    }
                }
            }
            ZoneGroupTitle(stringResource(R.string.edge_right))
            // Right edge, same handling as the left group.
            for (zone in listOf(TriggerZone.RightTop, TriggerZone.RightMiddle, TriggerZone.RightBottom)) {
                ZoneRow(zone, config, editLandscape, onOpenZone) { enabled ->
                    update {
                        val z = it.zone(zone, editLandscape).copy(enabled = enabled)
                        it.withZone(zone, z, editLandscape)
                    }
                }
            }
            ZoneGroupTitle(stringResource(R.string.edge_bottom))
            // Bottom edge zones run left to right, same handling as the side groups.
            for (zone in listOf(TriggerZone.BottomLeft, TriggerZone.BottomCenter, TriggerZone.BottomRight)) {
                ZoneRow(zone, config, editLandscape, onOpenZone) { enabled ->
                    update {
                        val z = it.zone(zone, editLandscape).copy(enabled = enabled)
                        it.withZone(zone, z, editLandscape)
                    }
                }
            }
        }
    }

    // When embedded, the host supplies any app bar and insets, so no Scaffold padding is applied.
    if (embedded) {
        content(Modifier)
    } else {
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = titleLabel,
                    navigationIcon = {
                        TextButton(onClick = onBack) { Text("←") }
                    }
                )
            }
        ) { padding ->
            content(Modifier.padding(padding))
        }
    }
}

@Composable
private fun ZoneGroupTitle(title: String) {
    Text(title, style = MaterialTheme.typography.titleMedium)
}

/**
 * Both the text column and the edit button open the same zone for the orientation being viewed.
 * The switch has no local state: it only flips after the stored config emits the new value.
 */
@Composable
private fun ZoneRow(
    zone: TriggerZone,
    config: GestureConfig,
    landscape: Boolean,
    onOpenZone: (TriggerZone, Boolean) -> Unit,
    onEnabled: (Boolean) -> Unit
) {
    val zoneCfg = config.zone(zone, landscape)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable { onOpenZone(zone, landscape) }
        ) {
            Text(zoneLabel(zone), style = MaterialTheme.typography.bodyLarge)
            // The count is the number of gestures mapped to this zone in the selected orientation,
            // and it is shown even when the zone is disabled.
            Text(
                stringResource(R.string.zone_mapped_count, zoneCfg.gestures.size),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        TextButton(onClick = { onOpenZone(zone, landscape) }, content = zoneEditLabel)
        Switch(checked = zoneCfg.enabled, onCheckedChange = onEnabled)
    }
}

/**
 * The when has no else branch, so it compiles only while these nine cases cover every TriggerZone
 * value.
 */
@Composable
fun zoneLabel(zone: TriggerZone): String = when (zone) {
    TriggerZone.LeftTop -> stringResource(R.string.zone_left_top)
    TriggerZone.LeftMiddle -> stringResource(R.string.zone_left_middle)
    TriggerZone.LeftBottom -> stringResource(R.string.zone_left_bottom)
    TriggerZone.RightTop -> stringResource(R.string.zone_right_top)
    TriggerZone.RightMiddle -> stringResource(R.string.zone_right_middle)
    TriggerZone.RightBottom -> stringResource(R.string.zone_right_bottom)
    TriggerZone.BottomLeft -> stringResource(R.string.zone_bottom_left)
    TriggerZone.BottomCenter -> stringResource(R.string.zone_bottom_center)
    TriggerZone.BottomRight -> stringResource(R.string.zone_bottom_right)
}
