/*
 * Bridges a GameAnalyticsConfig into the analytics SDK. GameAnalytics registers an instance, and
 * init, which the SDK runs, reads the config's game info and OAID settings and hands the work on
 * to OaidManager and DeviceIdManager.
 */
package cn.m4399.analy.game;

import cn.m4399.analy.api.MobileAnalytics;
import cn.m4399.analy.extend.AbsAnalyticsExtend;
import cn.m4399.analy.game.api.GameAnalyticsConfig;
import cn.m4399.analy.game.api.GameAnalyticsGameInfo;

/**
 * The game extension. When MobileAnalytics initializes, it puts the game info as internal
 * properties ($game_id, $game_name), starts the OAID lookup when enabled, then sets the device id.
 */
public final class GameAnalyticsExtend extends AbsAnalyticsExtend {
    public final GameAnalyticsConfig config;

    public GameAnalyticsExtend(GameAnalyticsConfig gameAnalyticsConfig) {
        NullChecks.throwParamNull(gameAnalyticsConfig, "gameAnalyticsConfig");

        config = gameAnalyticsConfig;
    }

    @Override
    public void init(MobileAnalytics.Initializer initializer) {
        GameAnalyticsGameInfo gameInfo = config.getGameInfo();
        // GameAnalyticsGameInfo stores null as "", so when no game id or name is set, both
        // properties are put as "".
        getInternalGlobalProperties().put("$game_id", gameInfo.getGameId());
        getInternalGlobalProperties().put("$game_name", gameInfo.getGameName());
        // The OAID lookup goes first, so the device id's wait for the MIIT ids can end early.
        if (config.getOaid().isEnable()) {
            new OaidManager(this).init(config.getOaid());
        }
        // This runs whether or not the OAID lookup is enabled.
        new DeviceIdManager(this).init(initializer, config);
    }
}
