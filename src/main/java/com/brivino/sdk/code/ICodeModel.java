/*
 * Marker interface for the code module's model; it adds nothing to IBaseModel.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.mvp.interfaces.IBaseModel;

public interface ICodeModel extends IBaseModel {
}
