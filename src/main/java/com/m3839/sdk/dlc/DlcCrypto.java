/*
 * A key whose UTF-8 bytes are not 16, 24 or 32 long makes init throw. Bad padding or non-numeric
 * text also throws, and the caller handles all of these.
 */
package com.m3839.sdk.dlc;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The DLC server's counts: AES-128/ECB/PKCS5 over the decimal text, Base64, keyed by 16 characters. */
public final class DlcCrypto {

    private DlcCrypto() {
    }

    public static int decrypt(String data, String key16) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        // trim drops surrounding whitespace, so decrypted text " 7" still parses to 7.
        return Integer.parseInt(new String(plain, StandardCharsets.UTF_8).trim());
    }
}
