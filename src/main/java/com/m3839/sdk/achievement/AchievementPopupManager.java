/*
 * Queues achievement popups and shows them one at a time: show adds to the queue and starts only
 * when no popup is up, and each popup's dismiss listener shows the next. popup doubles as the busy
 * flag; the queue and field are unsynchronised, so calls must come from one thread, the main one
 * where the popups live.
 */
package com.m3839.sdk.achievement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The "achievement unlocked" popups: one FloatPopWindow at a time for 2 s, the next one when it
 * is gone.
 */
public final class AchievementPopupManager {

    /** Told when a popup has gone. */
    public interface PopupDismissListener {
        void onDismiss();
    }

    /**
     * Pending popups in arrival order, shared by every activity that calls show.
     */
    private static final Queue<AchievementInfo> WAITING = new ArrayDeque<>();
    /** The popup on screen; null when none is. */
    static FloatPopWindow popup;

    private AchievementPopupManager() {
    }

    public static void show(Activity activity, AchievementInfo info) {
        // Duplicates are queued and shown twice; a null info throws NullPointerException from
        // ArrayDeque.
        WAITING.add(info);
        if (popup == null) {
            showNext(activity);
        }
    }

    private static void showNext(final Activity activity) {
        AchievementInfo info = WAITING.poll();
        // An empty queue ends the chain and clears popup; a finishing activity also drops every
        // waiting popup.
        if (info == null || activity.isFinishing()) {
            popup = null;
            WAITING.clear();
            return;
        }
        // The listener reuses this activity, so popups queued later from another activity still
        // appear on the first one.
        popup = new FloatPopWindow(activity).setContentView(R.layout.hykb_achievement_light)
                .setListener(() -> showNext(activity)).setAutoDismiss();
        ((TextView) popup.findViewById(R.id.hykb_achievement_name_txt)).setText(info.getName());
        // The icon loads in the background; the popup is shown at once without it.
        loadIcon(popup.findViewById(R.id.hykb_achievement_icon_img), info.getIcon());
        popup.show();
    }

    private static void loadIcon(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // One thread per icon; if decoding fails, decodeStream returns null and setImageBitmap
        // then clears the image.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap icon = BitmapFactory.decodeStream(in);
                // Views may only be touched on the main thread, so the bitmap is handed over
                // through the shared mainHandler.
                FloatPopWindow.mainHandler.post(() -> view.setImageBitmap(icon));
            } catch (IOException e) {
                LogUtils.i("AchievementPopupManager", "icon not loaded: " + e);
            }
        }).start();
    }
}
