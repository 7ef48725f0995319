/*
 * Shows whether the app has root access and overlay permission, and lets the user start or stop
 * the overlay service with buttons enabled to match. Button state comes from two helpers that both
 * read the service's isRunning and the system overlay permission. They re-run on resume, on return
 * from the permission screen, after each root check, and when a state broadcast arrives. The
 * receiver for that broadcast is live only between onStart and onStop. Root is requested once in
 * the background on creation and checked again before every start.
 */
package com.cymetec.perfmonitor.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cymetec.perfmonitor.R
import com.cymetec.perfmonitor.core.RootShell
import com.cymetec.perfmonitor.databinding.ActivityMainBinding
import com.cymetec.perfmonitor.service.PerformanceOverlayService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Guards onStart and onStop so the receiver is never registered or unregistered twice.
     */
    private var overlayReceiverRegistered: Boolean = false
    /**
     * Reads the running flag from the broadcast, defaulting to false when the extra is missing,
     * then refreshes the buttons and the permission text.
     */
    private val overlayStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.cymetec.perfmonitor.ACTION_OVERLAY_STATE_CHANGED") {
                val isRunning = intent.getBooleanExtra("extra_is_running", false)
                updateOverlayRunningStatus(isRunning)
                updateOverlayPermissionStatus()
            }
        }
    }

    /**
     * Created at construction, because AndroidX requires result launchers to be registered before
     * the activity starts. The result code is ignored and the permission is re-read, since the
     * user may have changed it in settings.
     */
    private val overlayPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        updateOverlayPermissionStatus()
        updateOverlayRunningStatus(PerformanceOverlayService.isRunning())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.buttonRequestOverlay.setOnClickListener { requestOverlayPermission() }
        binding.buttonStartOverlay.setOnClickListener { startOverlayService() }
        binding.buttonStopOverlay.setOnClickListener { stopOverlayService() }
        binding.buttonOpenSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        // Sets the buttons before the root check finishes; the permission text is first filled in
        // by onResume.
        updateOverlayRunningStatus(PerformanceOverlayService.isRunning())
        // The root request runs on IO because it may block on a shell. Its result is applied on
        // Main because it touches views.
        lifecycleScope.launch(Dispatchers.IO) {
            val hasRoot = RootShell.requestRoot()
            withContext(Dispatchers.Main) {
                updateRootStatus(hasRoot)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (!overlayReceiverRegistered) {
            // With RECEIVER_NOT_EXPORTED, only broadcasts from this app are delivered.
            ContextCompat.registerReceiver(
                this,
                overlayStateReceiver,
                IntentFilter("com.cymetec.perfmonitor.ACTION_OVERLAY_STATE_CHANGED"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            overlayReceiverRegistered = true
        }
    }

    override fun onStop() {
        super.onStop()
        if (overlayReceiverRegistered) {
            unregisterReceiver(overlayStateReceiver)
            overlayReceiverRegistered = false
        }
    }

    override fun onResume() {
        super.onResume()
        updateOverlayPermissionStatus()
        updateOverlayRunningStatus(PerformanceOverlayService.isRunning())
    }

    private fun updateRootStatus(hasRoot: Boolean) {
        val status = if (hasRoot) getString(R.string.status_root_ready) else getString(R.string.status_root_missing)
        binding.textRootStatus.text = status
        // Also repaints the permission text and buttons, so every root update leaves the whole
        // screen current.
        updateOverlayPermissionStatus()
    }

    private fun updateOverlayPermissionStatus() {
        val allowed = canDrawOverlays()
        val statusText = if (allowed) getString(R.string.status_overlay_granted) else getString(R.string.status_overlay_denied)
        binding.textOverlayStatus.text = statusText
        // Reads the service state live rather than taking a parameter. For example, with
        // permission granted and the service running, Start is disabled and Stop is enabled.
        binding.buttonStartOverlay.isEnabled = allowed && !PerformanceOverlayService.isRunning()
        binding.buttonStopOverlay.isEnabled = PerformanceOverlayService.isRunning()
    }

    /**
     * With no argument, the default reads the service's current state. The receiver instead passes
     * the value carried by the broadcast.
     */
    private fun updateOverlayRunningStatus(isRunning: Boolean = PerformanceOverlayService.isRunning()) {
        binding.buttonStartOverlay.isEnabled = !isRunning && canDrawOverlays()
        binding.buttonStopOverlay.isEnabled = isRunning
    }

    private fun requestOverlayPermission() {
        // No dialog is shown when the permission is already granted.
        if (canDrawOverlays()) return
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.dialog_overlay_title))
            .setMessage(getString(R.string.dialog_overlay_message))
            .setPositiveButton(getString(R.string.dialog_overlay_positive)) { _, _ ->
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                    // The package URI opens this app's own permission page rather than the full
                    // app list.
                    data = Uri.parse("package:$packageName")
                }
                overlayPermissionLauncher.launch(intent)
            }
            .setNegativeButton(getString(R.string.dialog_overlay_negative), null)
            .show()
    }

    private fun startOverlayService() {
        // Without the permission, shows the request dialog and does not start the service.
        if (!canDrawOverlays()) {
            requestOverlayPermission()
            return
        }

        lifecycleScope.launch {
            // Starting continues even without root; the toast is the only warning.
            val hasRoot = withContext(Dispatchers.IO) { RootShell.ensureRoot() }
            updateRootStatus(hasRoot)
            if (!hasRoot) {
                Toast.makeText(this@MainActivity, getString(R.string.overlay_toast_root_limited), Toast.LENGTH_SHORT).show()
            }
            val intent = Intent(this@MainActivity, PerformanceOverlayService::class.java)
            // A service started this way must call startForeground soon after it starts.
            ContextCompat.startForegroundService(this@MainActivity, intent)
        }
    }

    private fun stopOverlayService() {
        stopService(Intent(this, PerformanceOverlayService::class.java))
        // Refreshes the buttons from the service's own isRunning report.
        updateOverlayRunningStatus()
    }

    private fun canDrawOverlays(): Boolean = Settings.canDrawOverlays(this)

}
