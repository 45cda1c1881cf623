// Stand-in for the Wacom ink device library (CDL, not served by any registry): the events the ink device reports.
package com.wacom.cdl.enums;

public enum InkDeviceEvent {
    BATTERY_LEVEL_EVENT,
    IS_CHARGING_EVENT,
    CONNECTION_CONFIRMATION_TIMEOUT,
    BUTTON_PRESSED_EVENT,
    BARCODE_SCAN_RECORD
}
