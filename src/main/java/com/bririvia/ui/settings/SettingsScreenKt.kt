package com.bririvia.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bririvia.R

// Cached Composable-lambda aliases: hoist `stringResource(...)` /
// `Text(...)` content lambdas out of `SettingsScreen`'s body so the closure
// identity stays stable across recompositions.

/** SettingsScreen title text lambda. */
internal val settingsTitleLabel: @Composable () -> Unit = {
    Text(text = stringResource(R.string.settings_title))
}

/** SettingsScreen back TextButton label lambda. */
internal val backButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.action_back))
}

/** SettingsScreen battery-optimization "allow" Button label lambda. */
internal val allowBatteryButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.settings_battery_allow))
}

/** SettingsScreen app-details OutlinedButton label lambda. */
internal val appDetailsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.settings_app_details))
}

/** SettingsScreen OEM autostart OutlinedButton label lambda. */
internal val oemAutostartButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.settings_oem_autostart))
}

/** SettingsScreen backup export Button label lambda. */
internal val exportButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.backup_export))
}

/** SettingsScreen backup import OutlinedButton label lambda. */
internal val importButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.backup_import))
}

/** SettingsScreen setup OutlinedButton label lambda. */
internal val setupCtaButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.home_setup_cta))
}
