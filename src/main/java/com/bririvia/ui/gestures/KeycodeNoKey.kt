/*
 * A function that ignores its argument and always returns null.
 */
package com.bririvia.ui.gestures

internal object KeycodeNoKey : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
