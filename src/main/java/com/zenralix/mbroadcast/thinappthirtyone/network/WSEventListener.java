package com.zenralix.mbroadcast.thinappthirtyone.network;

/**
 * Receives the answer of a server command on the main thread.
 */
public interface WSEventListener {

    void onWSResultEvent(NetworkResponse response);
}
