/*
 * Shared JSON field names, the status value that marks success, and a fallback message for when
 * the server gives no reply.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network;

public class APIConstants {
    public static final String FLD_CMD = "cmd";
    public static final String FLD_MESSAGE = "message";
    public static final String FLD_STATUS = "status";
    public static final String FLD_USER_ID = "user_id";

    public static final String FLD_DATA = "data";


    public static final int SUCCESS = 1;

    public static final String VAL_UNKNOWN = "Server not responding";



}
