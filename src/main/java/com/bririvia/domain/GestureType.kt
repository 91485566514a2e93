package com.bririvia.domain

/** The kind of gesture performed inside a trigger zone. */
enum class GestureType(val key: String) {
    /**
     * Each key is the constant's name in snake_case and is unique across the enum.
     */
    SwipeLeft("swipe_left"),
    SwipeLeftHold("swipe_left_hold"),
    SwipeUp("swipe_up"),
    SwipeUpHold("swipe_up_hold"),
    SwipeRight("swipe_right"),
    SwipeRightHold("swipe_right_hold"),
    SwipeDown("swipe_down"),
    SwipeDownHold("swipe_down_hold"),
    Tap("tap"),
    DoubleTap("double_tap"),
    Hold("hold"),
    /**
     * The semicolon ends the constant list so the member below can follow.
     */
    ;

    /** True for the hold gesture and the swipe-and-hold variants. */
    val isHoldVariant: Boolean
        get() = this == SwipeLeftHold || this == SwipeUpHold || this == SwipeRightHold ||
            this == SwipeDownHold || this == Hold
}
