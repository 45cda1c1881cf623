// Stand-in for the Wacom ink device library (CDL, not served by any registry): the services an ink
// device may offer.
package com.wacom.cdl.deviceservices;

public enum DeviceServiceType {
    EVENT_DEVICE_SERVICE
}
