/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not to be had here): the answer to
 * MdidSdkHelper.requestOAIDPermission.
 */
package com.bun.miitmdid.interfaces;

public interface IPermissionCallBack {
    void onGranted();

    void onDenied();
}
