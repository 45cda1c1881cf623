// Stand-in for Google Analytics (play-services-analytics, whose implementation is not served): one
// instance per process that makes trackers. Nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String propertyId) {
        return new Tracker(propertyId, 0);
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(null, configResId);
    }
}
