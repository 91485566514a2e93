/*
 * Maps each NavAction to the text shown in the gesture UI, using stringResource, so it can only be
 * called from composition. Each fixed action resolves to its own string resource. Actions that
 * carry data fall back in order: a non-blank label first, then a field of the action where there
 * is one (package name, broadcast action or command), and last a generic resource string. So an
 * OpenApp whose label and package name are both blank still gets readable text. For Keycode with a
 * blank label, the code number is formatted into a resource string instead.
 */
package com.bririvia.ui.gestures

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bririvia.R
import com.bririvia.domain.NavAction

/**
 * Produces a translated, human-readable label for a [NavAction].
 */
@Composable
fun actionLabel(action: NavAction): String = when (action) {
    // None gets its own resource string like any other fixed action, so it never yields empty
    // text.
    NavAction.None -> stringResource(R.string.action_none)
    NavAction.Back -> stringResource(R.string.action_back_nav)
    NavAction.Home -> stringResource(R.string.action_home)
    NavAction.Recents -> stringResource(R.string.action_recents)
    NavAction.Notifications -> stringResource(R.string.action_notifications)
    NavAction.QuickSettings -> stringResource(R.string.action_quick_settings)
    NavAction.PowerDialog -> stringResource(R.string.action_power)
    NavAction.LockScreen -> stringResource(R.string.action_lock)
    NavAction.Screenshot -> stringResource(R.string.action_screenshot)
    NavAction.SplitScreen -> stringResource(R.string.action_split)
    NavAction.VolumePanel -> stringResource(R.string.action_volume_panel)
    NavAction.VolumeUp -> stringResource(R.string.action_volume_up)
    NavAction.VolumeDown -> stringResource(R.string.action_volume_down)
    NavAction.VolumeMute -> stringResource(R.string.action_volume_mute)
    NavAction.MediaPlayPause -> stringResource(R.string.action_media_play_pause)
    NavAction.MediaNext -> stringResource(R.string.action_media_next)
    NavAction.MediaPrevious -> stringResource(R.string.action_media_previous)
    NavAction.Camera -> stringResource(R.string.action_camera)
    NavAction.Search -> stringResource(R.string.action_search)
    NavAction.Assistant -> stringResource(R.string.action_assistant)
    NavAction.InputMethod -> stringResource(R.string.action_input_method)
    NavAction.LastApp -> stringResource(R.string.action_last_app)
    NavAction.AutoRotate -> stringResource(R.string.action_auto_rotate)
    NavAction.Torch -> stringResource(R.string.action_torch)
    NavAction.KillForeground -> stringResource(R.string.action_kill_foreground)
    NavAction.Reboot -> stringResource(R.string.action_reboot)
    // This is the last fixed action; the cases after it read their text from the action's own
    // fields first.
    NavAction.Shutdown -> stringResource(R.string.action_shutdown)
    is NavAction.OpenApp ->
        action.label.ifBlank { action.packageName }.ifBlank { stringResource(R.string.action_app) }
    is NavAction.OpenShortcut ->
        action.label.ifBlank { stringResource(R.string.action_shortcut) }
    is NavAction.Keycode ->
        action.label.ifBlank { stringResource(R.string.action_keycode_value, action.code) }
    is NavAction.Broadcast ->
        action.label.ifBlank { action.action }.ifBlank { stringResource(R.string.action_broadcast) }
    is NavAction.RootCommand ->
        action.label.ifBlank { action.command }.ifBlank { stringResource(R.string.action_root_command) }
}
