/*
 * Base reply type; parse fills only code and msg, and the caller sets data through setData with
 * its own parsed type.
 */
package com.brivino.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A GTS server reply: {"code":..,"msg":..,"data":..}; a reply without a code is a bad reply. */
public class BaseBean {

    private int code;
    private String msg;
    private Object data;

    public void parse(JSONObject obj) throws JSONException {
        // getInt throws when code is missing or not numeric, and callers catch that as a bad
        // reply.
        code = obj.getInt("code");
        msg = obj.optString("msg");
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
