package com.bririvia.ui.gestures

/**
 * Yields null for every item, so the list gets no custom keys.
 */
object ActionPickerNullKey : Function1<Any?, Nothing?> {
  override fun invoke(it: Any?): Nothing? = null
}
