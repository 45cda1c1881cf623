package com.zenralix.mbroadcast.thinappthirtyone.printer;

import com.zenralix.mbroadcast.thinappthirtyone.printer.observers.Observable;

/**
 * Holds the one Observable of the process that the printing screens and PrintUtility share.
 * AppGlobals creates it at start-up.
 */
public class ObservableSingleton {

    private static Observable instance;

    private ObservableSingleton() {
    }

    public static synchronized void initInstance() {
        if (instance == null) {
            instance = new Observable();
        }
    }

    public static synchronized Observable getInstance() {
        initInstance();
        return instance;
    }
}
