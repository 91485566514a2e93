package com.bririvia.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

// Skeleton: completed by the gesture service issue.
class BririviaAccessibilityService : AccessibilityService() {
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    companion object {
        fun foregroundPackage(): String? = null
    }
}
