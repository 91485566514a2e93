/*
 * Opens each menu entry from Home under Robolectric and checks what its screen shows and stores.
 * The navigation bar tests go through the system's policy_control setting and the
 * WRITE_SECURE_SETTINGS permission, which the shadow application grants or withholds. The other
 * tests flip switches or chips and poll the stored GestureConfig, since writes reach the store
 * after the click.
 */
package com.bririvia.screens

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.provider.Settings
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bririvia.R
import com.bririvia.TestSupport
import com.bririvia.TestSupport.string
import com.bririvia.TestSupport.stored
import com.bririvia.domain.EffectSize
import com.bririvia.domain.GestureConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Home's menu to the Navigation bar, Behavior, Blacklist, About, Triggers and Effect screens. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class ScreensTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun open(menu: Int) = rule.onNodeWithText(string(menu)).performScrollTo().performClick()

    private fun back() = rule.onNodeWithText(string(R.string.action_back)).performClick()

    /**
     * Fails unless exactly one node with the text appears within 5 seconds.
     */
    private fun waitFor(text: String) = rule.waitUntilExactlyOneExists(hasText(text), 5_000)

    private fun policy() = Settings.Global.getString(TestSupport.context.contentResolver, "policy_control")

    /**
     * Each entry pairs a menu text with a text only its screen shows; after back, that text must
     * be gone and Home's gestures label visible again.
     */
    @Test
    fun eachScreenOpensFromHomeAndBackReturns() = TestSupport.launch(serviceEnabled = true).use {
        mapOf(
            R.string.home_menu_navbar to string(R.string.navbar_hide),
            R.string.home_menu_behavior to string(R.string.behavior_haptic),
            R.string.home_menu_blacklist to string(R.string.blacklist_soon),
            R.string.home_menu_about to string(R.string.about_version, "1.0"),
        ).forEach { (menu, shown) ->
            open(menu)
            rule.onNodeWithText(shown).assertExists()
            back()
            rule.onNodeWithText(shown).assertDoesNotExist()
            rule.onNodeWithText(string(R.string.home_gestures_enabled)).assertExists()
        }
    }

    @Test
    fun navBarWithoutPermissionFailsAndCopiesAdbCommand() = TestSupport.launch(serviceEnabled = true).use {
        open(R.string.home_menu_navbar)
        // No WRITE_SECURE_SETTINGS is granted in this test, so turning the switch on must end in
        // the failed status.
        rule.onNode(isToggleable()).performClick()
        waitFor(string(R.string.navbar_status_failed))
        rule.onNodeWithText(string(R.string.navbar_permission_missing)).assertExists()
        rule.onNodeWithText(string(R.string.navbar_copy_adb)).performScrollTo().performClick()
        // The non-null assertions make the test fail outright if nothing was put on the clipboard.
        val clip = TestSupport.context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("adb shell pm grant com.bririvia android.permission.WRITE_SECURE_SETTINGS", clip.getItemAt(0).text)
        assertEquals(string(R.string.navbar_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun navBarSwitchHidesAndRestoresPolicyControl() {
        // Granted before launch so the screen finds the permission already held.
        shadowOf(TestSupport.context as Application).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS)
        // A prior value is seeded so the test can check that turning the switch off restores it
        // rather than clearing the setting.
        Settings.Global.putString(TestSupport.context.contentResolver, "policy_control", "immersive.status=*")
        TestSupport.launch(serviceEnabled = true).use {
            open(R.string.home_menu_navbar)
            rule.onNodeWithText(string(R.string.navbar_permission_missing)).assertDoesNotExist()
            rule.onNode(isToggleable()).performClick()
            waitFor(string(R.string.navbar_status_on))
            // Pairs let one assertion check both the system setting and the stored flag.
            assertEquals("immersive.navigation=*" to true, policy() to stored().hideNavBar)
            rule.onNode(isToggleable()).performClick()
            waitFor(string(R.string.navbar_status_off))
            assertEquals("immersive.status=*" to false, policy() to stored().hideNavBar)
        }
    }

    @Test
    fun behaviorSwitchesStoreTheirFields() = TestSupport.launch(serviceEnabled = true).use {
        open(R.string.home_menu_behavior)
        // The order must match the order of the switches on the Behavior screen, as index i clicks
        // the i-th toggleable node.
        val fields = listOf<(GestureConfig) -> Boolean>({ it.hapticFeedback }, { it.disableOnKeyboard }, { it.disableOnLockScreen })
        val before = fields.map { it(stored()) }
        fields.forEachIndexed { i, field ->
            rule.onAllNodes(isToggleable())[i].performClick()
            // Each flip is awaited before the next click, so the three writes do not overlap.
            rule.waitUntil(5_000) { field(stored()) != before[i] }
        }
        assertEquals(before.map { !it }, fields.map { it(stored()) })
    }

    @Test
    fun triggersAndEffectStoreAndShowAChange() = TestSupport.launch(serviceEnabled = true).use {
        open(R.string.home_menu_triggers)
        rule.onNode(isToggleable()).performClick()
        // Waits until the only switch shows off before reading the store.
        rule.waitUntilExactlyOneExists(isToggleable() and isOff(), 5_000)
        assertEquals(false, stored().showTriggerZones)
        back()
        open(R.string.home_menu_effect)
        // The second change comes before the store reports the first: both are kept.
        rule.onNodeWithText(string(R.string.effect_size_large)).performClick()
        rule.onNode(isToggleable()).performClick()
        // Both the selected chip and the stored switch value are awaited, and the size is then
        // checked, so a later write that dropped the earlier one would fail here.
        rule.waitUntilExactlyOneExists(hasText(string(R.string.effect_size_large)) and isSelected(), 5_000)
        rule.waitUntil(5_000) { !stored().showEffect }
        assertEquals(EffectSize.Large, stored().effectSize)
    }
}
