/*
 * Result codes for network calls: a positive success code and distinct negative failure codes for
 * timeouts, bad URLs, exceptions, missing files and memory errors.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network;

/**
 * Various constants and error codes related to network
 */
public class NetworkConstants {
    public static final int NET_RESP_FAILURE = -1000;
    public static final int NET_REQ_TIMEOUT = -1001;
    public static final int INVALID_URL = -1002;
    public static final int NET_EXCEPTION = -1003;
    public static final int FILE_NOT_FOUND = -1004;
    public static final int OUT_OF_MEMORY_ERROR = -1005;

    public static final int NET_RESP_SUCCESS = 1;


}
