package com.zenralix.mbroadcast.thinappthirtyone.clipboard;

/**
 * A barcode the clipboard device has read.
 */
public class BarCodeReadEvent {

    private final String barCode;

    public BarCodeReadEvent(String barCode) {
        this.barCode = barCode;
    }

    public String getBarCode() {
        return barCode;
    }
}
