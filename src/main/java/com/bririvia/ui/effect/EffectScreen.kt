/*
 * Renders the touch-effect settings screen by reading the stored gesture config as Compose state
 * and writing each control change back to GesturePreferences. Every control is drawn from the
 * collected config, and every interaction goes through the local update helper, which launches a
 * copy-based transform in a coroutine. As a result, switches, chips, sliders and swatches move
 * only when the stored value emits again. Size chips come from EffectSize.entries with labels from
 * sizeLabel, color swatches come from EffectPalette.colors, and width and alpha are shown as
 * rounded percentages.
 */
package com.bririvia.ui.effect

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bririvia.R
import com.bririvia.data.GesturePreferences
import com.bririvia.domain.EffectPalette
import com.bririvia.domain.EffectSize
import com.bririvia.domain.GestureConfig
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/** Controls for the touch effect: visibility, size, width, alpha and color. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun EffectScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built once per composition through remember, on the application context rather than the
    // Activity, so recompositions reuse the same preferences object.
    val preferences = remember { GesturePreferences(context.applicationContext) }
    // Until the store emits its first value, the screen draws a default GestureConfig. Collection
    // pauses while the lifecycle is below STARTED.
    val config by preferences.config.collectAsStateWithLifecycle(GestureConfig())

    fun update(block: GestureConfig.() -> GestureConfig) {
        // Applies the change to the stored config, after any earlier write. The screen shows the
        // change only once the preferences flow emits it.
        scope.launch { preferences.update(block) }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.effect_title)) },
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
            Row(Modifier.fillMaxWidth()) {
                // The weight on the label takes all free width, which pushes the switch to the
                // row's end.
                Text(stringResource(R.string.effect_show), Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                Switch(
                    checked = config.showEffect,
                    onCheckedChange = { show -> update { copy(showEffect = show) } },
                )
            }

            Text(stringResource(R.string.effect_size), style = MaterialTheme.typography.titleMedium)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp),
            ) {
                // One chip per enum constant in declaration order. Only a chip whose constant
                // equals config.effectSize shows as selected.
                EffectSize.entries.forEach { size ->
                    FilterChip(
                        selected = config.effectSize == size,
                        onClick = { update { copy(effectSize = size) } },
                        label = { Text(sizeLabel(size)) },
                    )
                }
            }

            // The fraction is scaled to a whole percent for the format argument; for example, a
            // width of 0.35 becomes 35.
            Text(
                stringResource(R.string.effect_width, (config.effectWidth * 100).roundToInt()),
                style = MaterialTheme.typography.titleMedium,
            )
            // onValueChange fires on each drag step, so each step launches its own write. The
            // thumb follows config, so it moves only as those writes come back through the flow.
            // The range comes from the bounds declared on GestureConfig.
            Slider(
                value = config.effectWidth,
                onValueChange = { width -> update { copy(effectWidth = width) } },
                modifier = Modifier.fillMaxWidth(),
                valueRange = GestureConfig.EFFECT_WIDTH_MIN..GestureConfig.EFFECT_WIDTH_MAX,
            )

            // Same percent conversion as width; for example, an alpha of 0.8 is shown as 80.
            Text(
                stringResource(R.string.effect_alpha, (config.effectAlpha * 100).roundToInt()),
                style = MaterialTheme.typography.titleMedium,
            )
            // Like the width slider, the alpha slider writes on every step and is bounded by the
            // GestureConfig alpha limits.
            Slider(
                value = config.effectAlpha,
                onValueChange = { alpha -> update { copy(effectAlpha = alpha) } },
                modifier = Modifier.fillMaxWidth(),
                valueRange = GestureConfig.EFFECT_ALPHA_MIN..GestureConfig.EFFECT_ALPHA_MAX,
            )

            Text(stringResource(R.string.effect_color), style = MaterialTheme.typography.titleMedium)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Selection compares the stored ARGB value for exact equality, so a stored color
                // that is not in the palette leaves no swatch selected.
                EffectPalette.colors.forEach { argb ->
                    val selected = config.effectColorArgb == argb
                    // Clip comes before background so the fill is circular, and clickable comes
                    // after clip so the touch area and ripple stay inside the circle. A selected
                    // swatch gets a 3 dp primary ring, and others get a 1 dp outline ring.
                    Box(
                        Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(Color(argb))
                            .border(
                                width = if (selected) 3.dp else 1.dp,
                                color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                                shape = CircleShape,
                            )
                            .clickable { update { copy(effectColorArgb = argb) } },
                    )
                }
            }
        }
    }
}

/**
 * Because the when is used as an expression, it must cover every EffectSize. Adding a constant
 * without a label here stops compilation.
 */
@Composable
private fun sizeLabel(size: EffectSize): String = when (size) {
    EffectSize.Small -> stringResource(R.string.effect_size_small)
    EffectSize.Normal -> stringResource(R.string.effect_size_normal)
    EffectSize.Large -> stringResource(R.string.effect_size_large)
    EffectSize.Huge -> stringResource(R.string.effect_size_huge)
}
