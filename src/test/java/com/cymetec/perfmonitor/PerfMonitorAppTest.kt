/*
 * Checks the crash handler that PerfMonitorApp.onCreate installs. An exception thrown on a worker
 * thread must produce exactly one file in crash-logs, named crash- with eight digits, a dash and
 * six digits. Its text starts with a header line and names the thread and the exception. The same
 * exception must then reach the handler that was installed before onCreate. The finally block puts
 * back the original handler so other tests are not affected.
 */
package com.cymetec.perfmonitor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PerfMonitorAppTest {

    @Test
    fun uncaughtExceptionWritesCrashLogThenReachesPreviousHandler() {
        val installed = Thread.getDefaultUncaughtExceptionHandler()
        val passedOn = mutableListOf<Throwable>()
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
            (app as PerfMonitorApp).onCreate()
            val crash = IllegalStateException("boom")
            // The uncaught-exception handler runs on the dying worker thread, so join returns only
            // after the log is written and the exception has been passed on.
            Thread({ throw crash }, "worker").apply { start(); join() }

            assertEquals(listOf(crash), passedOn)
            val log = File(app.filesDir, "crash-logs").listFiles()!!.single()
            assertTrue(log.name, log.name.matches(Regex("crash-\\d{8}-\\d{6}\\.log")))
            val text = log.readText()
            assertTrue(text.startsWith("==== PerfMonitor 崩溃日志 ===="))
            assertTrue(text, "线程: worker" in text && "java.lang.IllegalStateException: boom" in text)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed)
        }
    }
}
