/*
 * Shows an inflated view as its own non-touchable, non-focusable window through WindowManager, for
 * short pop-ups. Callers configure it with setContentView, setGravity, setY and setAutoDismiss,
 * then call show. Each setter writes layoutParams and, while showing, pushes the change with
 * updateLayout. When duration is nonzero, show posts a DismissTask on the shared main-thread
 * handler with this window as token, so a later post replaces the earlier one. The task removes
 * the view, then calls the listener captured when it was posted.
 */
package com.m3839.sdk.achievement;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public final class FloatPopWindow {
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View contentView;
    public AchievementPopupManager.PopupDismissListener listener;
    /**
     * True only between a successful addView and a removal; every removal and layout update is
     * guarded by it.
     */
    public boolean showing;

    /**
     * Auto-dismiss delay in milliseconds; 0 means show schedules no dismiss, and only
     * setAutoDismiss sets it (to 2000).
     */
    public int duration;

    /**
     * Copies the activity's full-screen flag onto the pop-up window.
     */
    public FloatPopWindow(Activity activity) {
        this((Context) activity);
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            setFullScreen();
        }
    }

    public FloatPopWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
        // Not touchable and not focusable, so touches and key input go to the window underneath;
        // the screen is kept on while the pop-up shows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.packageName = context.getPackageName();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // setContentView must be called before looking up child views.
        if (contentView == null) throw new IllegalStateException("Please setup view");
        return (V) contentView.findViewById(id);
    }

    public FloatPopWindow setListener(AchievementPopupManager.PopupDismissListener listener) {
        this.listener = listener;
        return this;
    }

    public void setFullScreen() {
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (showing)
            updateLayout();
    }

    public FloatPopWindow setGravity(int gravity) {
        layoutParams.gravity = gravity;
        if (showing)
            updateLayout();
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * If already showing, the dismiss is rescheduled from now: at uptime 5000 ms it fires at 7000
     * ms.
     */
    public FloatPopWindow setAutoDismiss() {
        duration = 2000;
        if (showing) {
            mainHandler.removeCallbacksAndMessages(this);
            long dismissAt = duration;
            if (dismissAt < 0)
                dismissAt = 0L;
            dismissAt += SystemClock.uptimeMillis();
            mainHandler.postAtTime(new DismissTask(listener), this, dismissAt);
        }
        return this;
    }

    public FloatPopWindow setContentView(int layout) {
        // Inflating against a throwaway FrameLayout parent without attaching gives the root view
        // LayoutParams built from its layout attributes; with no parent those would be null.
        contentView = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp != null) {
            // The layout's own size is used only when width and height are both still
            // WRAP_CONTENT, so an explicitly set size is kept.
            if (layoutParams.width == WindowManager.LayoutParams.WRAP_CONTENT && layoutParams.height == WindowManager.LayoutParams.WRAP_CONTENT) {
                layoutParams.width = lp.width;
                if (showing) updateLayout();
                layoutParams.height = lp.height;
                if (showing) updateLayout();
            }
        }
        // Gravity 0 counts as unset; it is then taken from the root's layout_gravity when the root
        // has FrameLayout or LinearLayout params, otherwise CENTER.
        if (layoutParams.gravity == 0) {
            if (lp instanceof FrameLayout.LayoutParams) {
                setGravity(((FrameLayout.LayoutParams) lp).gravity);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                setGravity(((LinearLayout.LayoutParams) lp).gravity);
            } else {
                setGravity(Gravity.CENTER);
            }
        }
        if (showing)
            updateLayout();
        return this;
    }

    public FloatPopWindow setY(int y) {
        layoutParams.y = y;
        if (showing)
            updateLayout();
        return this;
    }

    public void show() {
        if (contentView == null || layoutParams == null) {
            throw new IllegalArgumentException("WindowParams and view cannot be empty");
        }
        // An already attached view is removed first, because adding the same view twice fails.
        if (showing) {
            try {
                windowManager.removeView(contentView);
                showing = false;
            } catch (NullPointerException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        try {
            windowManager.addView(contentView, layoutParams);
            showing = true;
            if (duration != 0) {
                // A dismiss pending from an earlier show is replaced, as in setAutoDismiss.
                mainHandler.removeCallbacksAndMessages(this);
                long dismissAt = duration;
                if (dismissAt < 0)
                    dismissAt = 0L;
                dismissAt += SystemClock.uptimeMillis();
                mainHandler.postAtTime(new DismissTask(listener), this, dismissAt);
            }
        } catch (NullPointerException | IllegalStateException | WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void updateLayout() {
        // updateViewLayout needs the view attached, which is why every caller checks showing
        // first.
        windowManager.updateViewLayout(contentView, layoutParams);
    }

    /**
     * 统一handler
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * As an inner class it also holds the window strongly, so a pending task keeps the window, and
     * its Context, alive until it runs.
     */
    public final class DismissTask extends WeakReference<FloatPopWindow> implements Runnable {
        /**
         * The listener as it was when the task was posted; a later setListener does not change it.
         */
        public AchievementPopupManager.PopupDismissListener target;

        public DismissTask(AchievementPopupManager.PopupDismissListener target) {
            super(FloatPopWindow.this);
            this.target = target;
        }

        @Override
        public void run() {
            FloatPopWindow floatWindow = get();
            // A window that is already hidden is not removed again, but the listener is still
            // notified.
            if (floatWindow != null && floatWindow.showing) {
                try {
                    floatWindow.windowManager.removeView(floatWindow.contentView);
                    floatWindow.showing = false;
                } catch (NullPointerException | IllegalArgumentException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            // The listener is captured when the task is posted.
            if (target != null) {
                target.onDismiss();
            }
        }
    }
}
