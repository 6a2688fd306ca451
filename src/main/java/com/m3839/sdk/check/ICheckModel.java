/*
 * Model contract: request the check config and answer a listener.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public interface ICheckModel {

    void requestCheckConfig(OnRequestListener listener);
}
