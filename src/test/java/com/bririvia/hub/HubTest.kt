/*
 * Drives the app under Robolectric through TestSupport.launch, which stores defaults and sets the
 * accessibility switch before MainActivity starts, then clicks Compose nodes by their resource
 * texts. Store writes are asynchronous, so tests that change settings poll the stored config with
 * waitStored instead of checking it right after a click.
 */
package com.bririvia.hub

import android.provider.Settings
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bririvia.R
import com.bririvia.TestSupport
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class HubTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun text(id: Int) = rule.onNodeWithText(TestSupport.string(id))

    /**
     * Reads the DataStore on each check and fails the test if the condition is not true within 5
     * seconds.
     */
    private fun waitStored(check: (GestureConfig) -> Boolean) = rule.waitUntil(5_000) { check(TestSupport.stored()) }

    @Test
    fun serviceOffOpensSetupWhichOpensSettingsRereadsOnResumeAndGoesToMain() {
        TestSupport.launch(serviceEnabled = false).use { scenario ->
            text(R.string.status_missing).assertExists()
            text(R.string.setup_grant).performClick()
            scenario.onActivity {
                // Robolectric records the started intent rather than opening the settings app, so
                // the test only checks its action.
                assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(it).nextStartedActivity.action)
            }
            TestSupport.setAccessibilityEnabled(true)
            // Dropping to STARTED and back to RESUMED gives the activity a fresh ON_RESUME, which
            // is when the screen sees the newly enabled service.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            text(R.string.status_ok).assertExists()
            text(R.string.setup_granted).assertExists()
            text(R.string.setup_done).performClick()
            // The home tab label shows that Done left setup for the main screen.
            text(R.string.tab_home).assertExists()
        }
    }

    @Test
    fun serviceOnOpensMain() {
        TestSupport.launch(serviceEnabled = true).use {
            text(R.string.home_status_ready).assertExists()
            text(R.string.setup_title).assertDoesNotExist()
        }
    }

    @Test
    fun masterSwitchStoresEnabled() {
        TestSupport.launch(serviceEnabled = true).use {
            rule.onNode(isToggleable()).performClick()
            waitStored { it.enabled }
        }
    }

    @Test
    fun menuEntryOpensItsScreenAndBackReturns() {
        TestSupport.launch(serviceEnabled = true).use { scenario ->
            text(R.string.home_menu_triggers).performScrollTo().performClick()
            text(R.string.triggers_title).assertExists()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            text(R.string.home_menu_triggers).assertExists()
        }
    }

    @Test
    fun zoneSwitchStoresOnlyTheEditedOrientation() {
        TestSupport.launch(serviceEnabled = true).use {
            text(R.string.tab_gestures).performClick()
            text(R.string.gestures_orientation_landscape).performClick()
            // Relies on the first toggleable node of the landscape list being the LeftTop zone.
            rule.onAllNodes(isToggleable())[0].performScrollTo().performClick() // LeftTop
            waitStored { it.zone(TriggerZone.LeftTop, landscape = true).enabled }
            // The portrait entry for the same zone must stay off, proving the switch wrote only
            // landscape.
            assertFalse(TestSupport.stored().zone(TriggerZone.LeftTop).enabled)
        }
    }

    @Test
    fun copyPortraitMakesLandscapeEqual() {
        TestSupport.launch(serviceEnabled = true) {
            // Landscape starts different from portrait, so copying has something to change and the
            // wait below cannot pass at once.
            it.withZone(TriggerZone.LeftTop, ZoneConfig(enabled = true), landscape = true)
        }.use {
            text(R.string.tab_gestures).performClick()
            text(R.string.gestures_orientation_landscape).performClick()
            text(R.string.gestures_copy_portrait).performScrollTo().performClick()
            waitStored { it.landscapeZones == it.zones }
        }
    }
}
