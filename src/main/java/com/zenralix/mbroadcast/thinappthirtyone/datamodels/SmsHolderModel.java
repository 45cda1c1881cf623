package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * An SMS booking kept while it could not be sent: its sender and text, as ivr_response takes
 * them (from, input).
 */
public class SmsHolderModel {
    private String from;
    private String input;

    public SmsHolderModel(String from, String input) {
        this.from = from;
        this.input = input;
    }
}
