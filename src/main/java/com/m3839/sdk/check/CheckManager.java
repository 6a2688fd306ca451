/*
 * Singleton that runs the environment check for an activity. startCheck stores the activity and
 * listener, and the presenter fetches the config and calls back through one of the two ICheckView
 * methods. On success, forbidden apps are checked before required ones by asking PackageManager
 * for each package, and a failing check shows a dialog whose buttons end the process. activity and
 * listener are shared state that each startCheck call replaces.
 */
package com.m3839.sdk.check;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.m3839.sdk.check.listener.CheckListener;
import com.m3839.sdk.check.ui.LimitDialog;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.dialog.TipDialog;

import java.util.List;

public class CheckManager extends AbstractManager implements ICheckView {

    public CheckListener   listener;
    public ICheckPresenter presenter;

    private CheckManager() {
        super();
        this.presenter = new CheckPresenter(this);
    }

    public static final class InstanceHolder {
        /**
         * Class initialization creates the single instance on the first getInstance call.
         */
        public static final CheckManager INSTANCE = new CheckManager();
    }

    public static CheckManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void startCheck(Activity activity, CheckListener listener) {
        this.activity = activity;
        this.listener = listener;
        // activity must be stored before the request, because the checks, the dialogs and the
        // click listeners read it from this manager.
        presenter.requestCheck();
    }

    /**
     * The game goes on only when no illegal app is installed and a compliant app (if any is
     * listed) is; otherwise a dialog blocks it and the listener hears nothing.
     */
    @Override
    public void onCheckSuccessListener(CheckConfig config) {
        // && short-circuits, so when a forbidden app is found the required-app check and its
        // dialog never run.
        if (checkEnvFromIllegalApp(config) && checkEnvFromChannelApp(config) && listener != null) {
            listener.onCheckSuccess();
        }
    }

    @Override
    public void onCheckFailureListener(int code, String message) {
        if (listener != null) {
            listener.onCheckFailure(code, message);
        }
    }

    /**
     * 检测非法应用
     */
    private boolean checkEnvFromIllegalApp(CheckConfig config) {
        if (!isAnyInstalled(config.getIllegalApps())) {
            return true;
        }
        TipDialog dialog = new TipDialog();
        dialog.content = config.getIllegalAppTip();
        dialog.confirmText = activity.getString(com.m3839.sdk.common.R.string.hykb_common_exit);
        dialog.confirmListener = new TipDialogExitListener(this, dialog);
        dialog.show(activity);
        return false;
    }

    /**
     * 检测合规应用
     */
    private boolean checkEnvFromChannelApp(CheckConfig config) {
        // An empty list imposes no requirement. With required apps A and B, having only B
        // installed still passes.
        if (config.getCheckApps().isEmpty() || isAnyInstalled(config.getCheckApps())) {
            return true;
        }
        LimitDialog dialog = new LimitDialog();
        dialog.content = config.getCheckTip();
        dialog.link = config.getWebsite();
        dialog.linkListener = new WebsiteClickListener(this, config);
        dialog.cancelText = activity.getString(com.m3839.sdk.common.R.string.hykb_check_close);
        dialog.cancelListener = new LimitDialogCloseListener(this, dialog);
        dialog.confirmText = activity.getString(com.m3839.sdk.common.R.string.hykb_common_exit);
        dialog.confirmListener = new LimitDialogExitListener(this, dialog);
        dialog.show(activity);
        return false;
    }

    /**
     * Stops at the first package PackageManager knows. A NameNotFoundException means that package
     * is absent, and an empty list returns false.
     */
    private boolean isAnyInstalled(List<CheckAppItem> apps) {
        for (CheckAppItem app : apps) {
            try {
                activity.getPackageManager().getPackageInfo(app.packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // next one
            }
        }
        return false;
    }
}
