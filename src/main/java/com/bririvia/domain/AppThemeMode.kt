/*
 * fromStorage ignores case, and null or unrecognised names give System.
 */
package com.bririvia.domain

enum class AppThemeMode {
    System,
    Light,
    Dark;

    companion object {
        fun fromStorage(raw: String?): AppThemeMode =
            entries.firstOrNull { it.name.equals(raw, ignoreCase = true) } ?: System
    }
}
