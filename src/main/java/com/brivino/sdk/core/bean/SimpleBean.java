/*
 * Reply type with no data of its own, only BaseBean's code and msg.
 */
package com.brivino.sdk.core.bean;

public class SimpleBean extends BaseBean {
}
