/*
 * Draws one entry of a lazy list of NavAction choices as a radio row, acting as the per-item
 * lambda that receives the item scope and index. Invoke works out which arguments changed and lets
 * the composer decide whether to run. When it runs, it reads the action at the index and passes
 * it, with the shared selected action and onSelect, to ActionRadioRow inside a replace group.
 */
package com.bririvia.ui.gestures

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.bririvia.domain.NavAction
import com.bririvia.ui.gestures.ActionRadioRowCompat.ActionRadioRow

class ActionPickerMediaContent(
  private val items: List<NavAction>,
  private val selected: NavAction,
  private val onSelect: Function1<NavAction, Unit>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
    sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    var dirty = changed
    // When the caller leaves the scope bits clear, the composer is asked, and 0b0100 or 0b0010
    // marks the scope as changed or the same.
    if ((changed and 0b0110) == 0) {
      dirty = dirty or if (composer.changed(scope)) 0b0100 else 0b0010
    }
    if ((changed and 0b00110000) == 0) {
      dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
    }
    // Skip recomposition when neither the scope nor the index changed
    if (composer.shouldExecute((dirty and 0b10010011) != 0b10010010, dirty and 0b0001)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      // Throws IndexOutOfBoundsException when index lies outside items.
      val action = items[index]
      composer.startReplaceGroup(1925220420)
      sourceInformation(composer, "CN(action)*408@15430L42:ZoneDetailScreen.kt#8sol6b")
      ActionRadioRow(action, selected, onSelect, composer, 0)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
