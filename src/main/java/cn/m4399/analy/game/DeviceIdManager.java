/*
 * Resolves one device id, caches it in key-value storage, and publishes it as the $device_id
 * global property and optionally as the vid. init calls getDeviceId, which answers from the cached
 * "device_id" key or runs fetchIds. fetchIds builds an ordered provider list and hands it to
 * IdProviderChain, and the chain's result flows through callbackWithId, then storeDeviceId, then
 * applyDeviceId.
 */
package cn.m4399.analy.game;

import android.os.Build;

import cn.m4399.analy.api.MobileAnalytics;
import cn.m4399.analy.extend.AnalyticsExtendCallback;
import cn.m4399.analy.game.api.GameAnalyticsConfig;

public final class DeviceIdManager {
    public final GameAnalyticsExtend extend;
    public final DeviceIdStore deviceIdStore;

    public DeviceIdManager(GameAnalyticsExtend gameAnalyticsExtend) {
        NullChecks.throwParamNull(gameAnalyticsExtend, "gameAnalyticsExtend");

        this.extend = gameAnalyticsExtend;
        this.deviceIdStore = new DeviceIdStore(gameAnalyticsExtend);
    }

    public final void init(MobileAnalytics.Initializer mobileAnalyticsInitializer, GameAnalyticsConfig gameAnalyticsConfig) {
        NullChecks.throwParamNull(mobileAnalyticsInitializer, "mobileAnalyticsInitializer");
        NullChecks.throwParamNull(gameAnalyticsConfig, "gameAnalyticsConfig");

        getDeviceId((error, deviceId) -> applyDeviceId(this, gameAnalyticsConfig, error, deviceId));
    }

    /**
     * Runs on every lookup result. The global property is set even on failure, to an empty string,
     * while the vid is set only when autoSetVid is on, no vid exists yet and the id is non-empty.
     */
    public static final void applyDeviceId(DeviceIdManager manager, GameAnalyticsConfig gameAnalyticsConfig, Exception error, String deviceId) {
        NullChecks.throwParamNull(manager, "manager");
        NullChecks.throwParamNull(gameAnalyticsConfig, "$gameAnalyticsConfig");

        if (error != null && manager.extend.getDebuggable()) {
            manager.extend.getLog().printStackTrace(error);
        }

        String deviceIdOrEmpty = deviceId != null ? deviceId : "";
        manager.extend.getInternalGlobalProperties().put("$device_id", deviceIdOrEmpty);

        if (!gameAnalyticsConfig.getDeviceId().getAutoSetVid()) {
            return;
        }

        boolean vidEmpty = manager.extend.getIds().getVid().length() == 0;
        if (vidEmpty && deviceId != null && deviceId.length() != 0) {
            MobileAnalytics.setVid(deviceId);
        }
    }

    public final void getDeviceId(AnalyticsExtendCallback<String> callback) {
        // Any stored value, even an empty string, is returned without querying providers; only a
        // missing key triggers fetchIds.
        String storedId = this.deviceIdStore.extend.getKv().getString("device_id");
        if (storedId != null) {
            callback.onCallback(null, storedId);
        } else {
            fetchIds((error, deviceId) -> storeDeviceId(this, callback, error, deviceId));
        }
    }

    public final void fetchIds(AnalyticsExtendCallback<String> callback) {
        IdProviderList providerList = new IdProviderList();
        // The Android id provider is added only below API 29; after it the order is the OAID
        // check, then AAID, then the extra provider.
        if (Build.VERSION.SDK_INT < 29) {
            providerList.providers.add(new AndroidIdProvider(this.extend));
        }
        providerList.providers.add(new OaidAvailabilityChecker(this.extend));
        providerList.providers.add(new AaidIdProvider(this.extend));
        providerList.providers.add(new ExtraIdProvider(this.extend));

        IdCallback idCallback = ((available, id) -> callbackWithId(callback, available, id));
        NullChecks.throwParamNull(idCallback, "callback");
        new IdProviderChain(providerList, idCallback);
    }

    public static final void storeDeviceId(DeviceIdManager manager, AnalyticsExtendCallback<String> callback, Exception error, String deviceId) {
        NullChecks.throwParamNull(manager, "manager");
        NullChecks.throwParamNull(callback, "$callback");

        // A null id leaves the key-value store untouched, so the next getDeviceId fetches again;
        // the callback gets the error and the id either way.
        if (deviceId != null) {
            manager.deviceIdStore.extend.getKv().edit()
                    .putString("device_id", deviceId)
                    .putLong("device_id.update_time", System.currentTimeMillis());
        }

        callback.onCallback(error, deviceId);
    }

    public static final void callbackWithId(AnalyticsExtendCallback<String> callback, boolean available, String id) {
        NullChecks.throwParamNull(callback, "$callback");
        // id must be non-null even when unavailable; an unavailable result becomes a "no avail id"
        // exception with a null id.
        NullChecks.throwParamNull(id, "id");

        if (available) {
            callback.onCallback(null, id);
        } else {
            callback.onCallback(new Exception("no avail id"), null);
        }
    }
}
