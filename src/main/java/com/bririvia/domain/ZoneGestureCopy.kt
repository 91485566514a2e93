/*
 * Copies one zone's gesture mapping onto another zone's config and adapts it to the target edge.
 */
package com.bririvia.domain

object ZoneGestureCopy {
    fun apply(
        sourceZone: TriggerZone,
        source: ZoneConfig,
        targetZone: TriggerZone,
        target: ZoneConfig,
        copyHeight: Boolean = true,
        copyEnabled: Boolean = false
    ): ZoneConfig {
        // The result replaces the target's gestures entirely instead of merging them. The trigger
        // height is copied unless copyHeight is false, while enabled keeps the target's value
        // unless copyEnabled is true.
        val gestures = remapGestures(sourceZone, targetZone, source.gestures)
        return target.copy(
            enabled = if (copyEnabled) source.enabled else target.enabled,
            triggerHeightDp = if (copyHeight) source.triggerHeightDp else target.triggerHeightDp,
            gestures = gestures
        )
    }

    fun remapGestures(
        sourceZone: TriggerZone,
        targetZone: TriggerZone,
        gestures: Map<GestureType, NavAction>
    ): Map<GestureType, NavAction> {
        // Copying between the left and right edges mirrors horizontal swipes.
        val mirror = (sourceZone.edge == TriggerZone.Edge.Left && targetZone.edge == TriggerZone.Edge.Right) ||
            (sourceZone.edge == TriggerZone.Edge.Right && targetZone.edge == TriggerZone.Edge.Left)
        // Only left-to-right and right-to-left copies mirror; copies involving the bottom edge
        // keep gestures unchanged. Entries with None are skipped, and gestures the target excludes
        // are dropped. For example, LeftTop to BottomCenter loses SwipeDown, while SwipeRight
        // copied from LeftTop to RightTop becomes SwipeLeft, which the right edge allows.
        val validTypes = targetZone.assignableGestures().toSet()
        return buildMap {
            for ((gesture, action) in gestures) {
                if (action != NavAction.None) {
                    val mapped = if (mirror) mirrorHorizontal(gesture) else gesture
                    if (mapped in validTypes) put(mapped, action)
                }
            }
        }
    }

    private fun mirrorHorizontal(gesture: GestureType): GestureType = when (gesture) {
        GestureType.SwipeLeft -> GestureType.SwipeRight
        GestureType.SwipeRight -> GestureType.SwipeLeft
        GestureType.SwipeLeftHold -> GestureType.SwipeRightHold
        GestureType.SwipeRightHold -> GestureType.SwipeLeftHold
        else -> gesture
    }
}
