// Stand-in for the smart-pen SDK (com.smart.pen.core, not served by any registry): the base of the
// pen services, bound through its LocalBinder. No pen is ever found here.
package com.smart.pen.core.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class PenService extends Service {

    public class LocalBinder extends Binder {
        public PenService getService() {
            return PenService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Names the kind of service (how it reaches the pen).
     */
    public abstract String getSvrTag();
}
