/*
 * Subclasses supply their presenter and set activity; TAG is the concrete subclass's simple name.
 */
package com.brivino.sdk.core.mvp;

import android.app.Activity;

import com.brivino.sdk.core.mvp.interfaces.IBasePresenter;

/** Base of the GTS modules' managers: the activity they show on, a log tag. */
public abstract class AbstractManager {

    public final String TAG = getClass().getSimpleName();
    public Activity activity;

    public abstract IBasePresenter initPresenter();

    /** The view is gone when its activity is finishing; answers to it are then dropped. */
    public boolean isFinishing() {
        // With no activity set this returns false, so answers are still delivered.
        return activity != null && activity.isFinishing();
    }
}
