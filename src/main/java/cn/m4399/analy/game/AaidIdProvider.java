/*
 * Supplies the MSA AAID as one link in an IdProviderChain: it refreshes the MIIT ids, then reports
 * the aaid as available only when it is not empty.
 */
package cn.m4399.analy.game;

import cn.m4399.analy.extend.AnalyticsExtendIds;

/**
 * The MSA SDK's AAID (the app's id on the device), for when its OAID is not available.
 */
public final class AaidIdProvider implements IdProvider {
    public final GameAnalyticsExtend extend;

    public AaidIdProvider(GameAnalyticsExtend gameAnalyticsExtend) {
        NullChecks.throwParamNull(gameAnalyticsExtend, "gameAnalyticsExtend");

        extend = gameAnalyticsExtend;
    }

    @Override
    public void check(IdProviderChain chain) {
        AnalyticsExtendIds ids = extend.getIds();
        ids.update();
        String aaid = ids.getAaid();
        chain.onResult(!aaid.isEmpty(), aaid);
    }
}
