/*
 * Turns an index into the key computed from the item there.
 */
package com.bririvia.ui.gestures

class ActionPickerKey(
  private val key: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = key(items[index])
}
