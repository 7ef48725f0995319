/*
 * Robolectric tests for PerformanceMetricsProvider's text rows and for its NetworkMonitor. They
 * check that switched-off rows are empty and that CPU usage appears only on the second capture.
 * They also check that the frame-rate supplier is rounded or shown as dashes, and that battery
 * text comes from the sticky ACTION_BATTERY_CHANGED broadcast. GPU load and temperature are
 * checked when read through RootShell, which happens when the files can't be read directly. The
 * network tests cover how rates are computed and how they fall back from per-UID to device-wide
 * counters. Shadow classes supply fixed RootShell file contents and TrafficStats counters.
 */
package com.cymetec.perfmonitor

import android.content.Intent
import android.net.TrafficStats
import android.os.BatteryManager
import com.cymetec.perfmonitor.core.OverlayPreferences.MetricsOptions
import com.cymetec.perfmonitor.core.PerformanceMetricsProvider
import com.cymetec.perfmonitor.core.PerformanceMetricsProvider.NetworkMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PerformanceMetricsProviderTest {

    /**
     * All five optional rows off; each test switches on only the rows it checks.
     */
    private val noRows = MetricsOptions(false, false, false, false, false)

    @Test
    fun switchedOffRowsAreEmptyAndCollapsedLineLeavesOutNetwork() {
        val provider = PerformanceMetricsProvider(app, { 59.6f }, noRows)
        val first = provider.capture()
        assertEquals(listOf("", "", "", "", ""), with(first) { listOf(networkText, batteryText, gpuText, temperatureText, uptimeText) })
        // The first capture has no earlier CPU reading to compare with, so it shows dashes; the
        // second one shows a percentage.
        assertEquals("CPU --", first.cpuUsageText)
        // The supplied 59.6 rounds to 60.
        assertEquals("FPS 60", first.fpsText)
        assertTrue(first.collapsedText, first.collapsedText.matches(Regex("CPU -- · FPS 60 · RAM \\d+%")))

        // Leaves time between the two captures, so the CPU figure is computed over a real
        // interval.
        Thread.sleep(200)
        provider.updateOptions(noRows.copy(showNetwork = true))
        val second = provider.capture()
        assertTrue(second.cpuUsageText, second.cpuUsageText.matches(Regex("CPU \\d+\\.\\d%")))
        // A network row switched on through updateOptions shows zero rates on its first capture.
        assertEquals("网络 ↓0B/s ↑0B/s", second.networkText)
        assertTrue(second.collapsedText, second.collapsedText.endsWith(" · NET 0B/s/0B/s"))
    }

    @Test
    fun batteryComesFromStickyBroadcast() {
        val options = noRows.copy(showBattery = true)
        // No battery broadcast is sticky yet, so the row shows dashes.
        assertEquals("电量 --", PerformanceMetricsProvider(app, { null }, options).capture().batteryText)
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
        )
        // Level 45 of scale 50 gives 90%, and the temperature extra 315 is in tenths of a degree,
        // giving 31.5°C.
        assertEquals("电量 90% 充电中 31.5°C", PerformanceMetricsProvider(app, { null }, options).capture().batteryText)
    }

    @Test
    fun missingOrNaNFrameRateShowsDashes() {
        for (fps in listOf(null, Float.NaN)) {
            // Both null and NaN from the supplier show dashes, in the FPS row and in the collapsed
            // line.
            val snapshot = PerformanceMetricsProvider(app, { fps }, noRows).capture()
            assertEquals("FPS --", snapshot.fpsText)
            assertTrue(snapshot.collapsedText, " · FPS -- · " in snapshot.collapsedText)
        }
    }

    @Test
    @Config(shadows = [ShadowRootShell::class], instrumentedPackages = ["com.cymetec.perfmonitor.core.RootShell"])
    fun sysfsReadsThroughRootGiveGpuLoadAndBatteryFileTemperature() {
        // Unreadable directly, so both files come through RootShell; the thermal zones give nothing.
        ShadowRootShell.files["/sys/class/kgsl/kgsl-3d0/gpubusy"] = "     300     1200\n"
        ShadowRootShell.files["/sys/class/power_supply/battery/temp"] = "315\n"
        val snapshot = PerformanceMetricsProvider(app, { null }, noRows.copy(showGpu = true, showTemperature = true)).capture()
        assertEquals("GPU 25%", snapshot.gpuText)
        // The battery temp file's 315 is read in tenths, like the broadcast extra, giving 31.5°C.
        assertEquals("温度 31.5°C", snapshot.temperatureText)
    }

    @Test
    @Config(shadows = [ShadowCountingTrafficStats::class])
    fun networkRatesAndSwitchBetweenPerUidAndDeviceCounters() {
        ShadowCountingTrafficStats.uidRx = 1_000
        ShadowCountingTrafficStats.uidTx = 1_000
        ShadowCountingTrafficStats.totalRx = 50_000
        ShadowCountingTrafficStats.totalTx = 50_000
        val monitor = NetworkMonitor(app)
        // The first sample has no earlier counters, so both rates are zero.
        assertEquals(NetworkMonitor.Sample(0, 0), monitor.sample())

        ShadowSystemClock.advanceBy(Duration.ofMillis(2_000))
        ShadowCountingTrafficStats.uidRx += 512_000
        ShadowCountingTrafficStats.uidTx += 2_048
        // 512,000 bytes received and 2,048 sent over 2 seconds give 256,000 and 1,024 bytes per
        // second.
        assertEquals(NetworkMonitor.Sample(256_000, 1_024), monitor.sample())
        // Inside the minimum interval the last rate comes back.
        ShadowCountingTrafficStats.uidRx += 999_999
        // No clock time has passed, which is inside the 1,000 ms minimum, so the 999,999 extra
        // bytes are not counted yet.
        assertEquals(NetworkMonitor.Sample(256_000, 1_024), monitor.sample(1_000))

        // Per-UID counters unsupported: device-wide totals take over, starting from zero.
        ShadowCountingTrafficStats.uidTx = TrafficStats.UNSUPPORTED.toLong()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_000))
        // Once one per-UID counter reports UNSUPPORTED, the monitor switches to the device totals;
        // the switching sample has no earlier total, so it reports zero.
        assertEquals(NetworkMonitor.Sample(0, 0), monitor.sample())
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_000))
        ShadowCountingTrafficStats.totalRx += 4_096
        ShadowCountingTrafficStats.totalTx -= 100
        // 4,096 bytes over one second is 4,096 B/s; a transmit counter that fell by 100 gives 0,
        // not a negative rate.
        assertEquals(NetworkMonitor.Sample(4_096, 0), monitor.sample())
    }
}
