package com.zenralix.mbroadcast.thinappthirtyone.speech;

import java.util.ArrayList;

/**
 * One spoken prescription command: its key, value, template and hint, with the commands under it
 * in key_list.
 */
public class SpeechDataModel {
    private String hint;
    private String line_number;
    private String key_name;
    private String template_name;
    private String key_value;
    private ArrayList<SpeechDataModel> key_list;

    public String getHint() {
        return hint;
    }

    public String getLine_number() {
        return line_number;
    }

    public String getKey_name() {
        return key_name;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

    public ArrayList<SpeechDataModel> getKey_list() {
        return key_list;
    }

    public void setKey_list(ArrayList<SpeechDataModel> key_list) {
        this.key_list = key_list;
    }
}
