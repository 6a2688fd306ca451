/*
 * Mutable holder of one reply; code, msg and data stay 0, null and null until their setters run,
 * and the type of data depends on the reply.
 */
package com.m3839.sdk.common.bean;

/**
 * A HYKB server reply: code (1000 is success), msg and the parsed data.
 */
public class ResponseBean {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
