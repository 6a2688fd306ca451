/*
 * Two entry points for the game's notices. One shows the panel dialog and tells the listener
 * exactly once when that dialog is destroyed, by watching the activity's fragment lifecycle. The
 * other fetches the newest notice time and compares it with the time BillBoardCache holds,
 * answering on the main thread.
 */
package com.m3839.sdk.billboard;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.billboard.listener.BillBoardUnreadListener;
import com.m3839.sdk.billboard.ui.BillBoardPanelDialog;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.DataListener;
import com.m3839.sdk.common.http.loader.HttpLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/** The game's notices: the panel, and whether a notice came after the panel was last shown. */
public final class HykbBillboard {

    private HykbBillboard() {
    }

    /** Shows BillBoardPanelDialog; onPanelClose when it is gone (closed by the page or Back). */
    public static void openBillBoardPanel(Activity activity, BillBoardPanelListener listener) {
        // A missing or finishing activity can't host the dialog fragment, so the listener hears -1
        // at once; the listener itself must be non-null.
        if (activity == null || activity.isFinishing()) {
            listener.onFailed(-1, "no activity to show the panel on");
            return;
        }
        final BillBoardPanelDialog dialog = new BillBoardPanelDialog();
        dialog.setPanelListener(listener);
        // Registered before show() so the destruction can't be missed; false limits it to
        // fragments of this activity's own manager, where the dialog is added.
        activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
                if (fragment == dialog) {
                    // Unregistering first makes onPanelClose fire once and keeps the callback from
                    // outliving the dialog.
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    dialog.panelListener.onPanelClose();
                }
            }
        }, false);
        dialog.show(activity);
    }

    /** Unread when the server's newest notice time is after the panel's last showing. */
    public static void loadBillBoardStatus(final Activity activity, final BillBoardUnreadListener listener) {
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host()).requestGet("notice/newestTime",
                Collections.singletonMap("gameId", CommonMananger.getInstance().getGameId()), new DataListener(listener::onFailed) {
                    @Override
                    public void onData(JSONObject data) throws JSONException {
                        // Example: a server time of 5000 against a stored 3000 gives true; a
                        // stored 0 (never shown) gives true for any positive time. A missing
                        // "time" throws, which DataListener turns into onFailed(-1, ...).
                        listener.onResult(data.getLong("time") > BillBoardCache.getBillBoardTime(activity));
                    }
                });
    }
}
