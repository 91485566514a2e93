/*
 * Names eight swipe directions and turns them into cardinal GestureType values. A diagonal must
 * first be collapsed with fallback, because toCardinalGesture throws IllegalStateException for
 * diagonals.
 */
package com.bririvia.domain

enum class SwipeDirection {
    Left,
    UpLeft,
    Up,
    UpRight,
    Right,
    DownRight,
    Down,
    DownLeft;

    val isDiagonal: Boolean
        get() = this == UpLeft || this == UpRight || this == DownLeft || this == DownRight

    fun toCardinalGesture(hold: Boolean): GestureType = when (this) {
        Left -> if (hold) GestureType.SwipeLeftHold else GestureType.SwipeLeft
        Up -> if (hold) GestureType.SwipeUpHold else GestureType.SwipeUp
        Right -> if (hold) GestureType.SwipeRightHold else GestureType.SwipeRight
        Down -> if (hold) GestureType.SwipeDownHold else GestureType.SwipeDown
        else -> error("Use fallback() for diagonals first")
    }

    /**
     * Picks the dominant axis from absolute deltas, and ties go vertical. UpLeft with absDx 12 and
     * absDy 5 gives Left, and with both at 10 gives Up. Cardinal directions return themselves.
     */
    fun fallback(absDx: Float, absDy: Float): SwipeDirection {
        return when (this) {
            UpLeft -> if (absDy >= absDx) Up else Left
            UpRight -> if (absDy >= absDx) Up else Right
            DownLeft -> if (absDy >= absDx) Down else Left
            DownRight -> if (absDy >= absDx) Down else Right
            else -> this
        }
    }
}
