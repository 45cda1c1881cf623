// Stand-in for the Wacom ink device library (CDL, not served by any registry): the event service of
// an ink device. The device here is never real: what it reports is what a test hands it through
// the fire... methods, which pass it to every subscribed callback.
package com.wacom.cdl.deviceservices;

import com.wacom.cdl.callbacks.EventCallback;
import com.wacom.cdl.enums.InkDeviceEvent;
import com.wacom.cdl.enums.UserAction;

import java.util.ArrayList;
import java.util.List;

public class EventDeviceService {

    private final List<EventCallback> callbacks = new ArrayList<>();

    public void subscribe(EventCallback callback) {
        callbacks.add(callback);
    }

    /**
     * The device reports an event: a button press (BUTTON_PRESSED_EVENT, null), a barcode
     * (BARCODE_SCAN_RECORD, byte[]), a battery level (BATTERY_LEVEL_EVENT, Integer) and so on.
     */
    public void fireEvent(InkDeviceEvent event, Object data) {
        for (EventCallback callback : new ArrayList<>(callbacks)) {
            callback.onEvent(event, data);
        }
    }

    public void fireUserActionExpected(UserAction action) {
        for (EventCallback callback : new ArrayList<>(callbacks)) {
            callback.onUserActionExpected(action);
        }
    }

    public void fireUserActionCompleted(UserAction action, boolean success) {
        for (EventCallback callback : new ArrayList<>(callbacks)) {
            callback.onUserActionCompleted(action, success);
        }
    }
}
