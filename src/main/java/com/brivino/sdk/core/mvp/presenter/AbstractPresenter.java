/*
 * Base presenter holding its view and the model made by initModel.
 */
package com.brivino.sdk.core.mvp.presenter;

import com.brivino.sdk.core.mvp.interfaces.IBaseModel;
import com.brivino.sdk.core.mvp.interfaces.IBasePresenter;
import com.brivino.sdk.core.mvp.interfaces.IBaseView;

public abstract class AbstractPresenter implements IBasePresenter {

    protected final IBaseView view;
    protected final IBaseModel model;

    protected AbstractPresenter(IBaseView view) {
        this.view = view;
        // initModel runs inside this constructor, before subclass fields are set, so it must not
        // rely on them.
        this.model = initModel();
    }

    public abstract IBaseModel initModel();
}
