/*
 * Callback through which an FN function reports its result code, message and result params.
 */
package com.lanvelor.fnsdk.core;

/**
 * Receives the result of an FN function: code 0 for success, 1 for failure.
 */
public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
