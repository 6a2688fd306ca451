/*
 * A fluent holder of the game extension's settings, from which GameAnalyticsExtend.init reads the
 * game info and OAID settings. Both start as defaults, so an untouched config gives an empty game
 * id and name and an enabled OAID lookup.
 */
package cn.m4399.analy.game.api;

public final class GameAnalyticsConfig {
    private GameAnalyticsGameInfo gameInfo = new GameAnalyticsGameInfo();
    private GameAnalyticsOaid oaid = new GameAnalyticsOaid();
    private final DeviceId deviceId = new DeviceId();

    public GameAnalyticsConfig withGameInfo(GameAnalyticsGameInfo gameInfo) {
        this.gameInfo = gameInfo;
        return this;
    }

    public GameAnalyticsConfig withOaid(GameAnalyticsOaid oaid) {
        this.oaid = oaid;
        return this;
    }

    public GameAnalyticsGameInfo getGameInfo() {
        return gameInfo;
    }

    public GameAnalyticsOaid getOaid() {
        return oaid;
    }

    public DeviceId getDeviceId() {
        return deviceId;
    }

    /** autoSetVid (always on): with no vid set, the device id becomes the vid. */
    public static final class DeviceId {
        private final boolean autoSetVid = true;

        public boolean getAutoSetVid() {
            return autoSetVid;
        }
    }
}
