// Stand-in for the Fitpolo band SDK (com.ble.support, not served by any registry). init only keeps
// the context; no band is ever found here.
package com.ble.support;

import android.content.Context;

public class Fitpolo {

    private static Context context;

    private Fitpolo() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
