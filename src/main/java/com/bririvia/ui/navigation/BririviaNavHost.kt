/*
 * Builds the app's navigation graph, which maps each BririviaRoute path to one screen. Screens
 * never hold the controller; they get lambdas that call navigate or popBackStack on it. Main is
 * the hub that opens every other screen. Setup is the only screen that removes itself from the
 * back stack when it moves on to Main. The zone detail route carries its zone and orientation as
 * route arguments.
 */
package com.bririvia.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.bririvia.domain.TriggerZone
import com.bririvia.ui.about.AboutScreen
import com.bririvia.ui.behavior.BehaviorScreen
import com.bririvia.ui.blacklist.BlacklistScreen
import com.bririvia.ui.effect.EffectScreen
import com.bririvia.ui.gestures.ZoneDetailScreen
import com.bririvia.ui.main.MainTabsScreen
import com.bririvia.ui.navbar.NavBarScreen
import com.bririvia.ui.settings.SettingsScreen
import com.bririvia.ui.setup.SetupScreen
import com.bririvia.ui.triggers.TriggersScreen

@Composable
fun BririviaNavHost(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        composable(BririviaRoute.Setup.path) {
            SetupScreen(
                onOpenMain = {
                    navController.navigate(BririviaRoute.Main.path) {
                        // Inclusive removes the Setup entry as well, so pressing back on Main does
                        // not return to setup.
                        popUpTo(BririviaRoute.Setup.path) { inclusive = true }
                    }
                },
                onBack = {
                    // Nothing to go back to: fall through to the main screen instead
                    val popped = navController.popBackStack()
                    if (!popped) {
                        // popBackStack returns false when it popped nothing, so Setup goes to Main
                        // and drops itself just as onOpenMain does.
                        navController.navigate(BririviaRoute.Main.path) {
                            popUpTo(BririviaRoute.Setup.path) { inclusive = true }
                        }
                    }
                },
            )
        }

        composable(BririviaRoute.Main.path) {
            // Each callback pushes a new entry above Main, so back from any of those screens
            // returns here. A zone is passed by its enum name.
            MainTabsScreen(
                onOpenSetup = { navController.navigate(BririviaRoute.Setup.path) },
                onOpenNavBar = { navController.navigate(BririviaRoute.NavBar.path) },
                onOpenTriggers = { navController.navigate(BririviaRoute.Triggers.path) },
                onOpenEffect = { navController.navigate(BririviaRoute.Effect.path) },
                onOpenBehavior = { navController.navigate(BririviaRoute.Behavior.path) },
                onOpenBlacklist = { navController.navigate(BririviaRoute.Blacklist.path) },
                onOpenSettings = { navController.navigate(BririviaRoute.Settings.path) },
                onOpenAbout = { navController.navigate(BririviaRoute.About.path) },
                onOpenZone = { zone, landscape ->
                    navController.navigate(BririviaRoute.ZoneDetail.create(zone.name, landscape))
                },
            )
        }

        // The names zoneName and landscape declared here are the keys read back from the entry's
        // arguments bundle below, typed String and Int.
        composable(
            route = BririviaRoute.ZoneDetail.path,
            arguments = listOf(
                navArgument("zoneName") { type = NavType.StringType },
                navArgument("landscape") { type = NavType.IntType },
            ),
        ) { entry ->
            val zoneName = entry.arguments?.getString("zoneName").orEmpty()
            // A missing name becomes an empty string, which matches no entry, so it falls back to
            // BottomCenter instead of failing, as an unknown name does.
            val zone = TriggerZone.entries.firstOrNull { it.name == zoneName } ?: TriggerZone.BottomCenter
            // Orientation travels as an int: only 1 means landscape, and any other value, or a
            // missing argument, means portrait.
            val landscape = entry.arguments?.getInt("landscape") == 1
            ZoneDetailScreen(
                zone = zone,
                isLandscape = landscape,
                onBack = { navController.popBackStack() },
            )
        }

        // These screens only get onBack, which returns to whatever opened them, Main in every path
        // shown here.
        composable(BririviaRoute.NavBar.path) {
            NavBarScreen(onBack = { navController.popBackStack() })
        }
        composable(BririviaRoute.Triggers.path) {
            TriggersScreen(onBack = { navController.popBackStack() })
        }
        composable(BririviaRoute.Effect.path) {
            EffectScreen(onBack = { navController.popBackStack() })
        }
        composable(BririviaRoute.Behavior.path) {
            BehaviorScreen(onBack = { navController.popBackStack() })
        }
        composable(BririviaRoute.Blacklist.path) {
            BlacklistScreen(onBack = { navController.popBackStack() })
        }
        // Opening Setup from here pushes it over Settings. Its onOpenMain then removes only Setup,
        // so Main and Settings stay below the new Main.
        composable(BririviaRoute.Settings.path) {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onOpenSetup = { navController.navigate(BririviaRoute.Setup.path) },
            )
        }
        composable(BririviaRoute.About.path) {
            AboutScreen(onBack = { navController.popBackStack() })
        }
    }
}
