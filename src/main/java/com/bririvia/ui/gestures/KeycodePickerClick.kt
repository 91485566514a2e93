/*
 * Binds onPick to one option and its label, so a no-argument click handler can call it.
 */
package com.bririvia.ui.gestures

import com.bririvia.domain.KeycodeOption

internal class KeycodePickerClick(
    private val onPick: (KeycodeOption, String) -> Unit,
    private val option: KeycodeOption,
    private val label: String,
) : () -> Unit {
    override fun invoke() {
        onPick(option, label)
    }
}
