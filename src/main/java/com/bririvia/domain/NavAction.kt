/*
 * Models a navigation action as a closed set of parameterless singletons plus five variants that
 * carry a target string or key code and an optional label, each turning itself into one string
 * through encode and back through decode. Variants with fields write a type tag and then fields
 * joined by '|', with escape protecting pipes and backslashes so splitPayload can split only on
 * unescaped pipes and restore the original text. decode tries the tagged prefixes first, then
 * exact names, and falls back to None for blank, unknown or malformed input. builtins lists every
 * parameterless object, in declaration order.
 */
package com.bririvia.domain

/**
 * Each object's encode returns the first name matched for it in decode's when, so decoding the
 * encoded form of any object gives back the same object.
 */
sealed class NavAction {
    abstract fun encode(): String

    data object None : NavAction() { override fun encode(): String = "None" }
    data object Back : NavAction() { override fun encode(): String = "Back" }
    data object Home : NavAction() { override fun encode(): String = "Home" }
    data object Recents : NavAction() { override fun encode(): String = "Recents" }
    data object Notifications : NavAction() { override fun encode(): String = "Notifications" }
    data object QuickSettings : NavAction() { override fun encode(): String = "QuickSettings" }
    data object PowerDialog : NavAction() { override fun encode(): String = "PowerDialog" }
    data object LockScreen : NavAction() { override fun encode(): String = "LockScreen" }
    data object Screenshot : NavAction() { override fun encode(): String = "Screenshot" }
    data object SplitScreen : NavAction() { override fun encode(): String = "SplitScreen" }
    data object VolumePanel : NavAction() { override fun encode(): String = "VolumePanel" }
    data object VolumeUp : NavAction() { override fun encode(): String = "VolumeUp" }
    data object VolumeDown : NavAction() { override fun encode(): String = "VolumeDown" }
    data object VolumeMute : NavAction() { override fun encode(): String = "VolumeMute" }
    data object MediaPlayPause : NavAction() { override fun encode(): String = "MediaPlayPause" }
    data object MediaNext : NavAction() { override fun encode(): String = "MediaNext" }
    data object MediaPrevious : NavAction() { override fun encode(): String = "MediaPrevious" }
    data object Camera : NavAction() { override fun encode(): String = "Camera" }
    data object Search : NavAction() { override fun encode(): String = "Search" }
    data object Assistant : NavAction() { override fun encode(): String = "Assistant" }
    data object InputMethod : NavAction() { override fun encode(): String = "InputMethod" }
    data object LastApp : NavAction() { override fun encode(): String = "LastApp" }
    data object AutoRotate : NavAction() { override fun encode(): String = "AutoRotate" }
    data object Torch : NavAction() { override fun encode(): String = "Torch" }
    data object KillForeground : NavAction() { override fun encode(): String = "KillForeground" }
    data object Reboot : NavAction() { override fun encode(): String = "Reboot" }
    data object Shutdown : NavAction() { override fun encode(): String = "Shutdown" }
    /**
     * Both fields are escaped, e.g. OpenApp("a|b", "x") encodes to OpenApp|a\|b|x, which
     * splitPayload turns back into "a|b" and "x".
     */
    data class OpenApp(val packageName: String, val label: String = "") : NavAction() {
        override fun encode(): String = "OpenApp|${escape(packageName)}|${escape(label)}"
    }
    data class OpenShortcut(val intentUri: String, val label: String = "") : NavAction() {
        override fun encode(): String = "OpenShortcut|${escape(intentUri)}|${escape(label)}"
    }
    /**
     * The code is written unescaped because an Int's text holds no pipe or backslash; negative
     * codes round-trip too, since decode reads them back with toIntOrNull.
     */
    data class Keycode(val code: Int, val label: String = "") : NavAction() {
        override fun encode(): String = "Keycode|$code|${escape(label)}"
    }
    data class Broadcast(val action: String, val label: String = "") : NavAction() {
        override fun encode(): String = "Broadcast|${escape(action)}|${escape(label)}"
    }
    data class RootCommand(val command: String, val label: String = "") : NavAction() {
        override fun encode(): String = "RootCommand|${escape(command)}|${escape(label)}"
    }

    companion object {
        // Lazy, since a data object whose initialisation starts NavAction's would be null here.
        val builtins: List<NavAction> by lazy { listOf(
            None,
            Back,
            Home,
            Recents,
            Notifications,
            QuickSettings,
            PowerDialog,
            LockScreen,
            Screenshot,
            SplitScreen,
            VolumePanel,
            VolumeUp,
            VolumeDown,
            VolumeMute,
            MediaPlayPause,
            MediaNext,
            MediaPrevious,
            Camera,
            Search,
            Assistant,
            InputMethod,
            LastApp,
            AutoRotate,
            Torch,
            KillForeground,
            Reboot,
            Shutdown
        ) }

        /**
         * Prefixes include the pipe, so a bare "OpenApp" falls through to the name match and
         * becomes None. A blank first field or a non-numeric key code yields None rather than an
         * action with an empty target. A missing label becomes "", and fields after the second are
         * ignored.
         */
        fun decode(raw: String): NavAction {
            if (raw.isBlank()) return None
            if (raw.startsWith("OpenApp|")) {
                val parts = splitPayload(raw.removePrefix("OpenApp|"))
                val pkg = parts.getOrNull(0).orEmpty()
                if (pkg.isBlank()) return None
                return OpenApp(pkg, parts.getOrNull(1).orEmpty())
            }
            if (raw.startsWith("OpenShortcut|")) {
                val parts = splitPayload(raw.removePrefix("OpenShortcut|"))
                val uri = parts.getOrNull(0).orEmpty()
                if (uri.isBlank()) return None
                return OpenShortcut(uri, parts.getOrNull(1).orEmpty())
            }
            if (raw.startsWith("Keycode|")) {
                val parts = splitPayload(raw.removePrefix("Keycode|"))
                val code = parts.getOrNull(0)?.toIntOrNull() ?: return None
                return Keycode(code, parts.getOrNull(1).orEmpty())
            }
            if (raw.startsWith("Broadcast|")) {
                val parts = splitPayload(raw.removePrefix("Broadcast|"))
                val action = parts.getOrNull(0).orEmpty()
                if (action.isBlank()) return None
                return Broadcast(action, parts.getOrNull(1).orEmpty())
            }
            if (raw.startsWith("RootCommand|")) {
                val parts = splitPayload(raw.removePrefix("RootCommand|"))
                val command = parts.getOrNull(0).orEmpty()
                if (command.isBlank()) return None
                return RootCommand(command, parts.getOrNull(1).orEmpty())
            }
            // Matching is case-sensitive, so "HOME" gives None. Only the first ten names also
            // accept a lowercase or snake_case alias; "volume_up" falls to None.
            return when (raw) {
                "None", "none" -> None
                "Back", "back" -> Back
                "Home", "home" -> Home
                "Recents", "recents" -> Recents
                "Notifications", "notifications" -> Notifications
                "QuickSettings", "quick_settings" -> QuickSettings
                "PowerDialog", "power_dialog" -> PowerDialog
                "LockScreen", "lock_screen" -> LockScreen
                "Screenshot", "screenshot" -> Screenshot
                "SplitScreen", "split_screen" -> SplitScreen
                "VolumePanel" -> VolumePanel
                "VolumeUp" -> VolumeUp
                "VolumeDown" -> VolumeDown
                "VolumeMute" -> VolumeMute
                "MediaPlayPause" -> MediaPlayPause
                "MediaNext" -> MediaNext
                "MediaPrevious" -> MediaPrevious
                "Camera" -> Camera
                "Search" -> Search
                "Assistant" -> Assistant
                "InputMethod" -> InputMethod
                "LastApp" -> LastApp
                "AutoRotate" -> AutoRotate
                "Torch" -> Torch
                "KillForeground" -> KillForeground
                "Reboot" -> Reboot
                "Shutdown" -> Shutdown
                else -> None
            }
        }

        /**
         * Backslashes are doubled before pipes are escaped; in the other order, the backslash
         * added in front of each pipe would itself be doubled. Example: a\| becomes a\\\|.
         */
        private fun escape(value: String): String =
            value.replace("\\", "\\\\").replace("|", "\\|")

        // Splits on unescaped '|' and resolves backslash escapes.
        private fun splitPayload(payload: String): List<String> {
            val out = mutableListOf<String>()
            val current = StringBuilder()
            // Set by a backslash so that the next character is copied as-is, whether it is a pipe,
            // a backslash or anything else.
            var escaped = false
            for (ch in payload) {
                when {
                    escaped -> {
                        current.append(ch)
                        escaped = false
                    }
                    // A lone backslash at the end of the payload leaves escaped set when the loop
                    // ends, so it is dropped rather than kept.
                    ch == '\\' -> escaped = true
                    ch == '|' -> {
                        // Each unescaped pipe closes the current field, so two pipes in a row
                        // produce an empty field.
                        out += current.toString()
                        current.clear()
                    }
                    else -> current.append(ch)
                }
            }
            // The last field is added after the loop, so the result always has at least one
            // element: an empty payload gives [""], and "x|" gives ["x", ""].
            out += current.toString()
            return out
        }
    }
}
