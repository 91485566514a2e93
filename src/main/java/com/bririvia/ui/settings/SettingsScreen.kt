/*
 * Draws a scrollable settings page whose chips read the stored GestureConfig and write changes
 * back through GesturePreferences.update, so a chip shows as selected only after the store emits
 * the new value. The background section shows whether the app is exempt from battery optimization,
 * rechecked on each resume by a lifecycle observer. It opens system or vendor pages through a
 * local open() that turns launch failures into false. Backup buttons start document pickers whose
 * results go to exportBackup and importBackup on the main thread. The other sections copy
 * broadcast action names, link to setup, and show the zone count and app version.
 */
package com.bririvia.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bririvia.R
import com.bririvia.broadcast.BririviaIntents
import com.bririvia.data.ConfigBackup
import com.bririvia.data.GesturePreferences
import com.bririvia.domain.AppLanguage
import com.bririvia.domain.AppThemeMode
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.TriggerZone
import com.bririvia.ui.UiSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Vendor pages for autostart; the first that opens wins. */
private val oemAutostartComponents = listOf(
    ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
    ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
    ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
    ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
    ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
)

/**
 * Asks PowerManager whether this package is on the system's battery optimization exemption list;
 * called once for the first value of batteryOk and again on each ON_RESUME.
 */
private fun isIgnoringBatteryOptimizations(context: Context): Boolean =
    (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

/** Theme, language, background helpers, backup, broadcast commands and setup. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SettingsScreen(onBack: () -> Unit, onOpenSetup: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered across recompositions and built on the application context, so every chip and
    // both launchers share one instance instead of getting a new one per recomposition.
    val preferences = remember { GesturePreferences(context.applicationContext) }
    // Until the store emits, the screen shows GestureConfig() defaults, so chips and the zone
    // count can briefly reflect defaults; collection also pauses while the lifecycle is below
    // STARTED.
    val config by preferences.config.collectAsStateWithLifecycle(GestureConfig())

    // Read again on every resume, as the user may come back from the system's battery page.
    var batteryOk by remember { mutableStateOf(isIgnoringBatteryOptimizations(context)) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the effect is restarted, and its previous result disposed,
    // whenever the owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) batteryOk = isIgnoringBatteryOptimizations(context)
        }
        // A newly added observer is brought up to the owner's current state, so if the screen is
        // already resumed it gets ON_RESUME at once and batteryOk is read a second time.
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverDisposable(lifecycleOwner, observer)
    }

    // Export, import and the language change end on the main thread: toasts and recreate need it.
    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument(ConfigBackup.MIME_TYPE),
    ) { uri -> if (uri != null) scope.launch(Dispatchers.Main) { exportBackup(context, preferences, uri) } }
    // Both pickers hand back null when the user cancels, and those results are dropped;
    // OpenDocument filters by the MIME types passed at launch, while CreateDocument only suggests
    // a file name.
    val importLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri -> if (uri != null) scope.launch(Dispatchers.Main) { importBackup(context, uri, preferences) } }

    // runCatching turns any exception from startActivity, such as no activity matching the intent,
    // into false instead of a crash; the vendor autostart button relies on that false to try the
    // next page.
    fun open(intent: Intent): Boolean = runCatching { context.startActivity(intent) }.isSuccess

    // The scaffold padding is applied before verticalScroll so content starts below the top bar,
    // while the 24dp padding after it scrolls with the content.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = settingsTitleLabel,
                navigationIcon = { TextButton(onClick = onBack, content = backButtonLabel) },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.settings_appearance_section), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.settings_theme), style = MaterialTheme.typography.titleMedium)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per AppThemeMode entry; tapping only writes the store, and the
                // selection moves when config collects the updated value.
                AppThemeMode.entries.forEach { mode ->
                    FilterChip(
                        selected = config.themeMode == mode,
                        onClick = { scope.launch { preferences.update { it.copy(themeMode = mode) } } },
                        label = {
                            Text(
                                stringResource(
                                    when (mode) {
                                        // The when is an expression over the enum, so adding an
                                        // AppThemeMode entry stops this from compiling until it
                                        // gets a label.
                                        AppThemeMode.System -> R.string.settings_theme_system
                                        AppThemeMode.Light -> R.string.settings_theme_light
                                        AppThemeMode.Dark -> R.string.settings_theme_dark
                                    },
                                ),
                            )
                        },
                    )
                }
            }
            Text(stringResource(R.string.settings_language), style = MaterialTheme.typography.titleMedium)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Same pattern as the theme chips, but the coroutine is launched on
                // Dispatchers.Main so applyLanguage runs there after the write.
                AppLanguage.entries.forEach { language ->
                    FilterChip(
                        selected = config.language == language,
                        onClick = {
                            scope.launch(Dispatchers.Main) {
                                // The update completes before applyLanguage runs, so the new
                                // language is already stored if applying it rebuilds the activity.
                                preferences.update { it.copy(language = language) }
                                UiSettings.applyLanguage(context, language)
                            }
                        },
                        label = {
                            Text(
                                stringResource(
                                    when (language) {
                                        AppLanguage.System -> R.string.settings_language_system
                                        AppLanguage.English -> R.string.settings_language_en
                                        AppLanguage.Russian -> R.string.settings_language_ru
                                    },
                                ),
                            )
                        },
                    )
                }
            }

            Text(stringResource(R.string.settings_background_section), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.settings_background_hint), style = MaterialTheme.typography.bodyMedium)
            // Follows batteryOk, so after the user grants the exemption on the system page the
            // text changes on the next resume.
            Text(
                stringResource(if (batteryOk) R.string.settings_battery_ok else R.string.settings_battery_needed),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Opens the system dialog for this one package; no result comes back to this call, and
            // a change only shows once the resume observer rereads batteryOk. A failed launch is
            // dropped by open().
            Button(
                onClick = {
                    open(
                        Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:${context.packageName}"),
                        ),
                    )
                },
                content = allowBatteryButtonLabel,
            )
            // Uri.fromParts builds a package URI naming this app, which the app details action
            // needs to open this app's page.
            OutlinedButton(
                onClick = {
                    open(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null),
                        ),
                    )
                },
                content = appDetailsButtonLabel,
            )
            // any stops at the first component whose launch succeeds; for example, if the first
            // vendor page throws and the second opens, the rest are not tried and no toast is
            // shown. The toast appears only when every entry fails.
            OutlinedButton(
                onClick = {
                    val opened = oemAutostartComponents.any { open(Intent().setComponent(it)) }
                    if (!opened) Toast.makeText(context, R.string.settings_oem_failed, Toast.LENGTH_SHORT).show()
                },
                content = oemAutostartButtonLabel,
            )
            Text(stringResource(R.string.settings_xiaomi_tips), style = MaterialTheme.typography.bodyMedium)

            Text(stringResource(R.string.settings_backup_section), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.settings_backup_hint), style = MaterialTheme.typography.bodyMedium)
            // The name is only the picker's suggestion; the user can change it, and the URI they
            // choose is what exportBackup receives.
            Button(
                onClick = { exportLauncher.launch("${ConfigBackup.FILE_PREFIX}.json") },
                content = exportButtonLabel,
            )
            // Only files the picker reports under the backup MIME type are offered.
            OutlinedButton(
                onClick = { importLauncher.launch(arrayOf(ConfigBackup.MIME_TYPE)) },
                content = importButtonLabel,
            )

            Text(stringResource(R.string.settings_tasker_section), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.settings_tasker_hint), style = MaterialTheme.typography.bodyMedium)
            // Each action string is the visible text, the clip text and the clip label.
            listOf(
                BririviaIntents.ACTION_TURN_ON,
                BririviaIntents.ACTION_TURN_OFF,
                BririviaIntents.ACTION_TOGGLE,
                BririviaIntents.ACTION_STATE_CHANGED,
            ).forEach { action ->
                Text(
                    action,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                                .setPrimaryClip(ClipData.newPlainText(action, action))
                            Toast.makeText(context, R.string.settings_tasker_copied, Toast.LENGTH_SHORT).show()
                        }
                        .padding(vertical = 8.dp),
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            Text(stringResource(R.string.settings_tasker_extras), style = MaterialTheme.typography.bodyMedium)

            Text(stringResource(R.string.settings_setup_section), style = MaterialTheme.typography.titleLarge)
            OutlinedButton(onClick = onOpenSetup, content = setupCtaButtonLabel)
            // Counts entries whose config.zone reports enabled against the total; for example,
            // with two enabled zones the format gets 2 and TriggerZone.entries.size.
            Text(
                stringResource(
                    R.string.settings_zones_summary,
                    TriggerZone.entries.count { config.zone(it).enabled },
                    TriggerZone.entries.size,
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Read from PackageManager on each recomposition; a null versionName becomes empty
            // text instead of the word null.
            Text(
                stringResource(
                    R.string.settings_version,
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(stringResource(R.string.settings_mvp_note), style = MaterialTheme.typography.bodySmall)
        }
    }
}
