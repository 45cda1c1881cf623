// Stand-in for the Wacom ink device library (CDL, not served by any registry): a client of one ink
// device. It is only made by InkDeviceFactory, which requires a valid licence. It offers the event
// service; a test hands it alerts through fireAlert, and events through the EventDeviceService.
package com.wacom.cdl;

import com.wacom.cdl.callbacks.AlertsCallback;
import com.wacom.cdl.deviceservices.DeviceServiceType;
import com.wacom.cdl.deviceservices.EventDeviceService;
import com.wacom.cdl.enums.InkDeviceAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InkDevice {

    private final InkDeviceInfo info;
    private final List<AlertsCallback> alertsCallbacks = new ArrayList<>();
    private EventDeviceService eventDeviceService = new EventDeviceService();
    private boolean disposed = false;

    InkDevice(InkDeviceInfo info) {
        this.info = info;
    }

    public InkDeviceInfo getInfo() {
        return info;
    }

    public void subscribe(AlertsCallback callback) {
        alertsCallbacks.add(callback);
    }

    public List<DeviceServiceType> getAvailableDeviceServices() {
        if (disposed) {
            return Collections.emptyList();
        }
        return Collections.singletonList(DeviceServiceType.EVENT_DEVICE_SERVICE);
    }

    public Object getDeviceService(DeviceServiceType type) {
        if (!disposed && type == DeviceServiceType.EVENT_DEVICE_SERVICE) {
            return eventDeviceService;
        }
        return null;
    }

    public void fireAlert(InkDeviceAlert alert) {
        for (AlertsCallback callback : new ArrayList<>(alertsCallbacks)) {
            callback.onAlert(alert);
        }
    }

    /**
     * Closes the connection: no more services, alerts or events.
     */
    public void dispose() {
        disposed = true;
        alertsCallbacks.clear();
        eventDeviceService = null;
    }
}
