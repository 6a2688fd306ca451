/*
 * Base model that keeps the presenter it reports to, fixed at construction.
 */
package com.brivino.sdk.core.mvp.model;

import com.brivino.sdk.core.mvp.interfaces.IBaseModel;
import com.brivino.sdk.core.mvp.interfaces.IBasePresenter;

public abstract class AbstractModel implements IBaseModel {

    protected final IBasePresenter presenter;

    protected AbstractModel(IBasePresenter presenter) {
        this.presenter = presenter;
    }
}
