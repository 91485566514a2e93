/*
 * Turns a per-option content-type function into one taking an index, by looking up items[index].
 */
package com.bririvia.ui.gestures

import com.bririvia.domain.KeycodeOption

internal class KeycodeContentType(
    private val contentType: (KeycodeOption) -> Any?,
    private val items: List<KeycodeOption>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
