/*
 * Presenter contract with one entry point that starts the check.
 */
package com.m3839.sdk.check;

public interface ICheckPresenter {

    void requestCheck();
}
