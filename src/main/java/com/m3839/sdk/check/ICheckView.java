/*
 * View contract: whether it is finishing, and the check outcome.
 */
package com.m3839.sdk.check;

public interface ICheckView {

    boolean isFinishing();

    void onCheckSuccessListener(CheckConfig config);

    void onCheckFailureListener(int code, String message);
}
