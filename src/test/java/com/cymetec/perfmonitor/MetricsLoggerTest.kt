/*
 * Checks that appending to a log file larger than 512 KB trims it to its last 200 lines, with the
 * new line among them.
 */
package com.cymetec.perfmonitor

import com.cymetec.perfmonitor.core.MetricsLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MetricsLoggerTest {

    @Test
    fun logPast512KbKeepsLast200Lines() {
        val logger = MetricsLogger(app)
        val file = File(app.filesDir, "perf-logs/fps-log.txt")
        // 50,000 short lines put the file over 512 KB before the append.
        file.writeText((1..50_000).joinToString("") { "line $it\n" })
        assertTrue(file.length() > 512 * 1024)

        logger.appendFps(30f)
        // The text ends with a newline, so the last element of lines() is empty and is dropped.
        val lines = logger.readLogs().lines().dropLast(1)
        assertEquals(200, lines.size)
        assertEquals("line 49802", lines.first())
        assertTrue(lines.last(), lines.last().matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,FPS=30[.,]00")))
    }
}
