/*
 * Builds its own Dialog in onCreateDialog and keeps the inflated layout in a field, so the hooks
 * can look up views before the dialog is shown. DialogFragment.onStart is where the dialog is
 * shown, so setSystemUi runs after super.onStart, once the window is attached.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog fragment showing the layout of {@link #getBlankLayoutId()} on a plain window: the
 * subclass finds its views in {@link #initView}, fills them in {@link #initUI} and sets the system
 * bars in {@link #setSystemUi} once the window is up.
 */
public abstract class AbstractBlankDialog extends DialogFragment {

    /**
     * Taken from the runtime class, so each subclass is added to the fragment manager under its
     * own name.
     */
    public final String TAG = getClass().getSimpleName();
    public View contentView;

    public abstract int getBlankLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    public void initUI() {
    }

    /** The window's background colour. */
    public int getBackground() {
        return Color.WHITE;
    }

    public void setSystemUi() {
    }

    /**
     * Only valid once onCreateDialog has set contentView; earlier calls throw
     * NullPointerException.
     */
    public final View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public final void show(Activity activity) {
        show(activity.getFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, or Android rejects the feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated before initView runs, because findViewById reads contentView.
        contentView = LayoutInflater.from(getActivity()).inflate(getBlankLayoutId(), null);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getBackground()));
        initView(savedInstanceState);
        initUI();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        setSystemUi();
    }
}
