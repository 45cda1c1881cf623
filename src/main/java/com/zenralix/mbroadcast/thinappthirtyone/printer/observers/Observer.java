package com.zenralix.mbroadcast.thinappthirtyone.printer.observers;

/**
 * A screen waiting for the outcome of a print, attached to the shared Observable while it prints.
 */
public interface Observer {

    /**
     * The print job has been handed over and is complete.
     */
    void update();

    /**
     * The print ended without being completed; bVal tells whether it went through.
     */
    void updateObserver(boolean bVal);

    /**
     * How far the document has been handed over, in percent.
     */
    void updateObserverProgress(int progress);
}
