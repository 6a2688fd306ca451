/*
 * A static entry point that wraps a GameAnalyticsConfig in a GameAnalyticsExtend and returns
 * whatever AnalyticsExtendManager.register reports.
 */
package cn.m4399.analy.game.api;

import cn.m4399.analy.extend.AnalyticsExtendManager;
import cn.m4399.analy.game.GameAnalyticsExtend;

/**
 * The game extension's entry: call config before MobileAnalytics initializes.
 */
public final class GameAnalytics {
    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private GameAnalytics() {
    }

    /** Registers the game extension with this config (it replaces one registered before). */
    public static boolean config(GameAnalyticsConfig config) {
        return AnalyticsExtendManager.register(new GameAnalyticsExtend(config));
    }
}
