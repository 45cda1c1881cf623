// Stand-in for the Wacom ink device library (CDL, not served by any registry): receives the events
// of the device's event service and the user actions it expects or has seen completed.
package com.wacom.cdl.callbacks;

import com.wacom.cdl.enums.InkDeviceEvent;
import com.wacom.cdl.enums.UserAction;

public interface EventCallback {
    /**
     * data: Integer for BATTERY_LEVEL_EVENT, Boolean for IS_CHARGING_EVENT, byte[] for
     * BARCODE_SCAN_RECORD, null otherwise.
     */
    void onEvent(InkDeviceEvent event, Object data);

    void onUserActionExpected(UserAction action);

    void onUserActionCompleted(UserAction action, boolean success);
}
