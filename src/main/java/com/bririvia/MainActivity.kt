/*
 * Hosts the Compose UI, picks a light or dark theme from the stored gesture config, and renders
 * the app root inside that theme.
 */
package com.bririvia

import android.content.Context
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bririvia.data.GesturePreferences
import com.bririvia.domain.AppThemeMode
import com.bririvia.domain.GestureConfig
import com.bririvia.ui.UiSettings
import com.bririvia.ui.theme.BririviaTheme

class MainActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Every context this activity uses passes through UiSettings.wrapContext, because the base
        // context is attached before onCreate runs.
        super.attachBaseContext(UiSettings.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            val context = LocalContext.current
            // remember keeps one GesturePreferences across recompositions, and it is built on the
            // application context rather than on the activity.
            val preferences = remember { GesturePreferences(context.applicationContext) }
            // Collection pauses while the lifecycle is below started, and GestureConfig() is shown
            // until the first stored value arrives.
            val config by preferences.config.collectAsStateWithLifecycle(GestureConfig())
            val isDarkTheme = when (config.themeMode) {
                AppThemeMode.System -> isSystemInDarkTheme()
                AppThemeMode.Light -> false
                AppThemeMode.Dark -> true
            }

            BririviaTheme(darkTheme = isDarkTheme) {
                BririviaAppRoot()
            }
        }
    }
}
