/*
 * Keeps three composable lambdas as shared values: a top app bar titled with the app name, and the
 * home and gestures tab labels, each read from string resources.
 */
package com.bririvia.ui.main

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bririvia.R

/**
 * TopAppBar needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsMainTabsScreenKt {
    val topBar: @Composable () -> Unit = {
        TopAppBar(title = { Text(stringResource(R.string.app_name)) })
    }

    val homeTabText: @Composable () -> Unit = {
        Text(stringResource(R.string.tab_home))
    }

    val gesturesTabText: @Composable () -> Unit = {
        Text(stringResource(R.string.tab_gestures))
    }
}
