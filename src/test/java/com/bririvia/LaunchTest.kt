/*
 * Launches the app with the accessibility service off and checks that the setup title is shown, so
 * a start without the service lands on the setup screen.
 */
package com.bririvia

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LaunchTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun launchShowsFirstScreenWithResourceTexts() {
        TestSupport.launch(serviceEnabled = false).use {
            rule.onNodeWithText(TestSupport.string(R.string.setup_title)).assertExists()
        }
    }
}
