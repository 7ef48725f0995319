/*
 * Robolectric tests that list this shadow get TrafficStats byte counters from static fields they
 * write, not from real traffic.
 */
package com.cymetec.perfmonitor;

import android.net.TrafficStats;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow of TrafficStats whose per-UID and device-wide byte counters the test sets. */
@Implements(TrafficStats.class)
public class ShadowCountingTrafficStats {
    /**
     * Any uid argument reads the same uidRx and uidTx; totals are set separately.
     */
    static long uidRx;
    static long uidTx;
    static long totalRx;
    static long totalTx;

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return uidRx;
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return uidTx;
    }

    @Implementation
    protected static long getTotalRxBytes() {
        return totalRx;
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return totalTx;
    }
}
