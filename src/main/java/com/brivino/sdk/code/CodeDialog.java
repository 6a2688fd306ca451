/*
 * A dialog where the player types an activation or gift code. Callers set config, codeType and
 * onSubmitListener, then show the dialog. onCreate builds the views from those fields, the submit
 * button passes the trimmed code to the listener, and ActivationUseCallback later reports the
 * answer through showStatus.
 */
package com.brivino.sdk.code;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The code dialog: the game's code typed in and submitted to onSubmitListener; showStatus shows
 * the answer (0 failed with its message, else succeeded). codeType 1 is activation, 2 gift.
 */
public final class CodeDialog extends Dialog {

    /** Called with the typed code when the player submits it. */
    public interface OnSubmitListener {
        void onSubmit(String code);
    }

    /**
     * Must be set before the first show, because onCreate reads it at once and throws on null.
     */
    public CodeConfig config;
    public int codeType;
    public OnSubmitListener onSubmitListener;

    private TextView tip;

    public CodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gts_code_dialog_check_code);
        // Back and touches outside do not close the dialog; only the close icon dismisses it.
        setCancelable(false);
        // codeType is read once here for the title and the empty-input message, while showStatus
        // reads the field again on each call.
        boolean activation = codeType == 1;
        ((TextView) findViewById(R.id.hykb_tv_title)).setText(activation ? "激活码兑换" : "礼包码兑换");
        EditText edit = findViewById(R.id.hykb_edit_code);
        edit.setHint(config.popContent);
        tip = findViewById(R.id.hykb_tv_tip);
        TextView link = findViewById(R.id.hykb_tv_link);
        // For example, btnState 1 with btnLink "" still hides the link and view_point, since both
        // conditions must hold.
        if (config.btnState == 1 && !TextUtils.isEmpty(config.btnLink)) {
            link.setText(config.btnContent);
            link.setOnClickListener(v -> getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(config.btnLink))));
        } else {
            link.setVisibility(View.GONE);
            findViewById(R.id.view_point).setVisibility(View.GONE);
        }
        findViewById(R.id.hykb_iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.hykb_btn_submit).setOnClickListener(v -> {
            // For example, "  AB12 " is submitted as "AB12". Blank input shows the failure tip and
            // never reaches the listener.
            String code = edit.getText().toString().trim();
            if (code.isEmpty()) {
                showStatus(0, activation ? "请输入激活码" : "请输入礼包码");
            } else if (onSubmitListener != null) {
                onSubmitListener.onSubmit(code);
            }
        });
    }

    /**
     * On failure, an empty msg is replaced by a default text; on success, msg is ignored. This
     * needs onCreate to have run first, since that is where tip is set.
     */
    public void showStatus(int status, String msg) {
        tip.setVisibility(View.VISIBLE);
        if (status == 0) {
            tip.setText(TextUtils.isEmpty(msg) ? "兑换失败" : msg);
            tip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gts_code_error_tips, 0, 0, 0);
        } else {
            tip.setText(codeType == 1 ? "激活成功" : "领取成功");
            // Clears the error icon so that it does not stay on after an earlier failure.
            tip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
