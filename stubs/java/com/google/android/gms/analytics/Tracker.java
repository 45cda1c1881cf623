// Stand-in for Google Analytics (play-services-analytics, whose implementation is not served): a
// tracker for one property id or tracker configuration. It sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    private final String propertyId;
    private final int configResId;

    Tracker(String propertyId, int configResId) {
        this.propertyId = propertyId;
        this.configResId = configResId;
    }
}
