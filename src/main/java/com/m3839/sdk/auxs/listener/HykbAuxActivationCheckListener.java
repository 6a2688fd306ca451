/*
 * Callback interface reporting a single yes-or-no activation result.
 */
package com.m3839.sdk.auxs.listener;

/** Whether the device is activated. */
public interface HykbAuxActivationCheckListener {

    void onActivationCheck(boolean isActivated);
}
