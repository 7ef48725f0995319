package com.cymetec.perfmonitor.core

import android.util.Log

/**
 * Runs shell commands as root through `su -c`, and remembers whether a root shell was granted.
 */
object RootShell {

    private const val TAG = "RootShell"

    @Volatile
    private var rootGranted = false

    /**
     * Asks su for a root shell; the answer is remembered for ensureRoot.
     */
    fun requestRoot(): Boolean {
        rootGranted = runCommand("id")?.contains("uid=0") == true
        return rootGranted
    }

    fun ensureRoot(): Boolean = rootGranted || requestRoot()

    /**
     * Returns the command's standard output when it exits with status 0, and null when it fails
     * or su can't run. Never throws.
     */
    fun runCommand(command: String): String? {
        return try {
            val process = ProcessBuilder("su", "-c", command).start()
            val output = process.inputStream.bufferedReader().use { it.readText() }
            if (process.waitFor() == 0) output else null
        } catch (t: Throwable) {
            Log.w(TAG, "Root command failed: $command", t)
            null
        }
    }
}
