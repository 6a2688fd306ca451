/*
 * Immutable wrapper for one server base address used by HttpLoader.
 */
package com.m3839.sdk.common.env;

public final class ApiHost {

    public final String currentHost;

    public ApiHost(String currentHost) {
        this.currentHost = currentHost;
    }
}
