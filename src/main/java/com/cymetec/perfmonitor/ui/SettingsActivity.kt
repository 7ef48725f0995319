/*
 * Presents the overlay settings screen: it loads saved values from OverlayPreferences into
 * sliders, switches and a theme dropdown, then writes each user change back and calls
 * informService right after. onCreate sets up the inset-aware toolbar and the theme list, then
 * fills the widgets before attaching listeners, so setting up the screen saves nothing. Turning on
 * low power forces the interval to at least 1800 ms and the scale to at most the normalized 1.0,
 * and locks the interval slider. MetricsLogger is used only to clear logs after the user confirms.
 */
package com.cymetec.perfmonitor.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.cymetec.perfmonitor.R
import com.cymetec.perfmonitor.core.MetricsLogger
import com.cymetec.perfmonitor.core.OverlayPreferences
import com.cymetec.perfmonitor.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private lateinit var metricsLogger: MetricsLogger
    /**
     * Each pair is a display label and its stored theme key. The list order is the adapter order,
     * so a dropdown position maps straight back to an index here.
     */
    private lateinit var themeOptions: List<Pair<String, String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Decor no longer fits system windows, so the toolbar pads itself by the status bar
        // height. The insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.updatePadding(top = bars.top)
            insets
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        metricsLogger = MetricsLogger(this)

        themeOptions = listOf(
            getString(R.string.settings_theme_ocean) to OverlayPreferences.THEME_OCEAN,
            getString(R.string.settings_theme_midnight) to OverlayPreferences.THEME_MIDNIGHT,
            getString(R.string.settings_theme_sakura) to OverlayPreferences.THEME_SAKURA
        )

        binding.dropdownTheme.setAdapter(
            ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                themeOptions.map { it.first }
            )
        )

        // initValues must run first: the switch listeners fire on any isChecked change, so
        // attaching them earlier would save and notify the service for every loaded value.
        initValues()
        initListeners()
    }

    private fun initValues() {
        binding.sliderScale.value = OverlayPreferences.getScale(this)
        binding.sliderInterval.value = OverlayPreferences.getUpdateInterval(this).toFloat()
        binding.switchLowPower.isChecked = OverlayPreferences.isLowPowerEnabled(this)
        // Makes the slider's enabled state and alpha match the saved low-power flag before any
        // listener exists.
        applyLowPowerUiState(binding.switchLowPower.isChecked)

        binding.switchNetwork.isChecked = OverlayPreferences.isNetworkEnabled(this)
        binding.switchBattery.isChecked = OverlayPreferences.isBatteryEnabled(this)
        binding.switchGpu.isChecked = OverlayPreferences.isGpuEnabled(this)
        binding.switchTemperature.isChecked = OverlayPreferences.isTemperatureEnabled(this)
        binding.switchUptime.isChecked = OverlayPreferences.isUptimeEnabled(this)
        binding.switchLogging.isChecked = OverlayPreferences.isLoggingEnabled(this)
        updateScaleLabel(binding.sliderScale.value)
        updateIntervalLabel(binding.sliderInterval.value)

        val savedTheme = OverlayPreferences.getThemeVariant(this)
        // If the saved key matches no option, the index is -1 and the dropdown text is left
        // untouched.
        val index = themeOptions.indexOfFirst { it.second == savedTheme }
        if (index >= 0) {
            // Passing false turns off filtering, so setting the text does not narrow the choices
            // or open the list.
            binding.dropdownTheme.setText(themeOptions[index].first, false)
        }
    }

    private fun initListeners() {
        binding.sliderScale.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                val normalized = OverlayPreferences.normalizeScale(value)
                // Writes the value back only when normalizing changed it. That write reports
                // fromUser false, so this listener does not loop.
                if (normalized != value) {
                    binding.sliderScale.value = normalized
                }
                OverlayPreferences.setScale(this, normalized)
                updateScaleLabel(normalized)
                OverlayPreferences.informService(this)
            }
        }

        binding.sliderInterval.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                // toLong drops the fraction, so 1500.7 is saved as 1500, which matches the
                // truncated label.
                OverlayPreferences.setUpdateInterval(this, value.toLong())
                updateIntervalLabel(value)
                OverlayPreferences.informService(this)
            }
        }

        binding.switchLowPower.setOnCheckedChangeListener { _, isChecked ->
            OverlayPreferences.setLowPowerEnabled(this, isChecked)
            // Setting the slider in code reports fromUser false, so the interval listener will not
            // save it. For example, 500 becomes 1800 here, and the preference and label are
            // updated directly.
            if (isChecked && binding.sliderInterval.value < 1800f) {
                // Saved and relabelled by hand too, like the scale below.
                binding.sliderInterval.value = 1800f
                OverlayPreferences.setUpdateInterval(this, 1800L)
                updateIntervalLabel(1800f)
            }
            // Only scales above 1.0 are pulled down, so a scale of 0.8 stays as it is. Turning low
            // power off later does not restore the earlier interval or scale.
            if (isChecked && binding.sliderScale.value > 1.0f) {
                val normalized = OverlayPreferences.normalizeScale(1.0f)
                binding.sliderScale.value = normalized
                OverlayPreferences.setScale(this, normalized)
                updateScaleLabel(normalized)
            }
            // Runs after any clamping, so the slider is disabled while it already shows the forced
            // value.
            applyLowPowerUiState(isChecked)
            // One notification covers all of the writes above.
            OverlayPreferences.informService(this)
        }

        binding.switchNetwork.setOnCheckedChangeListener { _, isChecked ->
            OverlayPreferences.setNetworkEnabled(this, isChecked)
            OverlayPreferences.informService(this)
        }

        binding.switchBattery.setOnCheckedChangeListener { _, isChecked ->
            OverlayPreferences.setBatteryEnabled(this, isChecked)
            OverlayPreferences.informService(this)
        }

        binding.switchGpu.setOnCheckedChangeListener { _, isChecked ->
            OverlayPreferences.setGpuEnabled(this, isChecked)
            OverlayPreferences.informService(this)
        }
        binding.switchTemperature.setOnCheckedChangeListener { _, isChecked ->
            OverlayPreferences.setTemperatureEnabled(this, isChecked)
            OverlayPreferences.informService(this)
        }
        binding.switchUptime.setOnCheckedChangeListener { _, isChecked ->
            OverlayPreferences.setUptimeEnabled(this, isChecked)
            OverlayPreferences.informService(this)
        }

        binding.switchLogging.setOnCheckedChangeListener { _, isChecked ->
            OverlayPreferences.setLoggingEnabled(this, isChecked)
            OverlayPreferences.informService(this)
        }

        binding.dropdownTheme.setOnItemClickListener { _, _, position, _ ->
            val themeKey = themeOptions.getOrNull(position)?.second ?: OverlayPreferences.THEME_OCEAN
            OverlayPreferences.setThemeVariant(this, themeKey)
            OverlayPreferences.informService(this)
        }

        binding.buttonViewLogs.setOnClickListener {
            startActivity(Intent(this, LogsActivity::class.java))
        }

        binding.buttonClearLogs.setOnClickListener {
            // Logs are cleared and the toast shown only on the positive button. A null negative
            // listener just dismisses the dialog.
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_clear_logs_title))
                .setMessage(getString(R.string.dialog_clear_logs_message))
                .setPositiveButton(getString(R.string.dialog_positive)) { _, _ ->
                    metricsLogger.clear()
                    Toast.makeText(this, getString(R.string.logs_cleared), Toast.LENGTH_SHORT).show()
                }
                .setNegativeButton(getString(R.string.dialog_negative), null)
                .show()
        }

        binding.buttonAbout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    private fun updateScaleLabel(value: Float) {
        // Formats the value with two decimals, so 1.2 shows as (1.20).
        binding.textScaleLabel.text = "${getString(R.string.settings_overlay_scale)} (${"%.2f".format(value)})"
    }

    private fun updateIntervalLabel(value: Float) {
        // Truncates like the saved value, so 1800.9 is shown as 1800 ms.
        binding.textIntervalLabel.text = "${getString(R.string.settings_update_interval)} (${value.toInt()} ms)"
    }

    private fun applyLowPowerUiState(enabled: Boolean) {
        binding.sliderInterval.isEnabled = !enabled
        // Dims the slider in low power to match its disabled state, while the low-power hint
        // becomes fully opaque.
        binding.sliderInterval.alpha = if (enabled) 0.4f else 1.0f
        binding.textLowPowerHint.alpha = if (enabled) 1.0f else 0.75f
    }
}
