/*
 * Marker interface shared by all module presenters; it declares nothing.
 */
package com.brivino.sdk.core.mvp.interfaces;

public interface IBasePresenter {
}
