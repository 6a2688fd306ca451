/*
 * Plain holder pairing an app's package name with its display name.
 */
package com.m3839.sdk.check;

public final class CheckAppItem {

    public String packageName;
    public String appName;
}
