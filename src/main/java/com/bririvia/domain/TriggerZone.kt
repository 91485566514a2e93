/*
 * Lists nine trigger zones, three on each of the left, right and bottom screen edges, each holding
 * two Android Gravity flags: the first picks the edge, the second the spot along it. The edge
 * decides which gestures a zone may not use, namely a swipe toward that edge and its hold form.
 * assignableGestures offers every other GestureType.
 */
package com.bririvia.domain

import android.view.Gravity

enum class TriggerZone(
    val primaryGravity: Int,
    val secondaryGravity: Int
) {
    LeftTop(Gravity.LEFT, Gravity.TOP),
    LeftMiddle(Gravity.LEFT, Gravity.CENTER_VERTICAL),
    LeftBottom(Gravity.LEFT, Gravity.BOTTOM),
    RightTop(Gravity.RIGHT, Gravity.TOP),
    RightMiddle(Gravity.RIGHT, Gravity.CENTER_VERTICAL),
    RightBottom(Gravity.RIGHT, Gravity.BOTTOM),
    BottomLeft(Gravity.BOTTOM, Gravity.LEFT),
    BottomCenter(Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL),
    BottomRight(Gravity.BOTTOM, Gravity.RIGHT);

    enum class Edge { Left, Right, Bottom }

    val edge: Edge
        get() = when (this) {
            LeftTop, LeftMiddle, LeftBottom -> Edge.Left
            RightTop, RightMiddle, RightBottom -> Edge.Right
            BottomLeft, BottomCenter, BottomRight -> Edge.Bottom
        }

    val excludedGestures: Set<GestureType>
        get() = when (edge) {
            Edge.Left -> setOf(GestureType.SwipeLeft, GestureType.SwipeLeftHold)
            Edge.Right -> setOf(GestureType.SwipeRight, GestureType.SwipeRightHold)
            Edge.Bottom -> setOf(GestureType.SwipeDown, GestureType.SwipeDownHold)
        }

    /**
     * Recomputed on each call and kept in GestureType declaration order. For example, a LeftMiddle
     * zone lists everything except SwipeLeft and SwipeLeftHold.
     */
    fun assignableGestures(): List<GestureType> =
        GestureType.entries.filter { it !in excludedGestures }
}
