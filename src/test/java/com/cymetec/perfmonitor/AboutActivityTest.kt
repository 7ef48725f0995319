/*
 * Robolectric test that starts AboutActivity, checks the formatted version line, the description
 * and the title, then taps the toolbar's back arrow and expects the activity to finish. The
 * version line is compared with a literal, so it has to match the BuildConfig values.
 */
package com.cymetec.perfmonitor

import android.widget.TextView
import com.cymetec.perfmonitor.ui.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun showsVersionAndDescriptionAndGoesBack() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("版本 1.1 (2)", activity.view<TextView>(R.id.textVersion).text)
        assertEquals(app.getString(R.string.about_description), activity.view<TextView>(R.id.textDescription).text)
        assertEquals(app.getString(R.string.about_title), activity.title)
        clickToolbarBack(activity)
        assertTrue(activity.isFinishing)
    }
}
