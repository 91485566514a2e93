/*
 * Holds one shared composable lambda, usable in a row scope, that shows the localized setup
 * call-to-action text from string resources.
 */
package com.bririvia.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bririvia.R

internal object ComposableSingletonsHomeScreenKt {
    val setupCtaLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.home_setup_cta))
    }
}
