/*
 * The public billboard API, built on BillboardManager.requestNotice. Both methods pass on its
 * failures; on success, one opens the page and the other reports only the unread flag.
 */
package com.brivino.sdk.billboard;

import android.app.Activity;

import com.brivino.sdk.billboard.listener.GtsBillboardListener;
import com.brivino.sdk.billboard.listener.GtsBillboardMsgListener;
import com.brivino.sdk.core.GlobalManager;
import com.brivino.sdk.core.GtsCore;
import com.brivino.sdk.core.util.PreferencesUtils;

/** The GTS billboard (notices page); works once GtsCore.init has succeeded and the billboard is on. */
public final class GtsBillboard {

    private GtsBillboard() {
    }

    /** Shows the notices page; onClose when the user closes it, onFailed when it can't be shown. */
    public static void openBillboard(Activity activity, GtsBillboardListener listener) {
        // The page opens whenever the request succeeds, whether or not a notice is unread; the
        // unread flag is ignored here.
        BillboardManager.getInstance().requestNotice(listener::onFailed, (newestId, unread) -> {
            String url = GlobalManager.getInstance().getApiConfig().apiGtsHost().currentHost
                    + "/platform/billboard/page?gameId=" + GtsCore.options.getGameId();
            new BillboardDialog(activity, url, listener).show();
            // Saving newestId marks the notices as read. A later request sends it as readId, so
            // getBillboardMsg then reports unread only for a newer notice.
            PreferencesUtils.saveBillboardReadId(newestId);
        });
    }

    /** Whether a notice is unread on this device. */
    public static void getBillboardMsg(GtsBillboardMsgListener listener) {
        BillboardManager.getInstance().requestNotice(listener::onFailed, (newestId, unread) -> listener.onSucceed(unread));
    }
}
