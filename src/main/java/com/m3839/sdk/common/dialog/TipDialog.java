/*
 * Every field must be set before the dialog is shown, since initView reads them once when the
 * dialog is built and later changes never appear. A click only runs its listener and nothing here
 * dismisses the dialog, so the listener must close it.
 */
package com.m3839.sdk.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.R;

/**
 * A blocking tip: the content, and the link, close and confirm buttons that were given listeners
 * (the others stay hidden). Back and outside touches don't close it.
 */
public class TipDialog extends AbstractBlankDialog {

    public CharSequence content;
    public CharSequence link;
    public CharSequence cancelText;
    public CharSequence confirmText;
    public View.OnClickListener linkListener;
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    @Override
    public int getBlankLayoutId() {
        return R.layout.hykb_common_dialog_tip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setCancelable(false);
        ((TextView) findViewById(R.id.content_txt)).setText(content);
        bind(R.id.tip_txt, link, linkListener);
        bind(R.id.cancel_txt, cancelText, cancelListener);
        bind(R.id.confirm_txt, confirmText, confirmListener);
    }

    private void bind(int id, CharSequence text, View.OnClickListener listener) {
        TextView view = (TextView) findViewById(id);
        // A button with text but no listener stays hidden; a listener with null text gives an
        // empty but visible button.
        if (listener == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        view.setOnClickListener(listener);
    }
}
