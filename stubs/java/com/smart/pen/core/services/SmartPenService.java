// Stand-in for the smart-pen SDK (com.smart.pen.core, not served by any registry): the pen service
// that reaches a Bluetooth pen. No pen is ever found here.
package com.smart.pen.core.services;

public class SmartPenService extends PenService {
    @Override
    public String getSvrTag() {
        return "SmartPenService";
    }
}
