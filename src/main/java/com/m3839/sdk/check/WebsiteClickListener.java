/*
 * Handles a tap on the website link in the limit dialog. Nothing happens when the config has no
 * website; otherwise the address opens through AppUtils.openUrl with the manager's current
 * activity.
 */
package com.m3839.sdk.check;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.util.AppUtils;

public final class WebsiteClickListener implements View.OnClickListener {

    public final CheckConfig config;
    public final CheckManager manager;

    public WebsiteClickListener(CheckManager manager, CheckConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(config.getWebsite()))
            return;
        Activity activity = manager.activity;
        AppUtils.openUrl(activity, config.getWebsite());
    }
}
