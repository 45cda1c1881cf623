package com.zenralix.mbroadcast.thinappthirtyone.printer.services;

/**
 * Told by PrintUtility about the printing itself. onMessage is sent when the document has been
 * handed to the printer (messageId PrintUtility.MSG_PRINT_WRITTEN); the receiver answers with
 * PrintUtility.completePrintJob().
 */
public interface PrintCompleteService {

    void onMessage(int messageId);

    /**
     * The phone has moved to the Wi-Fi network of the selected printer.
     */
    void respondAfterWifiSwitch();
}
