/*
 * Drives SettingsActivity under Robolectric and checks that its controls both show and store
 * overlay options kept in OverlayPreferences. Tests seed preferences on the shared application
 * where they need a starting state, open a fresh activity, then act on a view. Each check then
 * reads back the stored value and the on-screen label or control state. Each test that changes an
 * option also expects one refresh intent sent to the overlay service.
 */
package com.cymetec.perfmonitor

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.cymetec.perfmonitor.core.OverlayPreferences
import com.cymetec.perfmonitor.ui.SettingsActivity
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so views are inflated and
     * filled from stored values before the test reads them.
     */
    private fun openSettings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** The refresh that each change sends to the overlay service. */
    private fun assertServiceInformed() {
        // Takes the oldest started-service intent not yet read, so two calls in one test check two
        // separate starts.
        val intent: Intent = shadowOf(app).nextStartedService
        assertEquals("com.cymetec.perfmonitor.ACTION_REFRESH_OPTIONS", intent.action)
    }

    @Test
    fun controlsShowSavedValues() {
        // Values are stored before the activity opens, so the assertions test what the screen
        // loads, not what it saves.
        OverlayPreferences.setScale(app, 1.1f)
        OverlayPreferences.setUpdateInterval(app, 2500L)
        OverlayPreferences.setLowPowerEnabled(app, true)
        OverlayPreferences.setNetworkEnabled(app, false)
        OverlayPreferences.setLoggingEnabled(app, true)
        OverlayPreferences.setThemeVariant(app, OverlayPreferences.THEME_MIDNIGHT)
        val activity = openSettings()

        assertEquals(1.1f, activity.view<Slider>(R.id.sliderScale).value, 0.001f)
        assertEquals(2500f, activity.view<Slider>(R.id.sliderInterval).value)
        assertEquals("刷新间隔 (2500 ms)", activity.view<TextView>(R.id.textIntervalLabel).text)
        assertTrue(activity.view<MaterialSwitch>(R.id.switchLowPower).isChecked)
        // Low power is on, so the interval slider is expected to be disabled even though 2500 was
        // stored.
        assertFalse(activity.view<Slider>(R.id.sliderInterval).isEnabled)
        assertFalse(activity.view<MaterialSwitch>(R.id.switchNetwork).isChecked)
        // Battery was not set above, so this reads its default, expected to show as checked.
        assertTrue(activity.view<MaterialSwitch>(R.id.switchBattery).isChecked)
        assertTrue(activity.view<MaterialSwitch>(R.id.switchLogging).isChecked)
        assertEquals(app.getString(R.string.settings_theme_midnight), activity.view<TextView>(R.id.dropdownTheme).text.toString())
    }

    @Test
    fun scaleSliderStoresValueOnGrid() {
        val activity = openSettings()
        val slider = activity.view<Slider>(R.id.sliderScale)
        // Waits for layout so the slider has a width; before that every touch x would be zero.
        idleUntil { slider.width.takeIf { it > 0 } }
        val now = SystemClock.uptimeMillis()
        val y = slider.height / 2f
        // Presses at 20% of the track, drags to the right edge and releases there, so the value
        // should end at the top of the range.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to slider.width * 0.2f, MotionEvent.ACTION_MOVE to slider.width.toFloat(), MotionEvent.ACTION_UP to slider.width.toFloat())) {
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        // Compared without a delta, so the stored value must be exactly the grid step 1.3, not a
        // raw float from the touch position.
        assertEquals(1.3f, OverlayPreferences.getScale(app))
        assertEquals("悬浮窗缩放 (1.30)", activity.view<TextView>(R.id.textScaleLabel).text)
        assertServiceInformed()
    }

    @Test
    fun lowPowerLiftsIntervalLowersScaleAndDisablesIntervalSlider() {
        // Scale starts above 1.0 so that low power setting it back to 1.0 is visible.
        OverlayPreferences.setScale(app, 1.25f)
        val activity = openSettings()
        activity.view<View>(R.id.switchLowPower).performClick()

        assertTrue(OverlayPreferences.isLowPowerEnabled(app))
        // Low power is expected to set the interval to 1800 ms and move the slider and its label
        // to match.
        assertEquals(1800L, OverlayPreferences.getUpdateInterval(app))
        assertEquals(1800f, activity.view<Slider>(R.id.sliderInterval).value)
        assertEquals("刷新间隔 (1800 ms)", activity.view<TextView>(R.id.textIntervalLabel).text)
        assertEquals(1.0f, OverlayPreferences.getScale(app))
        assertEquals(1.0f, activity.view<Slider>(R.id.sliderScale).value)
        assertFalse(activity.view<Slider>(R.id.sliderInterval).isEnabled)
        assertServiceInformed()
    }

    @Test
    fun themeAndRowSwitchesAreStored() {
        val activity = openSettings()
        val dropdown = activity.view<AutoCompleteTextView>(R.id.dropdownTheme)
        // Calls the listener directly with position 2, skipping the popup; that position is
        // expected to select THEME_SAKURA.
        dropdown.onItemClickListener.onItemClick(null, dropdown, 2, 2L)
        assertEquals(OverlayPreferences.THEME_SAKURA, OverlayPreferences.getThemeVariant(app))
        assertServiceInformed()

        // The temperature switch is expected to start on, so one click turns it off.
        activity.view<View>(R.id.switchTemperature).performClick()
        assertFalse(OverlayPreferences.metricsOptions(app).showTemperature)
        assertServiceInformed()
    }
}
