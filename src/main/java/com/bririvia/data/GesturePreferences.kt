package com.bririvia.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Changing this name opens a different, empty store.
 */
private val Context.gestureDataStore: DataStore<Preferences> by preferencesDataStore(name = "gesture_preferences_v3")
