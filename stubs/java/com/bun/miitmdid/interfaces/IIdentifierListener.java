/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not to be had here): receives the ids after
 * MdidSdkHelper.InitSdk.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
