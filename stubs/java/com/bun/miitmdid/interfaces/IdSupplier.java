/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not to be had here): the ids it hands to an
 * IIdentifierListener. See MdidSdkHelper for where the stand-in's answers come from.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();

    String getVAID();

    String getAAID();
}
