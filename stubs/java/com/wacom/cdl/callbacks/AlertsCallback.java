// Stand-in for the Wacom ink device library (CDL, not served by any registry): receives the
// device's alerts.
package com.wacom.cdl.callbacks;

import com.wacom.cdl.enums.InkDeviceAlert;

public interface AlertsCallback {
    void onAlert(InkDeviceAlert alert);
}
