/*
 * Holds the game's DLC list; getList returns the field itself, which is null if it was never set.
 */
package com.m3839.sdk.dlc.bean;

import java.util.List;

/** The game's DLCs, from api/init/config. */
public final class HykbDLCInitData {

    private List<HykbDLCSkuInfo> list;

    public List<HykbDLCSkuInfo> getList() {
        return list;
    }
}
