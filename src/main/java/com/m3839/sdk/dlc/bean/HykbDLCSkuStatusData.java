/*
 * Wraps the per-DLC status list; the getter returns the field itself, which is null if it was
 * never set.
 */
package com.m3839.sdk.dlc.bean;

import java.util.List;

/** The user's status of each DLC, from api/order/records. */
public final class HykbDLCSkuStatusData {

    private List<HykbDLCSkuStatusInfo> list;

    public List<HykbDLCSkuStatusInfo> getList() {
        return list;
    }
}
