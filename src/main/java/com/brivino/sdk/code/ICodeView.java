/*
 * Marker view interface for the code module, adding nothing to IBaseView.
 */
package com.brivino.sdk.code;

import com.brivino.sdk.core.mvp.interfaces.IBaseView;

public interface ICodeView extends IBaseView {
}
