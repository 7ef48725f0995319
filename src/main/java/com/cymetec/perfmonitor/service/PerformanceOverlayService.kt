/*
 * Shows a floating, draggable overlay window of performance text and keeps it updated while the
 * service runs in the foreground. onCreate builds the window manager, a MetricsLogger and a
 * PerformanceMetricsProvider that reads this service's measured frame rate. onStartCommand goes
 * foreground, then either shows the overlay or, for a refresh intent, re-applies preferences to
 * the one already showing. showOverlay adds the window, wires its controls, applies options (which
 * starts the update loop on the main-looper handler) and starts counting Choreographer frames, and
 * onDestroy undoes those steps. The companion's volatile running flag, read through isRunning, is
 * true only between a successful showOverlay and onDestroy.
 */
package com.cymetec.perfmonitor.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.Choreographer
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.cymetec.perfmonitor.R
import com.cymetec.perfmonitor.core.MetricsLogger
import com.cymetec.perfmonitor.core.OverlayPreferences
import com.cymetec.perfmonitor.core.PerformanceMetricsProvider
import com.cymetec.perfmonitor.databinding.OverlayPerformanceBinding
import com.cymetec.perfmonitor.ui.SettingsActivity

/**
 * Foreground service that shows the floating metrics overlay and refreshes it every update
 * interval.
 */
class PerformanceOverlayService : Service() {

    private lateinit var windowManager: WindowManager
    private lateinit var metricsProvider: PerformanceMetricsProvider
    private lateinit var metricsLogger: MetricsLogger
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null only while the overlay window is attached: it is set after addView succeeds and
     * cleared in onDestroy, so every handler checks it to tell whether an overlay is showing.
     */
    private var binding: OverlayPerformanceBinding? = null
    /**
     * The same params object the window was added with; the drag listener changes x and y on it in
     * place and hands it back to updateViewLayout.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Milliseconds between metric updates; applyOptions replaces it from preferences, and
     * updateRunnable reads it again on every repost.
     */
    private var updateInterval = 1_000L
    private var loggingEnabled = false

    // Frames are counted over windows of at least one second; the last full window gives the FPS.
    private var frameWindowStart = 0L
    private var frameCount = 0
    /**
     * Null until the first full window ends, so the FPS row and the logger have nothing to show or
     * write before then.
     */
    private var measuredFps: Float? = null
    /**
     * The first frame only marks the window start and is not counted. Example: with frames every
     * 20 ms, the 50th counted frame lands at 1,000,000,000 ns elapsed, giving 50 × 1e9 / 1e9 = 50
     * FPS, and the next window starts at that frame.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (frameWindowStart == 0L) {
                frameWindowStart = frameTimeNanos
            } else {
                frameCount++
                val elapsed = frameTimeNanos - frameWindowStart
                if (elapsed >= 1_000_000_000L) {
                    measuredFps = frameCount * 1_000_000_000f / elapsed
                    frameCount = 0
                    frameWindowStart = frameTimeNanos
                }
            }
            // A frame callback fires once, so it re-registers on every frame; onDestroy removes it
            // to end the chain.
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    /**
     * Each run reschedules itself with the current interval, so a changed interval takes effect
     * from the next post; applyOptions removes and reposts it to restart at once.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            updateMetrics()
            handler.postDelayed(this, updateInterval)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        metricsLogger = MetricsLogger(this)
        // The lambda hands the provider the latest measured FPS on each capture rather than a
        // fixed value.
        metricsProvider = PerformanceMetricsProvider(this, { measuredFps })
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start comes from startForegroundService, so the service goes into the foreground
        // before anything else.
        startForeground(NOTIFICATION_ID, buildNotification())
        if (intent?.action == ACTION_REFRESH_OPTIONS) {
            // A settings change reaches a showing overlay at once; it never opens one.
            if (binding == null) stopSelf() else applyOptions()
            // START_NOT_STICKY: a killed service is not recreated, so no overlay reappears without
            // a new start.
            return START_NOT_STICKY
        }
        // A repeated start while the overlay shows only re-posts the foreground notification.
        if (binding == null) {
            showOverlay()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(updateRunnable)
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        // The toast and the stopped broadcast happen only when an overlay was attached, so a
        // service that stopped itself before showing one sends neither.
        binding?.let {
            windowManager.removeView(it.root)
            binding = null
            running = false
            sendStateBroadcast(false)
            Toast.makeText(this, R.string.overlay_toast_stopped, Toast.LENGTH_SHORT).show()
        }
        super.onDestroy()
    }

    private fun showOverlay() {
        // TYPE_APPLICATION_OVERLAY windows need this permission; without it the service stops and
        // binding stays null.
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, R.string.overlay_toast_permission_missing, Toast.LENGTH_SHORT).show()
            stopSelf()
            return
        }
        // A service has no activity theme, and the Material views need one.
        val overlay = OverlayPerformanceBinding.inflate(
            LayoutInflater.from(ContextThemeWrapper(this, R.style.Theme_PerfMonitor))
        )
        val (x, y) = OverlayPreferences.getPosition(this)
        // Not focusable, so key input keeps going to the app underneath; top-start gravity makes x
        // and y offsets from the top-left corner, matching the saved position.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            this.x = x
            this.y = y
        }
        // addView can throw if the window is refused; the service then stops without setting
        // binding, so onDestroy has nothing to remove.
        try {
            windowManager.addView(overlay.root, params)
        } catch (e: RuntimeException) {
            Log.e(TAG, "Overlay window could not be added", e)
            Toast.makeText(this, R.string.overlay_toast_error, Toast.LENGTH_SHORT).show()
            stopSelf()
            return
        }
        binding = overlay
        layoutParams = params
        setupControls(overlay)
        // applyOptions needs binding and layoutParams set, which is why they are assigned first;
        // it also posts the first update.
        applyOptions()
        running = true
        sendStateBroadcast(true)
        Toast.makeText(this, R.string.overlay_toast_started, Toast.LENGTH_SHORT).show()
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupControls(overlay: OverlayPerformanceBinding) {
        // collapse is true when the expanded layout is showing; the two layouts always swap, and
        // the arrow points down while collapsed.
        overlay.buttonCollapse.setOnClickListener {
            val collapse = overlay.layoutExpanded.isVisible
            overlay.layoutExpanded.isVisible = !collapse
            overlay.layoutCollapsed.isVisible = collapse
            overlay.buttonCollapse.setImageResource(
                if (collapse) android.R.drawable.arrow_down_float else android.R.drawable.arrow_up_float
            )
        }
        overlay.buttonSettings.setOnClickListener {
            // The context is a service, not an activity, so the new-task flag is needed to start
            // an activity from it.
            startActivity(
                Intent(this, SettingsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        // Drag state shared by the events of one gesture, captured by the listener below.
        var startX = 0
        var startY = 0
        var touchX = 0f
        var touchY = 0f
        // Moves follow the finger by raw-screen deltas from the down point. Example: down at raw
        // (5,5) with the window at (32,120), then a move to (55,85), puts the window at (82,200).
        overlay.root.setOnTouchListener { view, event ->
            val params = layoutParams ?: return@setOnTouchListener false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = params.x
                    startY = params.y
                    touchX = event.rawX
                    touchY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    params.x = startX + (event.rawX - touchX).toInt()
                    params.y = startY + (event.rawY - touchY).toInt()
                    windowManager.updateViewLayout(view, params)
                }
                // The position is saved only when the finger lifts, not on every move.
                MotionEvent.ACTION_UP -> OverlayPreferences.savePosition(this, params.x, params.y)
                else -> return@setOnTouchListener false
            }
            true
        }
    }

    private fun applyOptions() {
        // Reads every preference fresh each time, so a refresh intent picks up whatever
        // SettingsActivity saved.
        val overlay = binding ?: return
        val options = OverlayPreferences.metricsOptions(this)
        metricsProvider.updateOptions(options)
        metricsProvider.setLowPowerMode(OverlayPreferences.isLowPowerEnabled(this))
        updateInterval = OverlayPreferences.getUpdateInterval(this)
        loggingEnabled = OverlayPreferences.isLoggingEnabled(this)

        // Only these five rows can be hidden; CPU, memory and FPS always stay visible.
        overlay.textNetwork.isVisible = options.showNetwork
        overlay.textBattery.isVisible = options.showBattery
        overlay.textGpu.isVisible = options.showGpu
        overlay.textTemperature.isVisible = options.showTemperature
        overlay.textUptime.isVisible = options.showUptime

        // Scale multiplies the 12 sp base; for example, a scale of 1.3 gives 15.6 sp on every text
        // view, including the collapsed line.
        val textSize = BASE_TEXT_SP * OverlayPreferences.getScale(this)
        listOf(
            overlay.textTitle, overlay.textCpu, overlay.textMemory, overlay.textFps,
            overlay.textNetwork, overlay.textBattery, overlay.textGpu, overlay.textTemperature,
            overlay.textUptime, overlay.textCollapsed
        ).forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize) }

        // Any theme value other than midnight or sakura falls back to ocean.
        val (background, accent) = when (OverlayPreferences.getThemeVariant(this)) {
            OverlayPreferences.THEME_MIDNIGHT -> R.color.overlay_bg_midnight to R.color.overlay_accent_midnight
            OverlayPreferences.THEME_SAKURA -> R.color.overlay_bg_sakura to R.color.overlay_accent_sakura
            else -> R.color.overlay_bg_ocean to R.color.overlay_accent_ocean
        }
        val accentColor = ContextCompat.getColor(this, accent)
        overlay.backgroundContainer.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, background))
        overlay.cardOverlay.strokeColor = accentColor
        overlay.textTitle.setTextColor(accentColor)

        // Updates start, or restart, at once and then follow the new interval.
        handler.removeCallbacks(updateRunnable)
        handler.post(updateRunnable)
    }

    private fun updateMetrics() {
        // Skips the update when no overlay is attached.
        val overlay = binding ?: return
        val snapshot = metricsProvider.capture()
        overlay.textCpu.text = snapshot.cpuUsageText
        overlay.textMemory.text = snapshot.memoryText
        overlay.textFps.text = snapshot.fpsText
        overlay.textNetwork.text = snapshot.networkText
        overlay.textBattery.text = snapshot.batteryText
        overlay.textGpu.text = snapshot.gpuText
        overlay.textTemperature.text = snapshot.temperatureText
        overlay.textUptime.text = snapshot.uptimeText
        overlay.textCollapsed.text = snapshot.collapsedText
        // One line per update tick, and none until measuredFps has its first value.
        if (loggingEnabled) {
            measuredFps?.let { metricsLogger.appendFps(it) }
        }
    }

    private fun createNotificationChannel() {
        // The channel must exist before startForeground posts its notification, which is why
        // onCreate creates it; low importance keeps the notification silent.
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        ).apply { description = getString(R.string.notification_channel_description) }
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    private fun buildNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_info_details)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.notification_content))
            .setOngoing(true)
            .build()
    }

    /**
     * setPackage limits delivery to this app's own receivers.
     */
    private fun sendStateBroadcast(isRunning: Boolean) {
        sendBroadcast(
            Intent(ACTION_OVERLAY_STATE_CHANGED)
                .setPackage(packageName)
                .putExtra(EXTRA_IS_RUNNING, isRunning)
        )
    }

    companion object {
        private const val TAG = "OverlayService"
        private const val CHANNEL_ID = "performance_overlay"
        private const val NOTIFICATION_ID = 1
        private const val BASE_TEXT_SP = 12f
        private const val ACTION_REFRESH_OPTIONS = "com.cymetec.perfmonitor.ACTION_REFRESH_OPTIONS"
        private const val ACTION_OVERLAY_STATE_CHANGED =
            "com.cymetec.perfmonitor.ACTION_OVERLAY_STATE_CHANGED"
        private const val EXTRA_IS_RUNNING = "extra_is_running"

        /**
         * Static, so the flag outlives a service instance and can be read through isRunning
         * without a reference to the service.
         */
        @Volatile
        private var running = false

        fun isRunning(): Boolean = running
    }
}
