/*
 * Robolectric tests for the log screen and for clearing logs from the settings screen. The first
 * opens LogsActivity with nothing logged, appends one FPS entry, then drives a real
 * pull-to-refresh gesture and waits for the reloaded text to contain the entry. The second appends
 * an entry, opens the clear-logs dialog in SettingsActivity, and checks that the log survives
 * until the positive button is pressed, after which it is empty and a toast confirms it.
 */
package com.cymetec.perfmonitor

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cymetec.perfmonitor.core.MetricsLogger
import com.cymetec.perfmonitor.ui.LogsActivity
import com.cymetec.perfmonitor.ui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView

@RunWith(RobolectricTestRunner::class)
class LogsActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showsEmptyMessageThenLoggedLinesAfterPullToRefresh() {
        // The refresh is reported when the spinner's view animation ends, which needs real drawing.
        ShadowView.setUseRealDrawTraversals(true)
        ShadowView.setUseRealViewAnimations(true)
        val activity = Robolectric.buildActivity(LogsActivity::class.java).setup().get()
        val text = activity.view<TextView>(R.id.textLogs)
        assertEquals(app.getString(R.string.logs_empty), text.text.toString())

        MetricsLogger(app).appendFps(59.5f)
        val swipe = activity.view<View>(R.id.swipeRefresh)
        // The gesture only works once the swipe layout has been laid out, so the test waits for a
        // non-zero height.
        idleUntil { swipe.height.takeIf { it > 0 } }
        val now = SystemClock.uptimeMillis()
        // A drag from y=10 to y=600 goes far past the pull distance, so the release starts a
        // refresh.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50f, y, 0))
        }
        // 59.5 is logged with two decimals, so the line holds FPS=59 whichever decimal separator
        // the locale uses.
        idleUntil { text.text.toString().takeIf { "FPS=59" in it } }

        clickToolbarBack(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clearLogsEmptiesLogOnlyAfterConfirming() {
        MetricsLogger(app).appendFps(60f)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.view<View>(R.id.buttonClearLogs).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog is showing but not yet answered, so the entry must still be there.
        assertTrue(MetricsLogger(app).readLogs().isNotEmpty())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the confirm click before the log is checked.
        idleUntil { true }
        assertEquals("", MetricsLogger(app).readLogs())
        assertEquals(app.getString(R.string.logs_cleared), ShadowToast.getTextOfLatestToast())
    }
}
