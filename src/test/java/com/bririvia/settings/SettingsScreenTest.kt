/*
 * Launches MainActivity through TestSupport with the accessibility service marked on, opens
 * Settings from the home menu, and drives the Compose UI by its visible strings. Results are
 * checked in the stored config and through Robolectric shadows: toasts, the clipboard, activity
 * results, and content resolver streams that stand in for the exported and imported files. The
 * @After hook resets the language to System without recreating activities, so a test that switches
 * to Russian does not leave later tests looking for strings in that language.
 */
package com.bririvia.settings

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bririvia.MainActivity
import com.bririvia.R
import com.bririvia.TestSupport
import com.bririvia.TestSupport.context
import com.bririvia.TestSupport.string
import com.bririvia.broadcast.BririviaIntents
import com.bririvia.data.ConfigBackup
import com.bririvia.domain.AppLanguage
import com.bririvia.domain.AppThemeMode
import com.bririvia.domain.GestureConfig
import com.bririvia.domain.GestureType
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone
import com.bririvia.domain.ZoneConfig
import com.bririvia.ui.UiSettings
import java.io.ByteArrayOutputStream
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun systemLanguage() = UiSettings.applyLanguage(context, AppLanguage.System, recreateActivities = false)

    /**
     * The block gives the config stored at launch. By default it is a fresh GestureConfig,
     * whatever was stored before.
     */
    private fun openSettings(block: (GestureConfig) -> GestureConfig = { GestureConfig() }): ActivityScenario<MainActivity> {
        val scenario = TestSupport.launch(serviceEnabled = true, block)
        rule.onNodeWithText(string(R.string.home_menu_settings)).performScrollTo().performClick()
        return scenario
    }

    /**
     * Scrolls the node into view before clicking, since the settings rows may start off screen.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Only reports whether the text exists; it asserts nothing.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    // waitForIdle runs the main looper, where the backup's toast is posted from the IO thread.
    private fun waitToast(id: Int) = rule.waitUntil(5_000) { rule.waitForIdle(); ShadowToast.getTextOfLatestToast() == string(id) }

    // The pickers' Uri; the content resolver serves it from memory.
    private val uri = Uri.parse("content://com.example.files/backup.json")

    /** Taps [label], then answers the picker it started with [uri]. */
    private fun pick(scenario: ActivityScenario<MainActivity>, label: Int, uri: Uri): Intent {
        click(string(label))
        lateinit var started: Intent
        scenario.onActivity {
            // Reads the intent the button started for a result, then answers RESULT_OK with the
            // Uri as data, as a document picker would. The caller gets the intent back to check
            // its extras.
            started = shadowOf(it).nextStartedActivityForResult.intent
            shadowOf(it).receiveResult(started, Activity.RESULT_OK, Intent().setData(uri))
        }
        return started
    }

    @Test
    fun darkIsStoredAndColoursFollow() {
        openSettings().use {
            fun titleLuminance(): Float {
                val results = mutableListOf<TextLayoutResult>()
                rule.onNodeWithText(string(R.string.settings_title)).fetchSemanticsNode()
                    .config[SemanticsActions.GetTextLayoutResult].action!!(results)
                // The colour is read from the title's text layout through the GetTextLayoutResult
                // semantics action.
                return results[0].layoutInput.style.color.luminance()
            }
            // The title starts dark, below 0.5. Choosing Dark must first be stored and then turn
            // it light, above 0.5.
            assertTrue(titleLuminance() < 0.5f)
            click(string(R.string.settings_theme_dark))
            rule.waitUntil { TestSupport.stored().themeMode == AppThemeMode.Dark }
            rule.waitUntil { titleLuminance() > 0.5f }
        }
    }

    @Test
    fun russianShowsOnSettingsAndHomeSystemShowsTheDevices() {
        // A context with the Russian locale, used to look up the strings the UI should show after
        // the switch.
        val ru = context.createConfigurationContext(
            Configuration(context.resources.configuration).apply { setLocale(Locale.forLanguageTag("ru")) },
        )
        openSettings().use {
            click(string(R.string.settings_language_ru))
            rule.waitUntil(5_000) { shown(ru.getString(R.string.settings_title)) }
            assertEquals(AppLanguage.Russian, TestSupport.stored().language)
            // The back button and the home tab are looked up by their Russian labels, so home must
            // also have switched language.
            rule.onNodeWithText(ru.getString(R.string.action_back)).performClick()
            rule.onNodeWithText(ru.getString(R.string.tab_home)).assertExists()
            click(ru.getString(R.string.home_menu_settings))
            // Theme and language both have a "system" chip: the language one is the second.
            rule.onAllNodesWithText(ru.getString(R.string.settings_language_system))[1].performScrollTo().performClick()
            rule.waitUntil(5_000) { shown(string(R.string.settings_title)) }
            // Choosing System brings back the device's strings and stores AppLanguage.System.
            assertEquals(AppLanguage.System, TestSupport.stored().language)
        }
    }

    @Test
    fun exportWritesJsonThatImportReadsBack() {
        val zone = ZoneConfig(true, 40, mapOf(GestureType.Tap to NavAction.Torch))
        openSettings { GestureConfig(holdTimeMs = 777L, blacklistedPackages = setOf("a.b")).withZone(TriggerZone.LeftTop, zone) }.use {
            val saved = TestSupport.stored()
            val out = ByteArrayOutputStream()
            shadowOf(context.contentResolver).registerOutputStream(uri, out)
            val request = pick(it, R.string.backup_export, uri)
            // The suggested file name in EXTRA_TITLE must start with FILE_PREFIX.
            assertTrue(request.getStringExtra(Intent.EXTRA_TITLE)!!.startsWith(ConfigBackup.FILE_PREFIX))
            waitToast(R.string.backup_export_ok)
            // The bytes written to the registered stream are the exported JSON, with the stored
            // 777 under holdTimeMs.
            assertEquals(777L, JSONObject(out.toString()).getLong("holdTimeMs"))
            // TestSupport.store() runs before the import, and the import must then restore exactly
            // the config saved at launch.
            TestSupport.store()
            // The exported bytes are served back as the input for the same Uri.
            shadowOf(context.contentResolver).registerInputStream(uri, out.toByteArray().inputStream())
            pick(it, R.string.backup_import, uri)
            waitToast(R.string.backup_import_ok)
            assertEquals(saved, TestSupport.stored())
        }
    }

    @Test
    fun importOfNonJsonFailsAndChangesNothing() {
        openSettings { it.copy(holdTimeMs = 555L) }.use {
            val saved = TestSupport.stored()
            // Bytes that are not JSON; the failed import must leave the launch config, with its
            // 555, in place.
            shadowOf(context.contentResolver).registerInputStream(uri, "not json".byteInputStream())
            pick(it, R.string.backup_import, uri)
            waitToast(R.string.backup_import_failed)
            assertEquals(saved, TestSupport.stored())
        }
    }

    @Test
    fun broadcastCommandRowGoesToClipboard() {
        openSettings().use {
            // The row is labelled by the action string itself. Clicking it copies that string and
            // shows the copied toast.
            click(BririviaIntents.ACTION_TOGGLE)
            val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
            assertEquals(BririviaIntents.ACTION_TOGGLE, clip.getItemAt(0).text)
            assertEquals(string(R.string.settings_tasker_copied), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun setupButtonOpensSetup() {
        openSettings().use {
            click(string(R.string.home_setup_cta))
            rule.onNodeWithText(string(R.string.setup_title)).assertExists()
        }
    }
}
