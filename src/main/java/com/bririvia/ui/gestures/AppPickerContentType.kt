/*
 * Looks up an index's item and returns the content type it maps to.
 */
package com.bririvia.ui.gestures

class AppPickerContentType(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
