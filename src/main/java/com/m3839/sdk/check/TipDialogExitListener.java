/*
 * Handles the exit button of the forbidden-app tip dialog: it dismisses the dialog, then passes
 * the activity CheckManager holds at click time to AppUtils.killAllProcess.
 */
package com.m3839.sdk.check;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;

public final class TipDialogExitListener implements View.OnClickListener {

    public final TipDialog dialog;
    public final CheckManager manager;

    public TipDialogExitListener(CheckManager manager, TipDialog dialog) {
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
