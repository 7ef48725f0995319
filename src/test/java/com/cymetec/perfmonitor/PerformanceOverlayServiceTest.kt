/*
 * Robolectric tests for PerformanceOverlayService, driven the way the app drives it: started from
 * MainActivity, refreshed by intents that SettingsActivity starts, and stopped from MainActivity.
 * overlays picks the service's overlay windows out of the shadow window manager. deliverRefresh
 * takes the next recorded service start, checks that it is the refresh action, and delivers it
 * through startCommand to the running service. The tests cover the saved start position and the
 * foreground notification, live and hidden rows, and collapsing, dragging and the settings button.
 * They also cover stopping, settings changes reaching the overlay, FPS logging, and starts that
 * must not open an overlay.
 */
package com.cymetec.perfmonitor

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cymetec.perfmonitor.core.MetricsLogger
import com.cymetec.perfmonitor.core.OverlayPreferences
import com.cymetec.perfmonitor.service.PerformanceOverlayService
import com.cymetec.perfmonitor.ui.MainActivity
import com.cymetec.perfmonitor.ui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class PerformanceOverlayServiceTest {

    /** The windows of type TYPE_APPLICATION_OVERLAY. */
    private fun overlays(started: Started): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(started.service.get().getSystemService(WindowManager::class.java)).views
            .filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }

    private fun text(overlay: View, id: Int) = overlay.view<TextView>(id).text.toString()

    /** Hands the intent that the settings screen started the service with to the running service. */
    private fun deliverRefresh(started: Started) {
        // Robolectric only records a startService call, so the refresh intent has to be handed to
        // the running service by hand.
        val refresh: Intent = shadowOf(app).nextStartedService
        assertEquals("com.cymetec.perfmonitor.ACTION_REFRESH_OPTIONS", refresh.action)
        started.service.withIntent(refresh).startCommand(0, 2)
    }

    @Test
    fun startShowsOverlayInForegroundAndMainButtonsFollow() {
        OverlayPreferences.savePosition(app, 40, 300)
        val started = startOverlayFromMain()

        assertNotNull(shadowOf(started.service.get()).lastForegroundNotification)
        val overlay = overlays(started).single()
        val params = overlay.layoutParams as WindowManager.LayoutParams
        // The window opens at the position saved before the start, as offsets from the top-start
        // corner.
        assertEquals(40 to 300, params.x to params.y)
        assertEquals(app.getString(R.string.overlay_toast_started), ShadowToast.getTextOfLatestToast())
        assertTrue(PerformanceOverlayService.isRunning())
        val main = started.main.get()
        // The main screen's buttons change after the service starts, so the test waits until Stop
        // is enabled.
        idleUntil { main.view<Button>(R.id.buttonStopOverlay).takeIf { it.isEnabled } }
        assertFalse(main.view<Button>(R.id.buttonStartOverlay).isEnabled)
    }

    @Test
    fun liveMetricsFollowFramesAndHideSwitchedOffRows() {
        OverlayPreferences.setNetworkEnabled(app, false)
        val started = startOverlayFromMain()
        // The FPS row shows a number only after a full one-second frame window has been measured.
        runFrames(3)
        val overlay = overlays(started).single()

        assertTrue(text(overlay, R.id.textFps), text(overlay, R.id.textFps).matches(Regex("FPS \\d+")))
        assertTrue(text(overlay, R.id.textCpu).startsWith("CPU "))
        assertTrue(text(overlay, R.id.textMemory).startsWith("RAM "))
        assertTrue(text(overlay, R.id.textUptime).startsWith("运行 "))
        // Network was switched off before the start, so its row is hidden; battery keeps its
        // default and stays visible.
        assertEquals(View.GONE, overlay.view<View>(R.id.textNetwork).visibility)
        assertEquals(View.VISIBLE, overlay.view<View>(R.id.textBattery).visibility)
        val collapsed = text(overlay, R.id.textCollapsed)
        assertTrue(collapsed, collapsed.startsWith("CPU ") && "FPS " in collapsed && "NET" !in collapsed)
    }

    @Test
    fun overlayCollapsesDragsToSavedPositionAndOpensSettings() {
        val started = startOverlayFromMain()
        val overlay = overlays(started).single()
        overlay.view<View>(R.id.buttonCollapse).performClick()
        assertEquals(View.GONE, overlay.view<View>(R.id.layoutExpanded).visibility)
        assertEquals(View.VISIBLE, overlay.view<View>(R.id.layoutCollapsed).visibility)
        overlay.view<View>(R.id.buttonCollapse).performClick()
        assertEquals(View.VISIBLE, overlay.view<View>(R.id.layoutExpanded).visibility)

        val now = SystemClock.uptimeMillis()
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 5f, 5f), Triple(MotionEvent.ACTION_MOVE, 55f, 85f), Triple(MotionEvent.ACTION_UP, 55f, 85f))) {
            // DOWN at (5,5), then MOVE and UP at (55,85), drag the window by 50 across and 80
            // down.
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        // With no saved position, the window starts at 32,120, so the drag ends at 82,200, which
        // ACTION_UP saves.
        assertEquals(32 + 50 to 120 + 80, OverlayPreferences.getPosition(app))

        overlay.view<View>(R.id.buttonSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun stopRemovesOverlayAndMainButtonsFollow() {
        val started = startOverlayFromMain()
        val main = started.main.get()
        main.view<Button>(R.id.buttonStopOverlay).performClick()
        // Stop only asks the system to stop the service, and Robolectric records the request, so
        // the test destroys the service itself.
        assertEquals(PerformanceOverlayService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        started.service.destroy()
        idleUntil { main.view<Button>(R.id.buttonStartOverlay).takeIf { it.isEnabled } }

        // onDestroy removed the window, cleared the running flag and showed the stopped toast.
        assertTrue(overlays(started).isEmpty())
        assertFalse(PerformanceOverlayService.isRunning())
        assertEquals(app.getString(R.string.overlay_toast_stopped), ShadowToast.getTextOfLatestToast())
        assertFalse(main.view<Button>(R.id.buttonStopOverlay).isEnabled)
    }

    @Test
    fun settingsChangesReachShowingOverlay() {
        val started = startOverlayFromMain()
        val overlay = overlays(started).single()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        // Flipping the GPU switch makes the settings screen start the refresh intent that
        // deliverRefresh passes on.
        settings.view<View>(R.id.switchGpu).performClick()
        deliverRefresh(started)
        assertEquals(View.GONE, overlay.view<View>(R.id.textGpu).visibility)

        val dropdown = settings.view<AutoCompleteTextView>(R.id.dropdownTheme)
        // The theme item at position 2 is the one whose background the assertion checks against
        // the sakura color.
        dropdown.onItemClickListener.onItemClick(null, dropdown, 2, 2L)
        deliverRefresh(started)
        assertEquals(
            ContextCompat.getColor(app, R.color.overlay_bg_sakura),
            overlay.view<View>(R.id.backgroundContainer).backgroundTintList!!.defaultColor
        )
    }

    @Test
    fun loggingOnAppendsMeasuredFps() {
        OverlayPreferences.setLoggingEnabled(app, true)
        startOverlayFromMain()
        // FPS is logged once per update tick, and only after the first frame window has a value,
        // so several frames must pass before two lines exist.
        runFrames(4)
        val lines = MetricsLogger(app).readLogs().lines().filter { it.isNotEmpty() }
        assertTrue(lines.toString(), lines.size >= 2 && lines.all { Regex(".*,FPS=\\d+[.,]\\d{2}").matches(it) })
    }

    @Test
    fun noOverlayWithoutPermissionOrOnRefreshAlone() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowSettings.setCanDrawOverlays(false)
        // Permission was revoked after the screen opened, so Start shows a dialog and no service
        // start is recorded.
        main.view<Button>(R.id.buttonStartOverlay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(app).nextStartedService)

        // A plain start without permission shows the missing-permission toast and the service
        // stops itself.
        val service = Robolectric.buildService(PerformanceOverlayService::class.java).create().startCommand(0, 1)
        assertEquals(app.getString(R.string.overlay_toast_permission_missing), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        ShadowSettings.setCanDrawOverlays(true)
        val refresh = Intent("com.cymetec.perfmonitor.ACTION_REFRESH_OPTIONS").setClass(app, PerformanceOverlayService::class.java)
        // A refresh with no overlay showing stops the service without opening one, even though
        // permission is granted.
        val refreshed = Robolectric.buildService(PerformanceOverlayService::class.java, refresh).create().startCommand(0, 1)
        assertTrue(shadowOf(refreshed.get()).isStoppedBySelf)
        assertFalse(PerformanceOverlayService.isRunning())
    }
}
