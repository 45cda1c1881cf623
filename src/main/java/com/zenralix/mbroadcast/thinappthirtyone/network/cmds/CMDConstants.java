/*
 * Holds the command name "signup" as a constant that other code can reference.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class CMDConstants {
    public static final String CMD_SIGNUP = "signup";
}
