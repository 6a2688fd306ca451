/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not to be had here; its native libraries
 * msaoaidsec / msaoaidauth are empty ones built by the pom). Its answers come from the public
 * settings below, so that every branch of the caller can be reached: InitSdk answers the next of
 * initStatuses (the last one repeats) and, for 1008610 and 1008614, hands the supplier to the
 * listener; InitCert accepts the certificates in acceptedCertificates; requestOAIDPermission
 * grants when permissionGranted, and a grant lifts the supplier's limit. reset() restores the
 * defaults: status 1008610 and a supported, unlimited supplier with the ids below.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallBack;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.HashSet;
import java.util.Set;

public final class MdidSdkHelper {
    public static int[] initStatuses;
    /** InitSdk calls since reset(). */
    public static int initCalls;
    public static final Set<String> acceptedCertificates = new HashSet<>();
    public static boolean permissionGranted;
    public static final Supplier supplier = new Supplier();

    static {
        reset();
    }

    private MdidSdkHelper() {
    }

    public static void reset() {
        initStatuses = new int[]{1008610};
        initCalls = 0;
        acceptedCertificates.clear();
        permissionGranted = false;
        supplier.supported = true;
        supplier.limited = false;
        supplier.supportRequestPermission = true;
        supplier.oaid = "5f3e8a2c-0b1d-4c6e-9a7f-2d4b6c8e0a13";
        supplier.vaid = "stub-vaid";
        supplier.aaid = "stub-aaid";
    }

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        int status = initStatuses[Math.min(initCalls++, initStatuses.length - 1)];
        if (status == 1008610 || status == 1008614) {
            listener.onSupport(supplier);
        }
        return status;
    }

    public static boolean InitCert(Context context, String certificate) {
        return acceptedCertificates.contains(certificate);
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
