package com.cymetec.perfmonitor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import org.robolectric.RuntimeEnvironment
import com.cymetec.perfmonitor.service.PerformanceOverlayService
import com.cymetec.perfmonitor.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Runs the main looper a frame at a time until [value] gives non-null, while work on other threads
 * goes on. Messages wait behind a pending layout until the next frame.
 */
fun <T> idleUntil(value: () -> T?): T {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}

/** Lets [seconds] pass on the main looper in steps of one 16 ms frame, so that frames keep coming. */
fun runFrames(seconds: Int) = repeat(seconds * 1000 / 16) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
}

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!

/** Clicks the toolbar's navigation (back) button. */
fun clickToolbarBack(activity: Activity) {
    val toolbar = activity.view<Toolbar>(R.id.toolbar)
    (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().first().performClick()
}

class Started(
    val main: ActivityController<MainActivity>,
    val service: ServiceController<PerformanceOverlayService>,
)

/**
 * With the overlay permission granted, presses Start on MainActivity and, doing the host's part,
 * runs the service with the intent that MainActivity started it with.
 */
fun startOverlayFromMain(): Started {
    // Frames then come only as the clock is advanced, instead of advancing it themselves.
    ShadowChoreographer.setPaused(true)
    ShadowSettings.setCanDrawOverlays(true)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    main.get().view<View>(R.id.buttonStartOverlay).performClick()
    val intent: Intent = idleUntil { shadowOf(app).nextStartedService }
    val service = Robolectric.buildService(PerformanceOverlayService::class.java, intent).create().startCommand(0, 1)
    shadowOf(Looper.getMainLooper()).idle()
    return Started(main, service)
}
