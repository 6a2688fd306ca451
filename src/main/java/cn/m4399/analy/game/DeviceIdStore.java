/*
 * Holds the game extension whose KV keeps the device id.
 */
package cn.m4399.analy.game;

/**
 * Where the device id is kept: the extension's KV, keys "device_id" and "device_id.update_time".
 */
public final class DeviceIdStore {
    public final GameAnalyticsExtend extend;

    public DeviceIdStore(GameAnalyticsExtend gameAnalyticsExtend) {
        extend = gameAnalyticsExtend;
    }
}
