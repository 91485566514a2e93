/*
 * fromStorage ignores case, and null or unknown input gives System.
 */
package com.bririvia.domain

enum class AppLanguage {
    System,
    English,
    Russian;

    companion object {
        fun fromStorage(raw: String?): AppLanguage =
            entries.firstOrNull { it.name.equals(raw, ignoreCase = true) } ?: System
    }
}
