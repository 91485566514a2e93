/*
 * Holds the text slots for the zone detail screen and its dialogs as top-level composable lambdas.
 * Each one is created once and resolves its string resource only when composed, so a change of
 * locale or configuration shows up on the next composition. The receiver type picks the slot it
 * fits: RowScope for row-style button content, LazyItemScope for items in a lazy list, and no
 * receiver for plain title or label slots. Several values share one string resource, so editing
 * that resource changes every slot that uses it.
 */
package com.bririvia.ui.gestures

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bririvia.R

/**
 * This shows the same action_back text as backLabel in the gestures screen file, but it is a
 * separate instance.
 */
internal val zoneBackLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_back)) }

internal val copyFromLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.zone_copy_from)) }

internal val copyToLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.zone_copy_to)) }

/**
 * SectionHeader gets the resolved string. The LazyItemScope receiver lets this lambda be passed
 * directly as the content of a lazy list item.
 */
internal val navigationSectionHeader: @Composable LazyItemScope.() -> Unit = { SectionHeader(stringResource(R.string.action_section_navigation)) }

internal val systemSectionHeader: @Composable LazyItemScope.() -> Unit = { SectionHeader(stringResource(R.string.action_section_system)) }

internal val volumeSectionHeader: @Composable LazyItemScope.() -> Unit = { SectionHeader(stringResource(R.string.action_section_volume)) }

internal val mediaSectionHeader: @Composable LazyItemScope.() -> Unit = { SectionHeader(stringResource(R.string.action_section_media)) }

internal val launchSectionHeader: @Composable LazyItemScope.() -> Unit = { SectionHeader(stringResource(R.string.action_section_launch)) }

internal val actionPickerCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

/**
 * This has no receiver, so it fits a dialog title slot and not a button.
 */
internal val pickAppLabel: @Composable () -> Unit = { Text(stringResource(R.string.action_pick_app)) }

/**
 * Same text as actionPickerCancelLabel, but kept as its own instance; each dialog below has its own
 * labels in the same way.
 */
internal val appPickerCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

internal val pickKeycodeLabel: @Composable () -> Unit = { Text(stringResource(R.string.action_pick_keycode)) }

internal val keycodePickerCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

internal val pickBroadcastLabel: @Composable () -> Unit = { Text(stringResource(R.string.action_pick_broadcast)) }

internal val broadcastActionLabel: @Composable () -> Unit = { Text(stringResource(R.string.action_broadcast_action)) }

/**
 * The broadcast, root command and copy-to dialogs all use zone_copy_apply as their confirm text,
 * so editing that resource changes all three.
 */
internal val broadcastApplyLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.zone_copy_apply)) }

internal val broadcastCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

internal val pickRootCommandLabel: @Composable () -> Unit = { Text(stringResource(R.string.action_pick_root_command)) }

internal val rootCommandFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.action_root_command_field)) }

internal val rootCommandApplyLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.zone_copy_apply)) }

internal val rootCommandCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

/**
 * This shows the same string as copyFromLabel. It has no receiver, so it fits a title slot and not
 * a RowScope button slot.
 */
internal val copyFromTitle: @Composable () -> Unit = { Text(stringResource(R.string.zone_copy_from)) }

internal val copyFromCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

internal val copyToTitle: @Composable () -> Unit = { Text(stringResource(R.string.zone_copy_to)) }

/**
 * This is the only confirm label in the copy dialogs. copyFromTitle's dialog defines just a cancel
 * label here.
 */
internal val copyToApplyLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.zone_copy_apply)) }

internal val copyToCancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }
