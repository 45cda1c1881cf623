/*
 * Contract for a request: key-value data kept in insertion order, a string form of it, and a
 * command name.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import java.util.LinkedHashMap;

public interface Cmd {

    void addData(String key, Object value);

    LinkedHashMap<String, Object> getData();

    String getJsonData();

    String getCmd();
}
