/*
 * Reads and writes the overlay's settings in one private SharedPreferences file, with each getter
 * supplying a default when its key is absent. Setters use apply(), which updates the in-memory
 * values at once and writes to disk in the background, so a getter called right afterwards sees
 * the new value. metricsOptions bundles the five visibility flags into one value, and
 * informService sends a refresh action to PerformanceOverlayService. Scale is snapped to a 0.05
 * grid between 0.6 and 1.3 on both read and write.
 */
package com.cymetec.perfmonitor.core

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.cymetec.perfmonitor.service.PerformanceOverlayService
import kotlin.math.roundToInt

/**
 * Shared preference helper for overlay customisation options.
 */
object OverlayPreferences {

    private const val PREFS_NAME = "overlay_prefs"
    private const val KEY_SCALE = "scale"
    private const val KEY_INTERVAL = "interval"
    private const val KEY_SHOW_NETWORK = "show_network"
    private const val KEY_SHOW_BATTERY = "show_battery"
    private const val KEY_SHOW_GPU = "show_gpu"
    private const val KEY_SHOW_TEMPERATURE = "show_temperature"
    private const val KEY_SHOW_UPTIME = "show_uptime"
    private const val KEY_LOG_FPS = "log_fps"
    private const val KEY_LOW_POWER = "low_power"
    private const val KEY_POS_X = "pos_x"
    private const val KEY_POS_Y = "pos_y"
    private const val KEY_THEME_VARIANT = "theme_variant"

    private const val SCALE_MIN = 0.6f
    private const val SCALE_MAX = 1.3f
    private const val SCALE_STEP = 0.05f

    const val THEME_SAKURA = "sakura"
    const val THEME_OCEAN = "ocean"
    const val THEME_MIDNIGHT = "midnight"

    /**
     * The platform caches each named preferences instance per process, so looking it up on every
     * call is cheap.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getScale(context: Context): Float =
        normalizeScale(prefs(context).getFloat(KEY_SCALE, 0.95f))

    fun setScale(context: Context, scale: Float) {
        val normalized = normalizeScale(scale)
        prefs(context).edit().putFloat(KEY_SCALE, normalized).apply()
    }

    fun getUpdateInterval(context: Context): Long =
        prefs(context).getLong(KEY_INTERVAL, 1_000L)

    /**
     * The interval is stored as given, with no range check; it reads as 1000 when unset.
     */
    fun setUpdateInterval(context: Context, interval: Long) {
        prefs(context).edit().putLong(KEY_INTERVAL, interval).apply()
    }

    fun isNetworkEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_SHOW_NETWORK, true)

    fun setNetworkEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_SHOW_NETWORK, enabled).apply()
    }

    fun isBatteryEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_SHOW_BATTERY, true)

    fun setBatteryEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_SHOW_BATTERY, enabled).apply()
    }

    fun isGpuEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_SHOW_GPU, true)

    fun setGpuEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_SHOW_GPU, enabled).apply()
    }

    fun isTemperatureEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_SHOW_TEMPERATURE, true)

    fun setTemperatureEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_SHOW_TEMPERATURE, enabled).apply()
    }

    fun isUptimeEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_SHOW_UPTIME, true)

    fun setUptimeEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_SHOW_UPTIME, enabled).apply()
    }

    fun isLoggingEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_LOG_FPS, false)

    fun setLoggingEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_LOG_FPS, enabled).apply()
    }

    fun isLowPowerEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_LOW_POWER, false)

    fun setLowPowerEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_LOW_POWER, enabled).apply()
    }

    /**
     * The elvis fallback only satisfies getString's nullable return type; any stored string, even
     * one that is not among the three THEME_ constants, is returned unchanged.
     */
    fun getThemeVariant(context: Context): String =
        prefs(context).getString(KEY_THEME_VARIANT, THEME_OCEAN) ?: THEME_OCEAN

    fun setThemeVariant(context: Context, variant: String) {
        prefs(context).edit().putString(KEY_THEME_VARIANT, variant).apply()
    }

    /**
     * Both coordinates go through one editor, so they are applied together.
     */
    fun savePosition(context: Context, x: Int, y: Int) {
        prefs(context).edit()
            .putInt(KEY_POS_X, x)
            .putInt(KEY_POS_Y, y)
            .apply()
    }

    /**
     * Each coordinate falls back on its own default (32 and 120) when it has not been saved.
     */
    fun getPosition(context: Context): Pair<Int, Int> {
        val x = prefs(context).getInt(KEY_POS_X, 32)
        val y = prefs(context).getInt(KEY_POS_Y, 120)
        return x to y
    }

    fun metricsOptions(context: Context): MetricsOptions = MetricsOptions(
        showNetwork = isNetworkEnabled(context),
        showBattery = isBatteryEnabled(context),
        showGpu = isGpuEnabled(context),
        showTemperature = isTemperatureEnabled(context),
        showUptime = isUptimeEnabled(context)
    )

    /**
     * startForegroundService starts the service if it is not running and delivers the intent to it
     * either way; Android then expects the service to call startForeground promptly.
     */
    fun informService(context: Context) {
        val intent = Intent("com.cymetec.perfmonitor.ACTION_REFRESH_OPTIONS").apply {
            setClass(context, PerformanceOverlayService::class.java)
        }
        context.startForegroundService(intent)
    }

    /**
     * The value is clamped, snapped to the nearest 0.05 step above 0.6, then clamped again because
     * float arithmetic can land just outside the bounds. For example, 0.97 gives (0.97-0.6)/0.05 =
     * 7.4, which rounds to 7, so the result is 0.6+0.35 = 0.95; 2.0 is clamped to 1.3, which is 14
     * steps, and comes back as 1.3.
     */
    fun normalizeScale(value: Float): Float {
        val clamped = value.coerceIn(SCALE_MIN, SCALE_MAX)
        val steps = ((clamped - SCALE_MIN) / SCALE_STEP).roundToInt()
        val normalized = SCALE_MIN + steps * SCALE_STEP
        return normalized.coerceIn(SCALE_MIN, SCALE_MAX)
    }

    /**
     * This is a snapshot of the five flags at the moment it is built; it does not follow later
     * preference changes.
     */
    data class MetricsOptions(
        val showNetwork: Boolean,
        val showBattery: Boolean,
        val showGpu: Boolean,
        val showTemperature: Boolean,
        val showUptime: Boolean
    )
}
