/*
 * Views report isFinishing so presenters can drop answers meant for a closed screen.
 */
package com.brivino.sdk.core.mvp.interfaces;

public interface IBaseView {

    boolean isFinishing();
}
