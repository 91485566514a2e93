package com.bririvia.util

import android.util.Log

object RootShell {
    private const val TAG = "RootShell"

    /** Runs [command] through `su -c`; true when it exits with code 0. */
    fun run(command: String): Boolean = runCatching {
        Runtime.getRuntime().exec(arrayOf("su", "-c", command)).waitFor() == 0
    }.getOrElse {
        Log.w(TAG, "su failed: ${it.message}")
        false
    }
}
