/*
 * Maps an index to the key of items[index], using the given per-option key function.
 */
package com.bririvia.ui.gestures

import com.bririvia.domain.KeycodeOption

internal class KeycodeKey(
    private val key: (KeycodeOption) -> Any,
    private val items: List<KeycodeOption>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
