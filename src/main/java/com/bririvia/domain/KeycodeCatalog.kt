/*
 * Holds a fixed, ordered list of 42 Android key codes, each paired with the string resource id of
 * its label, covering navigation, editing, D-pad, volume, media, camera, power, brightness and
 * page-movement keys. Each entry is a KeycodeOption. The list stores no text itself, so labels are
 * looked up in resources when shown and follow the device language.
 */
package com.bririvia.domain

import android.view.KeyEvent
import com.bririvia.R

/**
 * As a Kotlin object the catalog is created once, on first access, and shared by every caller.
 * Nothing here changes it afterwards.
 */
object KeycodeCatalog {
    /**
     * Entries keep the order written here and no key code is listed twice, so a search by code
     * finds at most one match. A code absent from this list has no label here. KEYCODE_VOLUME_MUTE
     * and KEYCODE_MUTE are separate Android key codes, so each gets its own entry. As a read-only
     * List, it cannot be modified through this reference.
     */
    val options: List<KeycodeOption> = listOf(
        KeycodeOption(KeyEvent.KEYCODE_BACK, R.string.keycode_back),
        KeycodeOption(KeyEvent.KEYCODE_HOME, R.string.keycode_home),
        KeycodeOption(KeyEvent.KEYCODE_APP_SWITCH, R.string.keycode_app_switch),
        KeycodeOption(KeyEvent.KEYCODE_MENU, R.string.keycode_menu),
        KeycodeOption(KeyEvent.KEYCODE_SEARCH, R.string.keycode_search),
        KeycodeOption(KeyEvent.KEYCODE_ENTER, R.string.keycode_enter),
        KeycodeOption(KeyEvent.KEYCODE_DEL, R.string.keycode_del),
        KeycodeOption(KeyEvent.KEYCODE_FORWARD_DEL, R.string.keycode_forward_del),
        KeycodeOption(KeyEvent.KEYCODE_ESCAPE, R.string.keycode_escape),
        KeycodeOption(KeyEvent.KEYCODE_TAB, R.string.keycode_tab),
        KeycodeOption(KeyEvent.KEYCODE_SPACE, R.string.keycode_space),
        KeycodeOption(KeyEvent.KEYCODE_DPAD_UP, R.string.keycode_dpad_up),
        KeycodeOption(KeyEvent.KEYCODE_DPAD_DOWN, R.string.keycode_dpad_down),
        KeycodeOption(KeyEvent.KEYCODE_DPAD_LEFT, R.string.keycode_dpad_left),
        KeycodeOption(KeyEvent.KEYCODE_DPAD_RIGHT, R.string.keycode_dpad_right),
        KeycodeOption(KeyEvent.KEYCODE_DPAD_CENTER, R.string.keycode_dpad_center),
        KeycodeOption(KeyEvent.KEYCODE_VOLUME_UP, R.string.keycode_volume_up),
        KeycodeOption(KeyEvent.KEYCODE_VOLUME_DOWN, R.string.keycode_volume_down),
        KeycodeOption(KeyEvent.KEYCODE_VOLUME_MUTE, R.string.keycode_volume_mute),
        KeycodeOption(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, R.string.keycode_media_play_pause),
        KeycodeOption(KeyEvent.KEYCODE_MEDIA_PLAY, R.string.keycode_media_play),
        KeycodeOption(KeyEvent.KEYCODE_MEDIA_PAUSE, R.string.keycode_media_pause),
        KeycodeOption(KeyEvent.KEYCODE_MEDIA_NEXT, R.string.keycode_media_next),
        KeycodeOption(KeyEvent.KEYCODE_MEDIA_PREVIOUS, R.string.keycode_media_previous),
        KeycodeOption(KeyEvent.KEYCODE_MEDIA_STOP, R.string.keycode_media_stop),
        KeycodeOption(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, R.string.keycode_media_ff),
        KeycodeOption(KeyEvent.KEYCODE_MEDIA_REWIND, R.string.keycode_media_rew),
        KeycodeOption(KeyEvent.KEYCODE_CAMERA, R.string.keycode_camera),
        KeycodeOption(KeyEvent.KEYCODE_FOCUS, R.string.keycode_focus),
        KeycodeOption(KeyEvent.KEYCODE_POWER, R.string.keycode_power),
        KeycodeOption(KeyEvent.KEYCODE_NOTIFICATION, R.string.keycode_notification),
        KeycodeOption(KeyEvent.KEYCODE_BRIGHTNESS_UP, R.string.keycode_brightness_up),
        KeycodeOption(KeyEvent.KEYCODE_BRIGHTNESS_DOWN, R.string.keycode_brightness_down),
        KeycodeOption(KeyEvent.KEYCODE_HEADSETHOOK, R.string.keycode_headsethook),
        KeycodeOption(KeyEvent.KEYCODE_MUTE, R.string.keycode_mute),
        KeycodeOption(KeyEvent.KEYCODE_PAGE_UP, R.string.keycode_page_up),
        KeycodeOption(KeyEvent.KEYCODE_PAGE_DOWN, R.string.keycode_page_down),
        KeycodeOption(KeyEvent.KEYCODE_MOVE_HOME, R.string.keycode_move_home),
        KeycodeOption(KeyEvent.KEYCODE_MOVE_END, R.string.keycode_move_end),
        KeycodeOption(KeyEvent.KEYCODE_CUT, R.string.keycode_cut),
        KeycodeOption(KeyEvent.KEYCODE_COPY, R.string.keycode_copy),
        KeycodeOption(KeyEvent.KEYCODE_PASTE, R.string.keycode_paste)
    )
}
