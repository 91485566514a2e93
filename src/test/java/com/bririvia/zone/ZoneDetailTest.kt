/*
 * Opens the LeftBottom zone screen through the app's own navigation and binds actions by clicking
 * through its pickers. Each test then reads the result back with TestSupport.stored. Checks of the
 * stored config poll for up to 5 s through waitFor before asserting. Gesture rows are addressed by
 * their position among the "change action" buttons, so the indices depend on the screen's row
 * order.
 */
package com.bririvia.zone

import android.view.KeyEvent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bririvia.R
import com.bririvia.TestSupport
import com.bririvia.TestSupport.string
import com.bririvia.domain.GestureType.SwipeLeft
import com.bririvia.domain.GestureType.SwipeRight
import com.bririvia.domain.GestureType.SwipeUp
import com.bririvia.domain.GestureType.SwipeUpHold
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone.LeftBottom
import com.bririvia.domain.TriggerZone.RightMiddle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The zone screen as the app opens it: Main, Gestures tab, "Left bottom" (portrait). */
@RunWith(AndroidJUnit4::class)
class ZoneDetailTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun openLeftBottom(test: () -> Unit) = TestSupport.launch(serviceEnabled = true).use {
        // Matching the Tab role as well as the text clicks the tab itself, not another node with
        // the same label.
        rule.onNode(hasText(string(R.string.tab_gestures)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
            .performClick()
        // The zone list may need scrolling before "Left bottom" can be clicked.
        rule.onNodeWithText(string(R.string.zone_left_bottom)).performScrollTo().performClick()
        test()
    }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** Opens the picker of the left zone's n-th gesture (SwipeUp, SwipeUpHold, SwipeRight, ...). */
    private fun change(n: Int) = rule.onAllNodesWithText(string(R.string.zone_change_action))[n].performScrollTo().performClick()

    private fun pickFromList(text: String) {
        // Scrolls the picker's lazy list to the item first, because items off screen are not
        // composed and could not be found.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))
        rule.onNodeWithText(text).performClick()
    }

    /**
     * Portrait by default; landscape true reads the separate landscape set.
     */
    private fun leftBottom(landscape: Boolean = false) = TestSupport.stored().zone(LeftBottom, landscape)

    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(5_000, condition)

    private fun shown(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun builtInActionIsStoredForZoneAndOrientationAndShown() = openLeftBottom {
        // Row 0 is SwipeUp.
        change(0)
        pickFromList(string(R.string.action_recents))
        waitFor { leftBottom().actionFor(SwipeUp) == NavAction.Recents }
        // The landscape binding stays None, so a choice made in portrait is stored only for
        // portrait.
        assertEquals(NavAction.None, leftBottom(landscape = true).actionFor(SwipeUp))
        shown(string(R.string.action_recents))
    }

    @Test
    fun appKeycodeAndBroadcastAreStoredWithLabels() = openLeftBottom {
        val app = string(R.string.app_name)
        val key = string(R.string.keycode_menu)
        change(0)
        pickFromList(string(R.string.action_app))
        // Choosing this app's own name binds OpenApp with its package and the visible label.
        pickFromList(app)
        change(1)
        pickFromList(string(R.string.action_keycode))
        pickFromList(key)
        change(2)
        pickFromList(string(R.string.action_broadcast))
        // A broadcast is entered as free text in a dialog. Its confirm button uses the
        // zone_copy_apply string.
        rule.onNodeWithText(string(R.string.action_broadcast_action)).performTextInput("com.example.PING")
        rule.onNodeWithText(string(R.string.zone_copy_apply)).performClick()
        waitFor { leftBottom().actionFor(SwipeRight) == NavAction.Broadcast("com.example.PING") }
        assertEquals(NavAction.OpenApp("com.bririvia", app), leftBottom().actionFor(SwipeUp))
        assertEquals(NavAction.Keycode(KeyEvent.KEYCODE_MENU, key), leftBottom().actionFor(SwipeUpHold))
        // Each label, including the broadcast's action string, must then appear on the screen.
        listOf(app, key, "com.example.PING").forEach(::shown)
    }

    @Test
    fun blankBroadcastBindsNothing() = openLeftBottom {
        change(2)
        pickFromList(string(R.string.action_broadcast))
        // Whitespace only, which counts as blank.
        rule.onNodeWithText(string(R.string.action_broadcast_action)).performTextInput("   ")
        rule.onNodeWithText(string(R.string.zone_copy_apply)).performClick()
        // A later binding, stored after anything the blank one would have stored.
        change(0)
        pickFromList(string(R.string.action_recents))
        waitFor { leftBottom().actionFor(SwipeUp) == NavAction.Recents }
        // SwipeRight still holds its default Back, so the blank broadcast replaced nothing.
        assertEquals(NavAction.Back, leftBottom().actionFor(SwipeRight))
    }

    @Test
    fun copyLeftToRightMirrorsHorizontalSwipes() = openLeftBottom {
        click(string(R.string.zone_copy_to))
        pickFromList(string(R.string.zone_right_middle))
        rule.onNodeWithText(string(R.string.zone_copy_apply)).performClick()
        waitFor { TestSupport.stored().zone(RightMiddle).gestures.isNotEmpty() }
        // LeftBottom's SwipeRight to Back becomes SwipeLeft to Back on the right edge, and the
        // copied map holds only that entry.
        assertEquals(mapOf(SwipeLeft to NavAction.Back), TestSupport.stored().zone(RightMiddle).gestures)
        assertEquals(string(R.string.zone_copy_done), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun heightSliderStoresTriggerHeight() = openLeftBottom {
        // The slider is found by its SetProgress action. Setting 30 must store a trigger height of
        // 30 dp.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(30f) }
        waitFor { leftBottom().triggerHeightDp == 30 }
    }
}
