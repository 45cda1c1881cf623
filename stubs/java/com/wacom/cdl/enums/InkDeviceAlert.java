// Stand-in for the Wacom ink device library (CDL, not served by any registry): the alerts the ink device raises.
package com.wacom.cdl.enums;

public enum InkDeviceAlert {
    DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION
}
