/*
 * Holds the still-encrypted string; callers must decrypt it before reading a count.
 */
package com.m3839.sdk.dlc;

/** A count the server sent encrypted with the app key (see {@link DlcCrypto}). */
public final class DlcEncryptedData {

    public String encryptedData;
}
