/*
 * Plain JUnit check that normalizeScale clamps scales to the range 0.6 to 1.3 and rounds onto a
 * grid: 0.1 and 9 go to the ends, 0.93 becomes 0.95, and 1.29 becomes 1.3.
 */
package com.cymetec.perfmonitor

import com.cymetec.perfmonitor.core.OverlayPreferences
import org.junit.Assert.assertEquals
import org.junit.Test

class OverlayPreferencesTest {

    @Test
    fun normalizeScaleClampsAndRoundsToGrid() {
        assertEquals(0.95f, OverlayPreferences.normalizeScale(0.93f), 0.0001f)
        assertEquals(0.6f, OverlayPreferences.normalizeScale(0.1f))
        assertEquals(1.3f, OverlayPreferences.normalizeScale(9f))
        assertEquals(1.3f, OverlayPreferences.normalizeScale(1.29f))
    }
}
