/*
 * Robolectric tests for how MainActivity reflects the overlay permission and the root state. The
 * first starts without overlay permission, waits for the root status text, and checks that both
 * overlay buttons are disabled; after permission is granted, a pause and resume must enable Start,
 * so the activity has to re-read the permission on resume. The second walks the request flow: an
 * explanatory dialog, then the system overlay-permission screen for this package, and a status
 * refresh when that screen returns. A later click must not open another dialog once permission is
 * granted.
 */
package com.cymetec.perfmonitor

import android.app.Activity
import android.content.DialogInterface
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cymetec.perfmonitor.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsPermissionAndRootStatusAndEnablesStartOnlyWithPermission() {
        ShadowSettings.setCanDrawOverlays(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val rootStatus = activity.view<TextView>(R.id.textRootStatus)
        // The root status is set only after setup returns, so the test waits until the text is
        // non-empty.
        idleUntil { rootStatus.text.toString().ifEmpty { null } }

        assertEquals(app.getString(R.string.status_root_ready), rootStatus.text)
        assertEquals(app.getString(R.string.status_overlay_denied), activity.view<TextView>(R.id.textOverlayStatus).text)
        assertFalse(activity.view<Button>(R.id.buttonStartOverlay).isEnabled)
        assertFalse(activity.view<Button>(R.id.buttonStopOverlay).isEnabled)

        ShadowSettings.setCanDrawOverlays(true)
        // Leaving and returning to the screen is what makes the activity check the permission
        // again.
        controller.pause().resume()
        assertEquals(app.getString(R.string.status_overlay_granted), activity.view<TextView>(R.id.textOverlayStatus).text)
        assertTrue(activity.view<Button>(R.id.buttonStartOverlay).isEnabled)
    }

    @Test
    fun requestOverlayOpensSystemScreenAfterDialogAndRefreshesOnReturn() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.view<Button>(R.id.buttonRequestOverlay).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The first click opens an explanatory dialog, not the system screen directly.
        assertEquals(app.getString(R.string.dialog_overlay_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }

        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.action)
        // The package URI opens the system screen on this app's own entry.
        assertEquals("package:com.cymetec.perfmonitor", request.dataString)

        ShadowSettings.setCanDrawOverlays(true)
        // The result code is RESULT_CANCELED, so the refresh has to come from re-checking the
        // permission, not from the result code.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.status_overlay_granted), activity.view<TextView>(R.id.textOverlayStatus).text)
        assertTrue(activity.view<Button>(R.id.buttonStartOverlay).isEnabled)

        // Already granted: no new dialog.
        activity.view<Button>(R.id.buttonRequestOverlay).performClick()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
