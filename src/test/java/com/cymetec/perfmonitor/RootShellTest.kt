/*
 * Checks RootShell on the host shell: runCommand returns a successful command's output, trailing
 * newline kept, and null when the command fails, and ensureRoot reports true.
 */
package com.cymetec.perfmonitor

import com.cymetec.perfmonitor.core.RootShell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootShellTest {

    @Test
    fun runCommandGivesOutputOfSuccessAndNullOfFailure() {
        assertEquals("0\n", RootShell.runCommand("id -u"))
        assertNull(RootShell.runCommand("cat /no/such/file"))
        assertTrue(RootShell.ensureRoot())
    }
}
