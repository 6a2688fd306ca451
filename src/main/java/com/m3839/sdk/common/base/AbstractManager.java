/*
 * Base for module managers holding the activity of the latest call; having no activity counts as
 * finishing.
 */
package com.m3839.sdk.common.base;

import android.app.Activity;

/**
 * A module's manager: the view of its presenter, answering for the activity of the last call.
 */
public abstract class AbstractManager {

    public Activity activity;

    public boolean isFinishing() {
        return activity == null || activity.isFinishing();
    }
}
