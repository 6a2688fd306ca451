/*
 * Handles the close button of the required-app limit dialog: it dismisses the dialog, then passes
 * the activity CheckManager holds at click time to AppUtils.killAllProcess.
 */
package com.m3839.sdk.check;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.check.ui.LimitDialog;
import com.m3839.sdk.common.util.AppUtils;

public final class LimitDialogCloseListener  implements View.OnClickListener {


    public final LimitDialog dialog;
    public final CheckManager manager;

    public LimitDialogCloseListener(CheckManager manager, LimitDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Activity activity = manager.activity;
        AppUtils.killAllProcess(activity);
    }
}
