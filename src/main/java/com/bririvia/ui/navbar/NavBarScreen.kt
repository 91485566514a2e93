/*
 * Shows a settings screen with one switch that hides or shows the navigation bar through
 * NavBarHider and stores the choice in GesturePreferences. The switch reads hideNavBar from the
 * collected config. A toggle first applies the change at once and remembers whether that failed,
 * then saves the new value in a coroutine. A status line shows either the failure or the stored
 * state. While the app cannot write secure settings, it also shows a warning and a button that
 * copies the adb grant command. The title, back and copy labels come from a Java singleton object.
 */
package com.bririvia.ui.navbar

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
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
import com.bririvia.navbar.NavBarHider
import kotlinx.coroutines.launch

/**
 * The button below copies this to the clipboard; pm grant only applies if the package named here
 * is this app's package.
 */
private const val ADB_GRANT_COMMAND =
    "adb shell pm grant com.bririvia android.permission.WRITE_SECURE_SETTINGS"

/**
 * The title, back and copy-adb labels are the shared lambdas of the Java
 * ComposableSingletons$NavBarScreenKt. Every composable lambda written here captures something, so
 * the compiler emits no singleton class of that name for this file.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavBarScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one GesturePreferences across recompositions, built on the application
    // context rather than the activity.
    val preferences = remember { GesturePreferences(context.applicationContext) }
    // Shows GestureConfig() defaults until the store's first value arrives, and stops collecting
    // while the lifecycle is below STARTED.
    val config by preferences.config.collectAsStateWithLifecycle(GestureConfig())
    // True after setHidden reported that the setting could not be written.
    var failed by remember { mutableStateOf(false) }
    // This is read on every recomposition, not remembered, so a permission granted while the
    // screen is open shows up at the next recomposition.
    val canWrite = NavBarHider.canWriteSecureSettings(context)
    val labels = `ComposableSingletons$NavBarScreenKt`.INSTANCE

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = labels.titleLambda.composable(),
                navigationIcon = {
                    TextButton(onClick = onBack, content = labels.backLambda.composable())
                },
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
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the texts all the width left over, which pushes the switch to
                // the row's end.
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.navbar_hide), style = MaterialTheme.typography.bodyLarge)
                    Text(stringResource(R.string.navbar_hide_desc), style = MaterialTheme.typography.bodyMedium)
                }
                // Example: with hide = true and setHidden returning false, failed becomes true,
                // yet hideNavBar is still saved as true, so the switch stays on beside the failure
                // status.
                Switch(
                    checked = config.hideNavBar,
                    onCheckedChange = { hide ->
                        failed = !NavBarHider.setHidden(context, hide)
                        scope.launch { preferences.update { it.copy(hideNavBar = hide) } }
                    },
                )
            }
            Text(
                stringResource(
                    when {
                        // This is checked first, so a failed write outranks on and off; failed
                        // only clears when a later toggle's setHidden succeeds.
                        failed -> R.string.navbar_status_failed
                        config.hideNavBar -> R.string.navbar_status_on
                        else -> R.string.navbar_status_off
                    },
                ),
                style = MaterialTheme.typography.titleSmall,
            )
            if (!canWrite) {
                Text(
                    stringResource(R.string.navbar_permission_missing),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(stringResource(R.string.navbar_adb_hint), style = MaterialTheme.typography.bodyMedium)
                OutlinedButton(
                    onClick = {
                        context.getSystemService(ClipboardManager::class.java)
                            ?.setPrimaryClip(ClipData.newPlainText("adb", ADB_GRANT_COMMAND))
                        Toast.makeText(context, R.string.navbar_copied, Toast.LENGTH_SHORT).show()
                    },
                    content = labels.copyAdbLambda.composable(),
                )
            }
        }
    }
}

/**
 * The Java getters return the JVM form (FunctionN with Composer and changed) of each label lambda.
 * This generic cast adds no arity check, which `as` on a composable function type would make and
 * fail.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.composable(): T = this as T
