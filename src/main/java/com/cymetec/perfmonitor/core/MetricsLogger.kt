/*
 * Appends one timestamped FPS line per sample to a text file in app-private storage, and lets
 * callers read the whole file back or empty it. After each append, the file size is checked
 * against a cap, and the file is rewritten to its newest lines when it is over.
 */
package com.cymetec.perfmonitor.core

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Simple file-based sink for FPS samples.
 * Trims the log to its most recent lines so that it does not grow unbounded.
 */
class MetricsLogger(context: Context) {

    private val logDir = File(context.filesDir, LOG_DIR).apply {
        if (!exists()) {
            mkdirs()
        }
    }

    private val logFile = File(logDir, "fps-log.txt")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun appendFps(fps: Float) {
        val timestamp = dateFormat.format(Date())
        val line = buildString {
            append(timestamp)
            append(',')
            append("FPS=")
            append(String.format(Locale.getDefault(), "%.2f", fps))
            append('\n')
        }
        logFile.appendText(line, Charsets.UTF_8)
        // The size check runs after every append, so an oversized file is cut back on the next
        // sample.
        truncateIfNeeded()
    }

    fun readLogs(): String =
        if (logFile.exists()) logFile.readText(Charsets.UTF_8) else ""

    fun clear() {
        if (logFile.exists()) {
            logFile.writeText("", Charsets.UTF_8)
        }
    }

    private fun truncateIfNeeded() {
        if (!logFile.exists()) return
        if (logFile.length() <= MAX_BYTES) return

        // Once the file passes 524,288 bytes, it is read back and only the last 200 lines are
        // kept. A line is roughly 30 bytes (a 19-character timestamp, ",FPS=", a value such as
        // 60.00 and a newline), so the file drops to around 6 KB.
        val recentLines = logFile.readLines(Charsets.UTF_8).takeLast(TRIM_TO_LINES)
        logFile.writeText(recentLines.joinToString(separator = "\n", postfix = "\n"), Charsets.UTF_8)
    }

    companion object {
        private const val LOG_DIR = "perf-logs"
        private const val MAX_BYTES = 512 * 1024
        private const val TRIM_TO_LINES = 200
    }
}
