/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not to be had here; its native libraries
 * msaoaidsec / msaoaidauth are empty ones built by the pom). InitCert accepts only the certificate
 * of the stub's data (stubs/data/oaid_cert.properties, the one the stub server's getOaConfig hands
 * out); InitSdk answers 1008616 (certificate invalid) until InitCert has accepted it, then 1008610.
 * A test may set initStatuses to reach other branches: InitSdk then answers the next of them (the
 * last one repeats). For 1008610 and 1008614 the supplier goes to the listener.
 * requestOAIDPermission grants when permissionGranted, and a grant lifts the supplier's limit.
 * reset() restores the defaults: no certificate accepted, no statuses set, and a supported,
 * unlimited supplier with the ids below.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallBack;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class MdidSdkHelper {
    public static int[] initStatuses;
    /** InitSdk calls since reset(). */
    public static int initCalls;
    private static volatile boolean certified;
    public static boolean permissionGranted;
    public static final Supplier supplier = new Supplier();

    static {
        reset();
    }

    private MdidSdkHelper() {
    }

    public static void reset() {
        initStatuses = null;
        initCalls = 0;
        certified = false;
        permissionGranted = false;
        supplier.supported = true;
        supplier.limited = false;
        supplier.supportRequestPermission = true;
        supplier.oaid = "5f3e8a2c-0b1d-4c6e-9a7f-2d4b6c8e0a13";
        supplier.vaid = "stub-vaid";
        supplier.aaid = "stub-aaid";
    }

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        int status = initStatuses != null ? initStatuses[Math.min(initCalls, initStatuses.length - 1)]
                : certified ? 1008610 : 1008616;
        initCalls++;
        if (status == 1008610 || status == 1008614) {
            listener.onSupport(supplier);
        }
        return status;
    }

    public static boolean InitCert(Context context, String certificate) {
        Properties data = new Properties();
        try (InputStream in = MdidSdkHelper.class.getResourceAsStream("/stubdata/oaid_cert.properties")) {
            if (in != null) {
                data.load(in);
            }
        } catch (IOException e) {
            return false;
        }
        boolean accepted = certificate != null && certificate.equals(data.getProperty("certificate"));
        certified |= accepted;
        return accepted;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallBack callBack) {
        if (permissionGranted) {
            supplier.limited = false;
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    public static final class Supplier implements IdSupplier {
        public boolean supported;
        public boolean limited;
        public boolean supportRequestPermission;
        public String oaid;
        public String vaid;
        public String aaid;

        @Override
        public boolean isSupported() {
            return supported;
        }

        @Override
        public boolean isLimited() {
            return limited;
        }

        @Override
        public boolean isSupportRequestOAIDPermission() {
            return supportRequestPermission;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public String getVAID() {
            return vaid;
        }

        @Override
        public String getAAID() {
            return aaid;
        }
    }
}
