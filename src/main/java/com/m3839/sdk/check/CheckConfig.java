/*
 * Holds the environment-check settings sent by the server: apps that must be present, with their
 * tip and website, and apps that must not be present, with their tip. parse fills every field from
 * one JSON object, and the getters hand the fields back unchanged.
 */
package com.m3839.sdk.check;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CheckConfig {

    // 合规应用
    public ArrayList<CheckAppItem> checkApps;

    // 合规应用提示
    public String checkTip;

    // 合规应用提示-网址
    public String website;

    // 非法应用
    public ArrayList<CheckAppItem> illegalApps;

    // 非法应用提示
    public String illegalAppTip;

    /**
     * object must be non-null, because the first optJSONArray call on it would throw. A missing or
     * non-array key yields an empty list rather than null.
     */
    public final void parse(JSONObject object) {
        JSONArray arrayApk = object.optJSONArray("checkApp");
        ArrayList<CheckAppItem> arrayApkList = new ArrayList<>();
        if (arrayApk != null) {
            final int size = arrayApk.length();
            for (int i = 0; i < size; i++) {
                JSONObject itemObj = arrayApk.optJSONObject(i);
                CheckAppItem item = null;
                // Elements that aren't JSON objects are skipped, so a 3-element array holding one
                // bare number gives a 2-item list.
                if (itemObj != null) {
                    item = new CheckAppItem();
                    item.packageName = itemObj.optString("packageName");
                    item.appName = itemObj.optString("appName");
                }
                if (item != null) {
                    arrayApkList.add(item);
                }
            }
        }
        checkApps = arrayApkList;
        // optString returns an empty string, not null, for a missing key.
        checkTip = object.optString("checkTip");
        website = object.optString("website");

        // A fresh list is built so illegalApps never shares a list object with checkApps.
        arrayApk = object.optJSONArray("illegalApp");
        arrayApkList = new ArrayList<>();
        if (arrayApk != null) {
            final int size = arrayApk.length();
            for (int i = 0; i < size; i++) {
                JSONObject itemObj = arrayApk.optJSONObject(i);
                CheckAppItem item = null;
                if (itemObj != null) {
                    item = new CheckAppItem();
                    item.packageName = itemObj.optString("packageName");
                    item.appName = itemObj.optString("appName");
                }
                if (item != null) {
                    arrayApkList.add(item);
                }
            }
        }
        illegalApps = arrayApkList;
        illegalAppTip = object.optString("illegalAppTip");
    }

    public final String getCheckTip() {
        return checkTip;
    }

    public final ArrayList<CheckAppItem> getCheckApps() {
        return checkApps;
    }

    public final String getWebsite() {
        return website;
    }

    public final ArrayList<CheckAppItem> getIllegalApps() {
        return illegalApps;
    }

    public final String getIllegalAppTip() {
        return illegalAppTip;
    }
}
