/*
 * Holds one zone's immutable settings, which are off by default with a 12 dp trigger height. A
 * missing gesture and one mapped to NavAction.None mean the same thing: withGesture removes the
 * key for None, actionFor returns None, and canDo returns false.
 */
package com.bririvia.domain

data class ZoneConfig(
    val enabled: Boolean = false,
    val triggerHeightDp: Int = 12,
    val gestures: Map<GestureType, NavAction> = emptyMap()
) {
    fun actionFor(gesture: GestureType): NavAction =
        gestures[gesture] ?: NavAction.None

    fun canDo(gesture: GestureType): Boolean {
        val action = gestures[gesture] ?: return false
        return action != NavAction.None
    }

    fun withGesture(gesture: GestureType, action: NavAction): ZoneConfig =
        copy(
            gestures = if (action == NavAction.None) gestures - gesture else gestures + (gesture to action)
        )
}
