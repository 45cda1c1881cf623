// Stand-in for the smart-pen SDK (com.smart.pen.core, not served by any registry): the SDK's
// application class. The app only uses its name as a log tag.
package com.smart.pen.core;

import android.app.Application;

public class PenApplication extends Application {
}
