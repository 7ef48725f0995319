/*
 * Gathers device performance figures (CPU load, temperature, memory, frame rate, network
 * throughput, battery, GPU load and uptime) and turns each into display text inside a Snapshot.
 * capture() drives every reader and formatter once per call, and the current options decide which
 * optional sections are read at all. Temperature, battery, GPU and network readers keep their last
 * value with an elapsed-realtime timestamp and reuse it until an interval passes, and that
 * interval lengthens in low-power mode. CPU and network figures are rates computed from
 * consecutive calls, so the first call reports "--" or zero.
 */
package com.cymetec.perfmonitor.core

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.TrafficStats
import android.os.BatteryManager
import android.os.SystemClock
import android.util.Log

import java.io.File
import java.util.Locale

import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/**
 * frameRateSupplier defaults to a lambda returning null, which renders as "FPS --". The options
 * start from OverlayPreferences.metricsOptions and can later be swapped through updateOptions.
 */
class PerformanceMetricsProvider(
    private val context: Context,
    private val frameRateSupplier: () -> Float? = { null },
    private var options: OverlayPreferences.MetricsOptions = OverlayPreferences.metricsOptions(context),
) {

    // The last* fields below pair a cached value with the elapsedRealtime of its read, so the
    // throttled readers can decide whether to read again.
    private val networkMonitor = NetworkMonitor(context)
    private var lowPowerMode = false
    // Previous /proc/stat totals. CPU usage is only computable once this holds an earlier sample.
    private var lastCpuStat: CpuStat? = null
    private var lastTemperatureRead = 0L
    private var lastTemperature: Float? = null
    private var lastBatteryRead = 0L
    private var lastBatteryState: BatteryState? = null
    private var lastGpuRead = 0L
    private var lastGpuValue: Float? = null

    // Reads and formats in a fixed order. A disabled section is neither read nor formatted and
    // yields an empty string, so its reader's cache and timing state stay untouched.
    fun capture(): Snapshot {
        val cpuUsage = readCpuUsage()
        val cpuText = formatCpuUsage(cpuUsage)
        val temperature = if (options.showTemperature) readTemperatureCelsius() else null
        val temperatureText = if (options.showTemperature) formatTemperature(temperature) else ""
        val memoryUsage = readMemoryUsage()
        val memoryText = formatMemory(memoryUsage)
        val fps = frameRateSupplier()
        val fpsText = formatFps(fps)
        // Network counters are sampled at most every 1000 ms, or every 2500 ms in low-power mode.
        // Calls in between get the previous rate.
        val network = if (options.showNetwork) networkMonitor.sample(if (lowPowerMode) 2500L else 1000L) else NetworkMonitor.Sample(0L, 0L)
        val networkText = if (options.showNetwork) formatNetwork(network) else ""
        // The placeholder state with level -1 is never formatted, because batteryText is empty
        // whenever battery is hidden.
        val battery = if (options.showBattery) readBattery() else BatteryState(-1, null, null)
        val batteryText = if (options.showBattery) formatBattery(battery) else ""
        val gpu = if (options.showGpu) readGpuLoad() else null
        val gpuText = if (options.showGpu) formatGpu(gpu) else ""
        val uptimeText = if (options.showUptime) formatUptime() else ""
        // The collapsed line honours only the network option. CPU, FPS and RAM always appear, even
        // when the network section is off.
        val collapsed = formatCollapsed(cpuUsage, fps, memoryUsage, network, options.showNetwork)
        return Snapshot(
            cpuUsageText = cpuText,
            temperatureText = temperatureText,
            memoryText = memoryText,
            fpsText = fpsText,
            networkText = networkText,
            batteryText = batteryText,
            gpuText = gpuText,
            uptimeText = uptimeText,
            collapsedText = collapsed,
        )
    }

    companion object {
        private const val TAG = "PerfMetrics"
    }

    fun updateOptions(newOptions: OverlayPreferences.MetricsOptions) {
        options = newOptions
    }

    fun setLowPowerMode(enabled: Boolean) {
        lowPowerMode = enabled
    }

    data class Snapshot(
        val cpuUsageText: String,
        val temperatureText: String,
        val memoryText: String,
        val fpsText: String,
        val networkText: String,
        val batteryText: String,
        val gpuText: String,
        val uptimeText: String,
        val collapsedText: String,
    )

    private data class CpuStat(val idle: Long, val total: Long)

    data class BatteryState(
        val level: Int,
        val isCharging: Boolean?,
        val temperature: Float?,
    )

    // Turns cumulative TrafficStats byte counters into per-second rates by differencing two
    // snapshots taken at different times.
    class NetworkMonitor(context: Context) {
        data class Sample(val downBytesPerSec: Long, val upBytesPerSec: Long)

        data class Snapshot(
            val time: Long,
            val rxBytes: Long,
            val txBytes: Long,
            val perUid: Boolean,
        )

        /**
         * Falls back to uid -1 when applicationInfo is null, which leads the per-uid queries onto
         * whatever TrafficStats returns for that uid.
         */
        private val uid = context.applicationInfo?.uid ?: -1
        private var last: Snapshot? = null
        private var lastSample = Sample(0L, 0L)

        fun sample(minIntervalMs: Long = 0L): Sample {
            val now = SystemClock.elapsedRealtime()
            val previous = last
            if (previous != null && now - previous.time < minIntervalMs) {
                return lastSample
            }
            val rxUid = TrafficStats.getUidRxBytes(uid)
            val txUid = TrafficStats.getUidTxBytes(uid)
            // If either per-uid counter is UNSUPPORTED, both directions switch to device-wide
            // totals, and perUid records which source was used.
            val (rx, tx, perUid) = if (rxUid == TrafficStats.UNSUPPORTED.toLong() || txUid == TrafficStats.UNSUPPORTED.toLong()) {
                Triple(TrafficStats.getTotalRxBytes(), TrafficStats.getTotalTxBytes(), false)
            } else {
                Triple(rxUid, txUid, true)
            }
            val snapshot = Snapshot(now, rx, tx, perUid)
            last = snapshot
            // Counters from different sources are not comparable, so the first sample, or one
            // taken right after a source switch, reports zero instead of a bogus delta.
            return if (previous == null || previous.perUid != snapshot.perUid) {
                lastSample = Sample(0L, 0L)
                lastSample
            } else {
                // Elapsed time is kept at least 1 ms to avoid division by zero, and negative byte
                // deltas from a counter reset clamp to 0. Example: 512000 bytes received over 2000
                // ms gives 256000 B/s down.
                val deltaTime = (snapshot.time - previous.time).coerceAtLeast(1L)
                val rxDelta = (snapshot.rxBytes - previous.rxBytes).coerceAtLeast(0L)
                val txDelta = (snapshot.txBytes - previous.txBytes).coerceAtLeast(0L)
                lastSample = Sample(
                    downBytesPerSec = rxDelta * 1000L / deltaTime,
                    upBytesPerSec = txDelta * 1000L / deltaTime,
                )
                lastSample
            }
        }
    }

    // Uses the aggregate "cpu" line of /proc/stat, whose fields after the label are cumulative
    // ticks. Field 4 is idle and field 5 is iowait, and both count as idle time.
    private fun readCpuUsage(): Float? {
        return try {
            val line = File("/proc/stat").useLines { it.firstOrNull() } ?: return null
            if (line.isBlank()) return null
            val parts = line.split(" ").filter { it.isNotBlank() }
            if (parts.size < 5) return null
            val idle = parts[4].toLongOrNull() ?: return null
            val iowait = parts.getOrNull(5)?.toLongOrNull() ?: 0L
            val idleAll = idle + iowait
            // Total is the sum of every numeric field after the label, with unparsable fields
            // counted as 0.
            val total = parts.drop(1).fold(0L) { acc, value -> acc + (value.toLongOrNull() ?: 0L) }
            val current = CpuStat(idleAll, total)
            val previous = lastCpuStat
            // The new sample is stored before the null check, so the first call primes the state
            // and returns null.
            lastCpuStat = current
            if (previous == null) return null
            val idleDiff = current.idle - previous.idle
            val totalDiff = current.total - previous.total
            // Usage is the non-idle share of the tick delta. Example: idle 800→850 and total
            // 1000→1200 give (200-50)/200 = 75%.
            if (totalDiff <= 0) return null
            ((totalDiff - idleDiff).toFloat() / totalDiff * 100f).coerceIn(0f, 100f)
        } catch (t: Throwable) {
            Log.w(TAG, "Failed to read CPU usage", t)
            null
        }
    }

    // Caches for 2 s, or 5 s in low-power mode. A null reading is stored but never counts as
    // cached, so every call retries until a value appears.
    private fun readTemperatureCelsius(): Float? {
        val now = SystemClock.elapsedRealtime()
        val minInterval = if (lowPowerMode) 5_000L else 2_000L
        val cached = lastTemperature
        if (cached != null && now - lastTemperatureRead < minInterval) {
            return cached
        }
        val value = readTemperatureDirect()
        lastTemperature = value
        lastTemperatureRead = now
        return value
    }

    // Tries the file paths in order and returns the first parsable value. Only if all fail does it
    // read the sticky battery broadcast, whose temperature extra is in tenths of a degree (312
    // gives 31.2).
    private fun readTemperatureDirect(): Float? {
        val paths = listOf(
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/class/thermal/thermal_zone1/temp",
            "/sys/class/power_supply/battery/temp",
        )
        for (path in paths) {
            readTemperatureFromPath(path)?.let { return it }
        }
        // Registering a null receiver just returns the current sticky ACTION_BATTERY_CHANGED
        // intent, without subscribing to updates.
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val temperature = batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
        return temperature?.takeIf { it != Int.MIN_VALUE }?.let { it / 10f }
    }

    private fun readTemperatureFromPath(path: String): Float? {
        val raw = tryReadFile(path) ?: return null
        val value = raw.trim()
        if (value.isEmpty()) return null
        val number = value.toFloatOrNull() ?: return null
        // The battery's power-supply file holds tenths of a degree, like the sticky broadcast.
        if (path.startsWith("/sys/class/power_supply/")) return number / 10f
        // Thermal zone values above 200 are taken as millidegrees
        return if (number > 200f) number / 1000f else number
    }

    // A missing or unreadable file, or any exception while reading, falls back to
    // RootShell.runCommand with a cat of the same path. Its result is returned unchanged.
    private fun tryReadFile(path: String): String? {
        return try {
            val file = File(path)
            if (file.exists() && file.canRead()) {
                file.readText()
            } else {
                RootShell.runCommand("cat $path")
            }
        } catch (t: Throwable) {
            Log.d(TAG, "Failed to read $path directly, try root", t)
            RootShell.runCommand("cat $path")
        }
    }

    // Returns used and total bytes, where used is totalMem minus availMem from
    // ActivityManager.MemoryInfo.
    private fun readMemoryUsage(): Pair<Long, Long>? {
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            val total = memoryInfo.totalMem
            val used = total - memoryInfo.availMem
            used to total
        } catch (t: Throwable) {
            Log.w(TAG, "Memory usage read failed", t)
            null
        }
    }

    // The format helpers below use Locale.CHINA and render a null value as the label followed by
    // "--".
    private fun formatCpuUsage(value: Float?): String =
        value?.let { String.format(Locale.CHINA, "CPU %.1f%%", it) } ?: "CPU --"

    private fun formatTemperature(value: Float?): String =
        value?.let { String.format(Locale.CHINA, "温度 %.1f°C", it) } ?: "温度 --"

    // Example: 3 GiB used of 8 GiB gives "RAM 3072MB/8192MB(38%)", because 37.5 rounds up. A zero
    // total yields 0% rather than dividing by zero.
    private fun formatMemory(value: Pair<Long, Long>?): String {
        if (value == null) return "RAM --"
        val mb = 1024L * 1024L
        val usedMb = value.first / mb
        val totalMb = value.second / mb
        val percent = if (value.second > 0) (value.first * 100f / value.second).roundToInt() else 0
        return "RAM ${usedMb}MB/${totalMb}MB(${percent}%)"
    }

    private fun formatFps(fps: Float?): String {
        if (fps == null || fps.isNaN()) return "FPS --"
        return String.format(Locale.CHINA, "FPS %.0f", fps)
    }

    private fun formatNetwork(sample: NetworkMonitor.Sample): String {
        val down = formatBytes(sample.downBytesPerSec)
        val up = formatBytes(sample.upBytesPerSec)
        return "网络 ↓$down ↑$up"
    }

    // Picks the largest binary unit the value reaches. 1572864 gives "1.5MB/s", 2048 gives
    // "2KB/s", and 0 gives "0B/s".
    private fun formatBytes(bytesPerSecond: Long): String {
        val value = bytesPerSecond.toDouble().absoluteValue
        return when {
            value >= 1024 * 1024 -> String.format(Locale.CHINA, "%.1fMB/s", value / (1024 * 1024))
            value >= 1024 -> String.format(Locale.CHINA, "%.0fKB/s", value / 1024)
            value > 0 -> String.format(Locale.CHINA, "%.0fB/s", value)
            else -> "0B/s"
        }
    }

    // Level -1 shows "--". The charging marker appears only when isCharging is true, and the
    // temperature is appended only when known.
    private fun formatBattery(state: BatteryState): String {
        val parts = StringBuilder()
        if (state.level >= 0) {
            parts.append("电量 ${state.level}%")
        } else {
            parts.append("电量 --")
        }
        if (state.isCharging == true) {
            parts.append(" 充电中")
        }
        state.temperature?.let {
            parts.append(String.format(Locale.CHINA, " %.1f°C", it))
        }
        return parts.toString()
    }

    // The GPU load is a 0–1 fraction, so 0.25 shows as "GPU 25%".
    private fun formatGpu(value: Float?): String = value?.let {
        String.format(Locale.CHINA, "GPU %.0f%%", it * 100f)
    } ?: "GPU --"

    // Uptime is time since boot from elapsedRealtime. 3725 s shows as 01:02:05, and hours can
    // exceed two digits.
    private fun formatUptime(): String {
        val seconds = SystemClock.elapsedRealtime() / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return String.format(Locale.CHINA, "运行 %02d:%02d:%02d", hours, minutes, secs)
    }

    // A compact one-line summary that rounds CPU to whole percent (unlike the detailed text's one
    // decimal) and joins the parts with " · ".
    private fun formatCollapsed(
        cpuUsage: Float?,
        fps: Float?,
        memory: Pair<Long, Long>?,
        network: NetworkMonitor.Sample,
        includeNetwork: Boolean,
    ): String {
        val cpu = cpuUsage?.let { String.format(Locale.CHINA, "CPU %.0f%%", it) } ?: "CPU --"
        val fpsPart = fps?.takeIf { !it.isNaN() }?.let { String.format(Locale.CHINA, "FPS %.0f", it) } ?: "FPS --"
        val ram = memory?.let {
            val percent = if (it.second > 0) (it.first * 100f / it.second).roundToInt() else 0
            "RAM $percent%"
        } ?: "RAM --"
        val netPart = if (!includeNetwork) null else {
            val down = formatBytes(network.downBytesPerSec)
            val up = formatBytes(network.upBytesPerSec)
            "NET $down/$up"
        }
        return listOfNotNull(cpu, fpsPart, ram, netPart).joinToString(" · ")
    }

    // Caches the battery state for 2.5 s, or 6 s in low-power mode, and reads the sticky battery
    // broadcast otherwise.
    private fun readBattery(): BatteryState {
        val now = SystemClock.elapsedRealtime()
        val minInterval = if (lowPowerMode) 6_000L else 2_500L
        val cached = lastBatteryState
        if (cached != null && now - lastBatteryRead < minInterval) {
            return cached
        }
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)?.takeIf { it >= 0 } ?: -1
        // A missing or non-positive scale defaults to 100, so the percent never divides by zero.
        // Level 150 on scale 200 gives 75.
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)?.takeIf { it > 0 } ?: 100
        val percent = if (level >= 0) (level * 100 / scale) else -1
        val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val isCharging = when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING,
            BatteryManager.BATTERY_STATUS_FULL -> true
            else -> false
        }
        val temperature = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
            ?.takeIf { it != Int.MIN_VALUE }?.let { it / 10f }
        val state = BatteryState(percent, isCharging, temperature)
        lastBatteryState = state
        lastBatteryRead = now
        return state
    }

    // Caches for 1.5 s, or 6 s in low-power mode. Every failure path returns the previous value
    // without updating the read time, so the next call tries again.
    private fun readGpuLoad(): Float? {
        val now = SystemClock.elapsedRealtime()
        val minInterval = if (lowPowerMode) 6_000L else 1_500L
        val cached = lastGpuValue
        if (cached != null && now - lastGpuRead < minInterval) {
            return cached
        }
        val raw = tryReadFile("/sys/class/kgsl/kgsl-3d0/gpubusy") ?: return cached
        // The two numbers are padded with several spaces, so empty pieces are dropped.
        val parts = raw.trim().split(" ").filter { it.isNotBlank() }
        if (parts.size < 2) return cached
        val busy = parts[0].toFloatOrNull() ?: return cached
        val total = parts[1].toFloatOrNull() ?: return cached
        if (total <= 0f) return cached
        // gpubusy holds busy and total counts. "  1200   4800" gives 0.25, clamped to the 0–1
        // range.
        val value = (busy / total).coerceIn(0f, 1f)
        lastGpuValue = value
        lastGpuRead = now
        return value
    }

}
