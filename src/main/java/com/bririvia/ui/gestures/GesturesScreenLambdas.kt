/*
 * Holds the text slots of the gestures screen as top-level composable lambdas. Each one reads a
 * string resource when composed and shows it in a Text. Since each is a property that is
 * initialized once, every recomposition gets the same lambda instance.
 */
package com.bririvia.ui.gestures

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bririvia.R

internal val orientationPortraitLabel: @Composable () -> Unit = { Text(stringResource(R.string.gestures_orientation_portrait)) }

internal val orientationLandscapeLabel: @Composable () -> Unit = { Text(stringResource(R.string.gestures_orientation_landscape)) }

/**
 * The RowScope receiver goes unused in the body. It only lets the lambda be passed where a
 * row-style content slot is expected.
 */
internal val copyPortraitLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.gestures_copy_portrait)) }

internal val titleLabel: @Composable () -> Unit = { Text(stringResource(R.string.gestures_title)) }

internal val backLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_back)) }

internal val zoneEditLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.zone_edit)) }
