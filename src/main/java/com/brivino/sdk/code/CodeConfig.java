/*
 * Plain mutable fields. CodeDialog shows popContent as the input hint, and shows the btnLink
 * button only when btnState is 1.
 */
package com.brivino.sdk.code;

/** activationCodeConfig / giftCodeConfig of the init data; state 1 is open. */
public final class CodeConfig {

    public String popContent;
    public int btnState;
    public String btnContent;
    public String btnLink;
    public String btnKb;
    public int state;
}
