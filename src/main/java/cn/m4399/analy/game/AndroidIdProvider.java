/*
 * Supplies the system ANDROID_ID as one link in an IdProviderChain.
 */
package cn.m4399.analy.game;

import android.provider.Settings;

/**
 * The ANDROID_ID, available when set.
 */
public final class AndroidIdProvider implements IdProvider {
    public final GameAnalyticsExtend extend;

    public AndroidIdProvider(GameAnalyticsExtend gameAnalyticsExtend) {
        NullChecks.throwParamNull(gameAnalyticsExtend, "gameAnalyticsExtend");

        extend = gameAnalyticsExtend;
    }

    @Override
    public void check(IdProviderChain chain) {
        String id = Settings.Secure.getString(extend.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing setting comes back as null. It is then reported as unavailable with "", which
        // keeps IdCallback's rule that the id is never null.
        chain.onResult(id != null && !id.isEmpty(), id != null ? id : "");
    }
}
