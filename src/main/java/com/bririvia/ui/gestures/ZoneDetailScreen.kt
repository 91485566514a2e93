/*
 * Shows and edits one trigger zone's settings for the current orientation: the action bound to
 * each assignable gesture, the trigger height, and copying gestures between zones. The screen
 * reads GestureConfig from GesturePreferences. Every edit goes back as a transform passed to
 * preferences.update, so the UI only changes once the store emits the new config. Dialogs are
 * driven by remembered flags. The action picker either binds a built-in action directly, or closes
 * itself and opens the app, keycode, broadcast or root-command dialog for the same gesture; that
 * dialog binds its result and clears its flag. The picker's lists are handed to
 * LazyItemsCompat.items with prebuilt key, content-type and row objects.
 */
package com.bririvia.ui.gestures

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bririvia.R
import com.bririvia.data.GesturePreferences
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.GestureType
import com.bririvia.domain.KeycodeCatalog
import com.bririvia.domain.KeycodeOption
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneGestureCopy
import kotlinx.coroutines.launch

// The picker's sections; system takes every built-in action the other three do not list.
private val navigationActions = listOf(
    NavAction.None,
    NavAction.Back,
    NavAction.Home,
    NavAction.Recents,
    NavAction.LastApp,
    NavAction.Notifications,
    NavAction.QuickSettings,
    NavAction.SplitScreen,
)
/**
 * The order in each list is the order its rows appear under that section in the action picker.
 */
private val volumeActions = listOf(NavAction.VolumePanel, NavAction.VolumeUp, NavAction.VolumeDown, NavAction.VolumeMute)
private val mediaActions = listOf(NavAction.MediaPlayPause, NavAction.MediaNext, NavAction.MediaPrevious)
/**
 * Any builtin not named in the three lists lands here, so a new built-in action appears in the
 * picker without editing these lists. Subtracting keeps builtins' own order for the actions that
 * remain.
 */
private val systemActions = NavAction.builtins - (navigationActions + volumeActions + mediaActions).toSet()

/**
 * isLandscape selects which of the zone's two configs is read and written. Every read and write
 * below passes it, so portrait and landscape settings are edited separately.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZoneDetailScreen(zone: TriggerZone, isLandscape: Boolean, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built from the application context rather than the activity's, and created once while the
    // screen stays in composition.
    val preferences = remember { GesturePreferences(context.applicationContext) }
    // Until the store's first emission the screen renders GestureConfig() defaults. Collection
    // pauses while the lifecycle is below STARTED.
    val config by preferences.config.collectAsStateWithLifecycle(initialValue = GestureConfig())
    // Recomputed on each recomposition from the latest config. It is used only for display and for
    // the picker's current selection; edits re-read the zone inside the update transform.
    val zoneCfg = config.zone(zone, isLandscape)
    // Both copy dialogs list only these, so a zone is never offered as its own source or target.
    val otherZones = TriggerZone.entries.filter { it != zone }
    // The gesture whose action picker, or launch dialog, is open.
    var pickerFor by remember { mutableStateOf<GestureType?>(null) }
    // Each of these holds the gesture that a follow-up dialog is for. The picker's callbacks clear
    // pickerFor before setting one, so a single pick closes the picker and opens exactly one
    // follow-up dialog.
    var appFor by remember { mutableStateOf<GestureType?>(null) }
    var keycodeFor by remember { mutableStateOf<GestureType?>(null) }
    var broadcastFor by remember { mutableStateOf<GestureType?>(null) }
    var rootCommandFor by remember { mutableStateOf<GestureType?>(null) }
    // These are plain booleans because copying works on the whole zone, not on one gesture.
    var showCopyFrom by remember { mutableStateOf(false) }
    var showCopyTo by remember { mutableStateOf(false) }

    // Launches the write on the screen's coroutine scope and returns at once. The transform works
    // on the GestureConfig that preferences.update hands it, not on the captured config. The
    // launched job is cancelled if the screen leaves composition.
    fun update(block: (GestureConfig) -> GestureConfig) {
        scope.launch { preferences.update(block) }
    }

    // None removes the gesture's entry (withGesture).
    fun bind(gesture: GestureType, action: NavAction) {
        // Works on the config passed into the transform, so a bind builds on that config's zone
        // and not on the zoneCfg snapshot taken at composition.
        update { it.withZone(zone, it.zone(zone, isLandscape).withGesture(gesture, action), isLandscape) }
    }

    // Called right after update is launched, so the toast can appear before the store has written
    // the copy.
    fun copyDone() {
        Toast.makeText(context, R.string.zone_copy_done, Toast.LENGTH_SHORT).show()
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        if (isLandscape) stringResource(R.string.zone_title_landscape, zoneLabel(zone))
                        else zoneLabel(zone)
                    )
                },
                navigationIcon = { TextButton(onClick = onBack, content = zoneBackLabel) },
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
            Text(stringResource(R.string.zone_gestures_title), style = MaterialTheme.typography.titleMedium)
            // One row per gesture that assignableGestures returns for this zone.
            for (gesture in zone.assignableGestures()) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(gestureLabel(gesture), style = MaterialTheme.typography.bodyLarge)
                        // Shows whatever actionFor returns for the gesture in the current
                        // orientation's config.
                        Text(
                            actionLabel(zoneCfg.actionFor(gesture)),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Only records which gesture is being edited; the picker opens on the next
                    // recomposition.
                    TextButton(onClick = { pickerFor = gesture }) {
                        Text(stringResource(R.string.zone_change_action))
                    }
                }
            }
            Text(stringResource(R.string.zone_trigger_height), style = MaterialTheme.typography.titleMedium)
            // Every drag step launches its own write, and the thumb follows the value read back
            // from the store. v.toInt() truncates, so a thumb at 12.7 stores 12. The range keeps
            // stored heights between 4 and 48 dp.
            Slider(
                value = zoneCfg.triggerHeightDp.toFloat(),
                onValueChange = { v ->
                    update { it.withZone(zone, it.zone(zone, isLandscape).copy(triggerHeightDp = v.toInt()), isLandscape) }
                },
                valueRange = 4f..48f,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(stringResource(R.string.zone_copy_section), style = MaterialTheme.typography.titleMedium)
            Text(
                stringResource(R.string.zone_copy_hint),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // These only open the dialogs; the copy runs when a zone is chosen in them.
            OutlinedButton(onClick = { showCopyFrom = true }, modifier = Modifier.fillMaxWidth(), content = copyFromLabel)
            OutlinedButton(onClick = { showCopyTo = true }, modifier = Modifier.fillMaxWidth(), content = copyToLabel)
        }
    }

    // Shown while pickerFor is set. Each launch choice closes the picker and moves its gesture
    // into the matching dialog flag, so the follow-up dialog binds to the same gesture.
    pickerFor?.let { gesture ->
        ActionPickerDialog(
            title = gestureLabel(gesture),
            selected = zoneCfg.actionFor(gesture),
            onSelect = { action ->
                pickerFor = null
                bind(gesture, action)
            },
            onPickApp = { pickerFor = null; appFor = gesture },
            onPickKeycode = { pickerFor = null; keycodeFor = gesture },
            onPickBroadcast = { pickerFor = null; broadcastFor = gesture },
            onPickRootCommand = { pickerFor = null; rootCommandFor = gesture },
            onDismiss = { pickerFor = null },
        )
    }
    // Binds OpenApp with the picked app's package name and label.
    appFor?.let { gesture ->
        AppPickerDialog(
            onPick = { app ->
                appFor = null
                bind(gesture, NavAction.OpenApp(app.packageName, app.label))
            },
            onDismiss = { appFor = null },
        )
    }
    // The picker supplies a label along with the option, and the stored action keeps option.code
    // plus that label.
    keycodeFor?.let { gesture ->
        KeycodePickerDialog(
            onPick = { option, label ->
                keycodeFor = null
                bind(gesture, NavAction.Keycode(option.code, label))
            },
            onDismiss = { keycodeFor = null },
        )
    }
    // A blank field binds nothing.
    broadcastFor?.let { gesture ->
        TextFieldDialog(
            title = pickBroadcastLabel,
            label = broadcastActionLabel,
            hint = stringResource(R.string.action_broadcast_hint),
            confirmLabel = broadcastApplyLabel,
            dismissLabel = broadcastCancelLabel,
            onConfirm = { text ->
                broadcastFor = null
                if (text.isNotBlank()) bind(gesture, NavAction.Broadcast(text))
            },
            onDismiss = { broadcastFor = null },
        )
    }
    // Same flow as the broadcast dialog: a blank command closes the dialog without binding, so the
    // gesture keeps its previous action.
    rootCommandFor?.let { gesture ->
        TextFieldDialog(
            title = pickRootCommandLabel,
            label = rootCommandFieldLabel,
            hint = stringResource(R.string.action_root_command_hint),
            confirmLabel = rootCommandApplyLabel,
            dismissLabel = rootCommandCancelLabel,
            onConfirm = { text ->
                rootCommandFor = null
                if (text.isNotBlank()) bind(gesture, NavAction.RootCommand(text))
            },
            onDismiss = { rootCommandFor = null },
        )
    }
    // The confirm slot holds only a cancel button; tapping a zone row is what copies.
    if (showCopyFrom) {
        AlertDialog(
            onDismissRequest = { showCopyFrom = false },
            confirmButton = { TextButton(onClick = { showCopyFrom = false }, content = copyFromCancelLabel) },
            title = copyFromTitle,
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    for (source in otherZones) {
                        Text(
                            zoneLabel(source),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The dialog closes before the write is launched, and the
                                    // transform reads both zones from the config it is given.
                                    showCopyFrom = false
                                    update {
                                        // Arguments are the source zone with its config, then this
                                        // zone with its current config. The result is written back
                                        // as this zone's config for the current orientation.
                                        val copied = ZoneGestureCopy.apply(
                                            source, it.zone(source, isLandscape), zone, it.zone(zone, isLandscape)
                                        )
                                        it.withZone(zone, copied, isLandscape)
                                    }
                                    copyDone()
                                }
                                .padding(vertical = 10.dp),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            },
        )
    }
    if (showCopyTo) {
        // A remember inside this branch is dropped when the dialog closes, so each opening starts
        // with no targets ticked.
        val selected = remember { mutableStateOf(emptyList<TriggerZone>()) }
        // Confirm copies this zone to every ticked target within one preferences.update call. With
        // none ticked, the fold returns the config unchanged and the toast still shows.
        AlertDialog(
            onDismissRequest = { showCopyTo = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showCopyTo = false
                        val targets = selected.value
                        update { cfg ->
                            targets.fold(cfg) { acc, target ->
                                val copied = ZoneGestureCopy.apply(
                                    zone, cfg.zone(zone, isLandscape), target, acc.zone(target, isLandscape)
                                )
                                // The fold threads the growing config through each target. Picking
                                // Left and Right from Bottom writes Left into acc, then writes
                                // Right into that result. The source is read from cfg, the config
                                // before the fold, so every target receives the same source
                                // settings.
                                acc.withZone(target, copied, isLandscape)
                            }
                        }
                        copyDone()
                    },
                    content = copyToApplyLabel,
                )
            },
            dismissButton = { TextButton(onClick = { showCopyTo = false }, content = copyToCancelLabel) },
            title = copyToTitle,
            text = {
                LazyColumn {
                    // Each row gets the zone list, its index and the shared selection state, which
                    // the confirm button reads.
                    items(otherZones.size) { index -> CopyToZonesItem(otherZones, index, selected) }
                }
            },
        )
    }
}

@Composable
fun SectionHeader(text: String) {
    Text(text, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
}

/**
 * The whole row is the click target. The RadioButton has no handler of its own, so a tap anywhere
 * calls onSelect once with this row's action. A row shows as selected when its action equals the
 * current one.
 */
@Composable
fun ActionRadioRow(action: NavAction, selected: NavAction, onSelect: (NavAction) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected = action == selected, onClick = { onSelect(action) }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = action == selected, onClick = null)
        Text(actionLabel(action))
    }
}

/**
 * Cancel sits in the confirm slot. Built-in rows report the chosen action through onSelect. The
 * four launch rows only call their callback, so the caller can open a dialog that gathers that
 * action's details.
 */
@Composable
private fun ActionPickerDialog(
    title: String,
    selected: NavAction,
    onSelect: (NavAction) -> Unit,
    onPickApp: () -> Unit,
    onPickKeycode: () -> Unit,
    onPickBroadcast: () -> Unit,
    onPickRootCommand: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = actionPickerCancelLabel) },
        title = { Text(title) },
        text = {
            Column {
                Text(
                    stringResource(R.string.action_current, actionLabel(selected)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The ActionPicker* classes are the compiled key, content type and row lambdas of
                // each list; their null keys fall back to the list's default keys.
                LazyColumn {
                    // A single header item precedes each section's rows. Sections run navigation,
                    // system, volume, media, then launch.
                    item(content = navigationSectionHeader)
                    LazyItemsCompat.items(
                        this, navigationActions.size,
                        ActionPickerKey(ActionPickerNullKey, navigationActions),
                        ActionPickerContentType(ActionPickerNullKey, navigationActions),
                        ActionPickerNavigationContent(navigationActions, selected, onSelect),
                    )
                    item(content = systemSectionHeader)
                    LazyItemsCompat.items(
                        this, systemActions.size,
                        ActionPickerKey(ActionPickerNullKey, systemActions),
                        ActionPickerContentType(ActionPickerNullKey, systemActions),
                        ActionPickerSystemContent(systemActions, selected, onSelect),
                    )
                    item(content = volumeSectionHeader)
                    LazyItemsCompat.items(
                        this, volumeActions.size,
                        ActionPickerKey(ActionPickerNullKey, volumeActions),
                        ActionPickerContentType(ActionPickerNullKey, volumeActions),
                        ActionPickerVolumeContent(volumeActions, selected, onSelect),
                    )
                    item(content = mediaSectionHeader)
                    LazyItemsCompat.items(
                        this, mediaActions.size,
                        ActionPickerKey(ActionPickerNullKey, mediaActions),
                        ActionPickerContentType(ActionPickerNullKey, mediaActions),
                        ActionPickerMediaContent(mediaActions, selected, onSelect),
                    )
                    item(content = launchSectionHeader)
                    // Launch rows carry no radio state, so a bound launch action is never marked
                    // as selected in this list; the current-action line above is where it shows.
                    item { LaunchRow(stringResource(R.string.action_app), onPickApp) }
                    item { LaunchRow(stringResource(R.string.action_keycode), onPickKeycode) }
                    item { LaunchRow(stringResource(R.string.action_broadcast), onPickBroadcast) }
                    item { LaunchRow(stringResource(R.string.action_root_command), onPickRootCommand) }
                }
            }
        },
    )
}

@Composable
private fun LaunchRow(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
    )
}

@Composable
private fun AppPickerDialog(onPick: (LaunchableApp) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Queried once when the dialog enters composition and kept until it leaves. distinct drops
    // entries equal to an earlier one, and sorting on the lowercased label puts "apple" before
    // "Banana".
    val apps = remember {
        val pm = context.packageManager
        // Only activities matching MAIN with the LAUNCHER category are listed, so apps without
        // such an activity cannot be picked.
        pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
            .map { LaunchableApp(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
            .distinct()
            .sortedBy { it.label.lowercase() }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = appPickerCancelLabel) },
        title = pickAppLabel,
        text = {
            LazyColumn {
                // The key object is cast to the (Int) -> Any form that items expects for keys.
                @Suppress("UNCHECKED_CAST")
                items(
                    apps.size,
                    AppPickerKey(AppPickerNullKey, apps) as (Int) -> Any,
                    AppPickerContentType(AppPickerNullKey, apps),
                ) { index ->
                    val app = apps[index]
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clickable(onClick = AppPickerDialogPick(onPick, app))
                            .padding(vertical = 10.dp)
                    ) {
                        Text(app.label, style = MaterialTheme.typography.bodyLarge)
                        Text(
                            app.packageName,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        },
    )
}

@Composable
private fun KeycodePickerDialog(onPick: (KeycodeOption, String) -> Unit, onDismiss: () -> Unit) {
    // The options come straight from KeycodeCatalog, and the dialog keeps no state of its own.
    // Each row is given onPick to report its option and label.
    val options = KeycodeCatalog.options
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = keycodePickerCancelLabel) },
        title = pickKeycodeLabel,
        text = {
            Column {
                Text(
                    stringResource(R.string.action_keycode_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                LazyColumn {
                    @Suppress("UNCHECKED_CAST")
                    items(
                        options.size,
                        KeycodeKey(KeycodeNoKey as (KeycodeOption) -> Any, options),
                        KeycodeContentType(KeycodeNoKey, options),
                    ) { index -> KeycodeItem(options, index, onPick) }
                }
            }
        },
    )
}

@Composable
private fun TextFieldDialog(
    title: @Composable () -> Unit,
    label: @Composable () -> Unit,
    hint: String,
    confirmLabel: @Composable RowScope.() -> Unit,
    dismissLabel: @Composable RowScope.() -> Unit,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Text starts empty each time the dialog enters composition. Neither button closes the dialog;
    // the caller's onConfirm and onDismiss clear the flag that shows it, and onConfirm receives
    // the text untrimmed.
    var text by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(text) }, content = confirmLabel) },
        dismissButton = { TextButton(onClick = onDismiss, content = dismissLabel) },
        title = title,
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                label = label,
                placeholder = { Text(hint) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        },
    )
}

/**
 * The when covers every GestureType with no else branch, so adding a gesture type fails to compile
 * until it gets a label here.
 */
@Composable
private fun gestureLabel(gesture: GestureType): String = when (gesture) {
    GestureType.SwipeLeft -> stringResource(R.string.gesture_swipe_left)
    GestureType.SwipeLeftHold -> stringResource(R.string.gesture_swipe_left_hold)
    GestureType.SwipeUp -> stringResource(R.string.gesture_swipe_up)
    GestureType.SwipeUpHold -> stringResource(R.string.gesture_swipe_up_hold)
    GestureType.SwipeRight -> stringResource(R.string.gesture_swipe_right)
    GestureType.SwipeRightHold -> stringResource(R.string.gesture_swipe_right_hold)
    GestureType.SwipeDown -> stringResource(R.string.gesture_swipe_down)
    GestureType.SwipeDownHold -> stringResource(R.string.gesture_swipe_down_hold)
    GestureType.Tap -> stringResource(R.string.gesture_tap)
    GestureType.DoubleTap -> stringResource(R.string.gesture_double_tap)
    GestureType.Hold -> stringResource(R.string.gesture_hold)
}
