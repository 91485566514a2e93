/*
 * Shows a scrollable about page built from string resources: a body text, the installed version
 * name, and label/text pairs for the website, support and other apps. The back button calls
 * onBack, and Entry renders each pair as a title above its text.
 */
package com.bririvia.ui.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bririvia.R

/** What the app is, its version, where to reach its author and the author's other apps. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // remember reads the package info once, not on every recomposition. A null versionName becomes
    // an empty string.
    val versionName = remember {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }

    // The scaffold padding keeps the column clear of the top bar. The 24 dp padding comes after
    // verticalScroll, so it insets the scrolled content.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.about_title)) },
                navigationIcon = { TextButton(onClick = onBack) { Text(stringResource(R.string.action_back)) } },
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
            Text(stringResource(R.string.about_body), style = MaterialTheme.typography.bodyLarge)
            // about_version is a format string whose argument is the version name.
            Text(stringResource(R.string.about_version, versionName), style = MaterialTheme.typography.bodyMedium)
            Entry(R.string.about_website_label, R.string.about_website_value)
            Entry(R.string.about_support_label, R.string.about_support_value)
            // The more-apps entry acts as a heading with a hint, followed by one entry per other
            // app.
            Entry(R.string.about_more_apps_title, R.string.about_more_apps_hint)
            Entry(R.string.about_app_glassaldo, R.string.about_app_glassaldo_desc)
            Entry(R.string.about_app_plannerist, R.string.about_app_plannerist_desc)
        }
    }
}

/** A title line with its text below. */
@Composable
private fun Entry(title: Int, text: Int) {
    // Stacks the title over its text with no spacing between them.
    Column {
        Text(stringResource(title), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(text), style = MaterialTheme.typography.bodyMedium)
    }
}
