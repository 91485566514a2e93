/*
 * Shows the main screen with a top bar, a two-tab row, and either the home content or the gestures
 * content beneath it. The selected tab index is the only state here. Tapping a tab rewrites it,
 * and that updates the row's highlight and swaps the content below. The navigation callbacks go
 * straight to whichever child screen is showing, so the caller handles all navigation.
 */
package com.bririvia.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bririvia.domain.TriggerZone
import com.bririvia.ui.gestures.GesturesScreen
import com.bririvia.ui.home.HomeScreen

/**
 * Every callback except onOpenZone goes only to the home tab, and onOpenZone goes only to the
 * gestures tab.
 */
@Composable
fun MainTabsScreen(
   onOpenSetup: () -> Unit,
   onOpenNavBar: () -> Unit,
   onOpenTriggers: () -> Unit,
   onOpenEffect: () -> Unit,
   onOpenBehavior: () -> Unit,
   onOpenBlacklist: () -> Unit,
   onOpenSettings: () -> Unit,
   onOpenAbout: () -> Unit,
   onOpenZone: (TriggerZone, Boolean) -> Unit,
) {
   // rememberSaveable keeps the index across configuration changes. The starting value of 0 opens
   // the screen on the home tab.
   var selectedTab by rememberSaveable { mutableIntStateOf(0) }
   // The scaffold's padding is applied to the column so the tab row begins below the top bar
   // instead of under it.
   Scaffold(topBar = ComposableSingletonsMainTabsScreenKt.topBar, content = { paddingValues ->
      Column(
         modifier = Modifier.fillMaxSize().padding(paddingValues),
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start,
         content = {
            PrimaryTabRow(
               selectedTabIndex = selectedTab,
               tabs = {
                  Tab(
                     selected = selectedTab == 0,
                     onClick = { selectedTab = 0 },
                     modifier = Modifier,
                     text = ComposableSingletonsMainTabsScreenKt.homeTabText,
                     icon = null,
                  )
                  Tab(
                     selected = selectedTab == 1,
                     onClick = { selectedTab = 1 },
                     modifier = Modifier,
                     text = ComposableSingletonsMainTabsScreenKt.gesturesTabText,
                     icon = null,
                  )
               },
            )
            if (selectedTab == 0) {
               HomeScreen(
                  onOpenSetup = onOpenSetup,
                  onOpenNavBar = onOpenNavBar,
                  onOpenTriggers = onOpenTriggers,
                  onOpenEffect = onOpenEffect,
                  onOpenBehavior = onOpenBehavior,
                  onOpenBlacklist = onOpenBlacklist,
                  onOpenSettings = onOpenSettings,
                  onOpenAbout = onOpenAbout,
               )
            } else {
               // Any index other than 0 shows this screen. onBack is an empty lambda, so a back
               // request from here does nothing, and embedded is set to true.
               GesturesScreen(
                  onBack = {},
                  onOpenZone = onOpenZone,
                  embedded = true,
               )
            }
         },
      )
   })
}
