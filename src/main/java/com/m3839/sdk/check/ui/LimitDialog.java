package com.m3839.sdk.check.ui;

import com.m3839.sdk.common.dialog.TipDialog;

/** The block shown when no compliant app is installed: the tip, the website link, close and exit. */
public final class LimitDialog extends TipDialog {
}
