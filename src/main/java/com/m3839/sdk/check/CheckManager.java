package com.m3839.sdk.check;

import android.app.Activity;

import com.m3839.sdk.check.listener.CheckListener;
import com.m3839.sdk.common.base.AbstractManager;

import np.dcc.protect.EntryPoint;

public class CheckManager extends AbstractManager implements ICheckView {

    public CheckListener   listener;
    public ICheckPresenter presenter;

    static {
        // 注册 native 方法实现
        EntryPoint.stub(8);
    }

    /**
     * Only InstanceHolder can construct this. The presenter receives this object as its view, so
     * check results come back through onCheckSuccessListener and onCheckFailureListener.
     */
    private CheckManager() {
        super();
        this.presenter = new CheckPresenter(this);
    }

    public static final class InstanceHolder {
        public static final CheckManager INSTANCE = new CheckManager();
    }

    public static native CheckManager getInstance();

    public native void startCheck(Activity activity, CheckListener listener);

    @Override
    public native void onCheckSuccessListener(CheckConfig config);

    @Override
    public native void onCheckFailureListener(int code, String message);

    /**
     * 检测非法应用
     */
    private native boolean checkEnvFromIllegalApp(CheckConfig config);

    /**
     * 检测合规应用
     */
    private native boolean checkEnvFromChannelApp(CheckConfig config);
}
