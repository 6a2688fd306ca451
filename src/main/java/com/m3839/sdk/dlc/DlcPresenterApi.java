/*
 * Empty marker interface; it declares no methods for implementers to supply.
 */
package com.m3839.sdk.dlc;

public interface DlcPresenterApi {
}
