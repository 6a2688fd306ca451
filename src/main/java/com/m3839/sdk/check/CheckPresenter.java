/*
 * Links CheckManager, acting as the view, to CheckModel. initModel supplies the model, and
 * requestCheck passes the model's result on to the view unless the view reports it is finishing.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

public final class CheckPresenter extends AbstractPresenter implements ICheckPresenter {

    public CheckPresenter(ICheckView view) {
        super(view);
    }

    @Override
    public final IBaseModel initModel() {
        return new CheckModel(this);
    }

    public final void requestCheck() {
        // The cast relies on model being the CheckModel returned by initModel.
        ICheckModel checkModel = (ICheckModel) model;
        checkModel.requestCheckConfig(new OnRequestListener() {
            @Override
            public void loadSuccess(Object param) {
                // The cast holds because CheckModel.parseCheckConfig passes a CheckResultBean
                // whose data is a CheckConfig.
                CheckResultBean bean = (CheckResultBean) param;
                // 判断view是否活动
                if (!((ICheckView) view).isFinishing()) {
                    ((ICheckView) view).onCheckSuccessListener((CheckConfig) bean.getData());
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                // 判断view是否活动
                if (!((ICheckView) view).isFinishing()) {
                    ((ICheckView) view).onCheckFailureListener(code, msg);
                }
            }
        });
    }
}
