/*
 * Ends an IdProviderChain with an id that is always available. It makes a new random UUID each
 * time check runs.
 */
package cn.m4399.analy.game;

import java.util.UUID;

/**
 * The last resort: a random id made for this install, always available. DeviceIdManager stores
 * it, so it stays the device id.
 */
public final class ExtraIdProvider implements IdProvider {
    public ExtraIdProvider(GameAnalyticsExtend gameAnalyticsExtend) {
        NullChecks.throwParamNull(gameAnalyticsExtend, "gameAnalyticsExtend");
    }

    @Override
    public void check(IdProviderChain chain) {
        chain.onResult(true, UUID.randomUUID().toString());
    }
}
