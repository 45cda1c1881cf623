// Stand-in for the smart-pen SDK (com.smart.pen.core, not served by any registry): the pen service
// that reaches a USB pen. No pen is ever found here.
package com.smart.pen.core.services;

public class UsbPenService extends PenService {
    @Override
    public String getSvrTag() {
        return "UsbPenService";
    }
}
