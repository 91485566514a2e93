package com.bririvia.util

import android.util.Log

/** Runs shell commands as root through `su -c`. */
object RootShell {

    private const val TAG = "RootShell"

    /** Runs [command] through su and waits for it; true when it exits with code 0. */
    fun run(command: String): Boolean = runCatching {
        val process = ProcessBuilder("su", "-c", command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().use { it.readText() }.trim()
        val code = process.waitFor()
        Log.i(TAG, "exit $code: $output")
        code == 0
    }.getOrElse {
        Log.w(TAG, "su failed", it)
        false
    }
}
