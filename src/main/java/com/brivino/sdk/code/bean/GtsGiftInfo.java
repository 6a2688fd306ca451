/*
 * Subclass only to give the gift dialog its own type; the constructor passes every value to
 * GtsActivationInfo unchanged.
 */
package com.brivino.sdk.code.bean;

/** What the gift dialog shows; the same fields as the activation dialog's. */
public class GtsGiftInfo extends GtsActivationInfo {

    public GtsGiftInfo(String popContent, String btnLink, String btnKb, String btnContent, int btnState) {
        super(popContent, btnLink, btnKb, btnContent, btnState);
    }
}
