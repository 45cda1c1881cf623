package com.zenralix.mbroadcast.thinappthirtyone.printer.services;

/**
 * Lets the host activity pass the results of the printer screens on to the fragment that prints.
 */
public interface PrintFragmentCommunicator {

    /**
     * A printer was selected (request PrintUtility.REQUEST_SELECT_PRINTER, result
     * PrintUtility.RESULT_PRINTER_SELECTED).
     */
    void respondOnPrinterSelect();

    /**
     * The print finished (request PrintUtility.REQUEST_PRINT, result
     * PrintUtility.RESULT_PRINTER_SELECTED).
     */
    void respondOnPrintComplete();

    /**
     * The printer selection was cancelled (result PrintUtility.RESULT_SELECTION_CANCELLED).
     */
    void respondOnPrinterSelectCancelled();
}
