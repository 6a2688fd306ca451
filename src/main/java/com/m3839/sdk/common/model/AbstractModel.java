/*
 * Base model holding its presenter and a tag named after the concrete subclass, which is used for
 * logging.
 */
package com.m3839.sdk.common.model;

import com.m3839.sdk.common.interfaces.IBaseModel;

public abstract class AbstractModel<P> implements IBaseModel {

    public final String TAG = getClass().getSimpleName();
    public final P presenter;

    public AbstractModel(P presenter) {
        this.presenter = presenter;
    }
}
