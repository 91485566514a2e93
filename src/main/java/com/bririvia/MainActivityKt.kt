/*
 * Builds the top-level scaffold and navigation host, and chooses the start destination by whether
 * the accessibility service is enabled.
 */
package com.bririvia

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController

import com.bririvia.permissions.PermissionChecker
import com.bririvia.ui.navigation.BririviaNavHost
import com.bririvia.ui.navigation.BririviaRoute

@Composable
fun BririviaAppRoot() {
    val context = LocalContext.current
    val navController = rememberNavController()
    // Start on setup until the accessibility service has been enabled
    val startRoute = remember {
        // remember runs this check once while the composition lives, so enabling the service
        // afterwards does not change the start route of the graph already shown.
        if (PermissionChecker.isAccessibilityEnabled(context)) {
            BririviaRoute.Main.path
        } else {
            BririviaRoute.Setup.path
        }
    }

    // With zero content insets the scaffold pads nothing, so screens inside the nav host get the
    // full edge-to-edge area and the padding argument goes unused.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { _ ->
        BririviaNavHost(
            navController = navController,
            startDestination = startRoute,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
