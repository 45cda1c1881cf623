// Stand-in for the Wacom ink device library (CDL, not served by any registry): the description of
// a paired ink device, which the app keeps as Gson JSON and reads back with Gson.
package com.wacom.cdl;

public class InkDeviceInfo {
    String name;
    String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
