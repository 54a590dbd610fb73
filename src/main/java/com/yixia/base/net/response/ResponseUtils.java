package com.yixia.base.net.response;

import org.json.JSONObject;

/**
 * Reads the response envelope {"status": int, "msg": string, "result": ...}.
 */
public class ResponseUtils {

    /**
     * 200 is the status of a successful response.
     */
    public static final int STATUS_SUCCESS = 200;

    /**
     * True when the text is a JSON object whose "status" is 200.
     */
    public static boolean isSuccess(String response) {
        if (response == null) {
            return false;
        }
        try {
            return new JSONObject(response).optInt("status", -1) == STATUS_SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }
}
