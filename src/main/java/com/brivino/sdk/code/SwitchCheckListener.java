/*
 * Maps a parsed switch reply to a CheckCallback result: only reply code 113 counts as a pass, and
 * every other code, 1000 included, counts as a fail.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.bean.SimpleBean;
import com.brivino.sdk.core.mvp.interfaces.OnRequestListener;

public final class SwitchCheckListener implements OnRequestListener {

    public final CodePresenter presenter;
    public final CheckCallback callback;
    public SwitchCheckListener(CodePresenter presenter, CheckCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void loadFailure(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    @Override
    public void loadSuccess(Object responseBean) {
        SimpleBean result = (SimpleBean) responseBean;
        ICodeView view = (ICodeView) CodePresenter.viewOf(presenter);
        // If the view is finishing, the reply is dropped and the callback is never called;
        // failures in loadFailure are not gated this way.
        if (!view.isFinishing()) {
            if (callback != null) {
                callback.onCheckResult(result.getCode() == 113);
            }
        }
    }
}
