package com.zenralix.mbroadcast.thinappthirtyone.network;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The answer to one server command: the command name, the raw reply body and the reply's data
 * parsed into the caller's class. A new response (no reply) is a failure.
 */
public class NetworkResponse implements Serializable {

    /**
     * The command name the request was sent with.
     */
    public String action = "";

    /**
     * The raw reply body, "" when no reply was read.
     */
    public String respStr = "";

    /**
     * The reply's data parsed into the parse class, or null.
     */
    public Object data;

    private int status = NetworkConstants.NET_RESP_FAILURE;
    private String message;
    private String jsonDataString;

    public NetworkResponse() {
    }

    /**
     * Reads status, message and data from a reply body. A body that is not a JSON object leaves
     * the status a failure.
     */
    public static NetworkResponse fromBody(String body) {
        NetworkResponse resp = new NetworkResponse();
        resp.respStr = body == null ? "" : body;
        try {
            JSONObject json = new JSONObject(resp.respStr);
            // The server sends the status as a number or as a string such as "1".
            Object status = json.opt(APIConstants.FLD_STATUS);
            if (status != null) {
                try {
                    resp.status = Integer.parseInt(String.valueOf(status).trim());
                } catch (NumberFormatException e) {
                    resp.status = NetworkConstants.NET_RESP_FAILURE;
                }
            }
            if (json.has(APIConstants.FLD_MESSAGE) && !json.isNull(APIConstants.FLD_MESSAGE)) {
                resp.message = json.optString(APIConstants.FLD_MESSAGE);
            }
            if (json.has(APIConstants.FLD_DATA) && !json.isNull(APIConstants.FLD_DATA)) {
                resp.jsonDataString = json.opt(APIConstants.FLD_DATA).toString();
            }
        } catch (Exception e) {
            resp.status = NetworkConstants.NET_RESP_FAILURE;
        }
        return resp;
    }

    /**
     * Marks a request that got no reply, with one of the NetworkConstants failure codes. With no
     * reply text, getMessage gives APIConstants.VAL_UNKNOWN.
     */
    public static NetworkResponse failure(int code) {
        NetworkResponse resp = new NetworkResponse();
        resp.status = code;
        return resp;
    }

    public boolean isSuccess() {
        return status == APIConstants.SUCCESS;
    }

    public String getMessage() {
        if (message == null || message.length() == 0) {
            return APIConstants.VAL_UNKNOWN;
        }
        return message;
    }

    /**
     * The JSON text of the reply's data member, or null when the reply has none.
     */
    public String getJsonDataString() {
        return jsonDataString;
    }
}
