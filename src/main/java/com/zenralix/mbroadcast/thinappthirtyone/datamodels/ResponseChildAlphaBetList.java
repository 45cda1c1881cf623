/*
 * Holds one private list of AlphaBetList entries, which can be read or replaced only through
 * getAlphabet and setAlphabet.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

public class ResponseChildAlphaBetList {

    private ArrayList<AlphaBetList> alphabet;

    public ArrayList<AlphaBetList> getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(ArrayList<AlphaBetList> alphabet) {
        this.alphabet = alphabet;
    }
}
