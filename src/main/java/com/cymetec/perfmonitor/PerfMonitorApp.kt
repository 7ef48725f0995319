/*
 * Installs a process-wide handler for uncaught exceptions when the application starts, so each
 * crash first leaves a plain-text report in the app's private files directory. The handler writes
 * the report and logs, rather than rethrows, any failure while writing. It then passes the crash
 * on to whichever default handler was registered before it, or ends the process if there was none.
 */
package com.cymetec.perfmonitor

import android.app.Application
import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

/**
 * Application entry point capturing uncaught crashes and persisting them for later inspection.
 */
class PerfMonitorApp : Application() {

    override fun onCreate() {
        super.onCreate()
        installCrashLogger()
    }

    private fun installCrashLogger() {
        // The earlier handler is read before it is replaced so the new one can delegate to it;
        // without this step the platform's normal crash handling would be skipped.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching {
                writeCrashLog(thread, throwable)
            }.onFailure { logError ->
                Log.e(TAG, "Crash log write failed", logError)
            }

            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable)
            } else {
                // With no earlier handler, the process is ended explicitly with status 2 instead
                // of carrying on after the crash.
                exitProcess(2)
            }
        }
    }

    private fun writeCrashLog(thread: Thread, throwable: Throwable) {
        val directory = File(filesDir, "crash-logs").apply {
            if (!exists()) {
                mkdirs()
            }
        }

        // The name has one-second resolution, in the form crash-yyyyMMdd-HHmmss.log;
        // FileOutputStream truncates any existing file with the same name.
        val timestamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(Date())
        val fileName = "crash-$timestamp.log"
        val crashFile = File(directory, fileName)

        FileOutputStream(crashFile).writer(Charsets.UTF_8).use {
            it.appendLine("==== PerfMonitor 崩溃日志 ====")
            it.appendLine("时间: $timestamp")
            it.appendLine("线程: ${thread.name} (${thread.id})")
            it.appendLine("应用版本: ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
            it.appendLine("设备: ${Build.MANUFACTURER} ${Build.MODEL}")
            it.appendLine("系统: Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})")
            it.appendLine("============================")
            it.appendLine()
            it.appendLine(Log.getStackTraceString(throwable))
        }
    }

    companion object {
        private const val TAG = "PerfMonitorApp"
    }
}
