/*
 * Sends game analytics events to the m4399 analytics libraries, setting them up lazily on the
 * first event once GtsCore reports it is initialized. onEvent is the single entry point. It runs a
 * one-time setup of GameAnalytics and MobileAnalytics, then routes the event by name: "$Purchase"
 * and "$Recharge" become typed GameEvent objects, and every other name becomes a generic
 * MobileEvent. putProperties copies the leftover map entries onto a GameEvent, and visitorId is
 * read only during the setup.
 */
package com.brivino.sdk.stat;

import android.text.TextUtils;

import cn.m4399.analy.api.MobileAnalytics;
import cn.m4399.analy.api.MobileEvent;
import cn.m4399.analy.game.api.GameAnalytics;
import cn.m4399.analy.game.api.GameAnalyticsConfig;
import cn.m4399.analy.game.api.GameAnalyticsGameInfo;
import cn.m4399.analy.game.api.GameAnalyticsOaid;
import cn.m4399.analy.game.api.GameEvent;

import com.brivino.sdk.core.GtsCore;
import com.brivino.sdk.core.InitManager;
import com.brivino.sdk.core.mvp.AbstractManager;
import com.brivino.sdk.core.mvp.interfaces.IBasePresenter;
import com.m3839.sdk.common.util.LogUtils;
import com.brivino.sdk.core.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public final class AnalyticsManager extends AbstractManager {
    public HashMap<String, Object> commonProperties = new HashMap<>();
    /**
     * Visitor id passed to the initializer only during the one-time setup, so a value set after
     * setup has succeeded has no effect; an empty value means no vid is sent.
     */
    public String visitorId = "";
    /**
     * Set only after setup in onEvent succeeds and never reset in this class, so a successful
     * setup runs at most once per instance.
     */
    public boolean initialized = false;

    /**
     * Copies each entry whose key is not in excludedKeys onto gameEvent, dispatching on the boxed
     * type so the matching property overload is used. Values of other types, including null, are
     * skipped without error. Example: for a recharge with keys {currency, money}, a goods_name
     * entry is not excluded, so it is added as a string property.
     */
    public static void putProperties(GameEvent gameEvent, HashMap<String, Object> properties, String[] excludedKeys) {
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            String key = entry.getKey();
            boolean excluded = false;
            int index = 0;
            // Linear scan of excludedKeys that stops at the first match or at the end of the
            // array.
            while (true) {
                if (index < excludedKeys.length) {
                    if (key.equals(excludedKeys[index])) {
                        excluded = true;
                        break;
                    }
                    index++;
                } else {
                    break;
                }
            }
            if (!excluded) {
                Object value = entry.getValue();
                if (value instanceof Byte) {
                    gameEvent.property(key, ((Byte) value).byteValue());
                } else if (value instanceof Short) {
                    gameEvent.property(key, ((Short) value).shortValue());
                } else if (value instanceof Integer) {
                    gameEvent.property(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    gameEvent.property(key, ((Long) value).longValue());
                } else if (value instanceof String) {
                    gameEvent.property(key, (String) value);
                } else if (value instanceof Float) {
                    gameEvent.property(key, ((Float) value).floatValue());
                } else if (value instanceof Double) {
                    gameEvent.property(key, ((Double) value).doubleValue());
                } else if (value instanceof Boolean) {
                    gameEvent.property(key, ((Boolean) value).booleanValue());
                }
            }
        }
    }

    @Override
    public final IBasePresenter initPresenter() {
        return null;
    }

    /**
     * Nothing is sent and no setup is attempted until GtsCore is initialized; the first call after
     * that configures the libraries before sending the event.
     */
    public final void onEvent(String eventName, HashMap<String, Object> properties) {
        if (!GtsCore.isInited()) {
            return;
        }
        if (!this.initialized) {
            if (GtsCore.isInited()) {
                // Game id and name come from the GtsCore options and the init data, so both must
                // be available by the first event; OAID collection is switched off.
                String gameName = InitManager.getInstance().getInitData().game.gameInfo.getGameName();
                GameAnalyticsGameInfo gameInfo = new GameAnalyticsGameInfo().withGameId(GtsCore.options.getGameId()).withGameName(gameName);
                GameAnalyticsOaid oaid = new GameAnalyticsOaid().withEnable(false);
                GameAnalytics.config(new GameAnalyticsConfig().withGameInfo(gameInfo).withOaid(oaid));
                // Called before the Initializer below is built and run.
                MobileAnalytics.preInitialize(GtsCore.getActivity());
            }
            if (GtsCore.isInited()) {
                MobileAnalytics.Initializer initializer = new MobileAnalytics.Initializer();
                initializer.getMedia().withMediaId("YOUR_MEDIA_ID").withChannelId(GtsCore.options.getChannel());
                initializer.getEnv().withAppEnv("");
                if (!StringUtils.isEmpty(this.visitorId)) {
                    initializer.getUser().withVid(this.visitorId);
                }
                // Delivery settings: 3 network retries, a flush interval of 500 and a batch size
                // of 2, with heartbeat on and vid verification off.
                initializer.getOptions().withDebuggable(false).withNetworkRetryCount(3).withFlushInterval(500).withFlushSize(2).withHeartbeat(true).withVerifyVid(false);
                initializer.initialize();
                // The flag is set only after initialize() returns, so an exception during setup
                // leaves it false and the next event retries the setup.
                this.initialized = true;
            }
            if (!this.initialized) {
                return;
            }
        }
        LogUtils.i(this.TAG, "onEvent eventName:" + eventName);
        // An empty or null name is dropped here, after setup, so such a call still triggers
        // initialization.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("$Purchase")) {
            // The same array feeds the typed purchase fields and is passed to putProperties, so
            // these keys are not added twice. Each key must be present with the exact boxed type
            // (String, Float, Integer, Boolean), or the cast or unboxing throws.
            String[] keys = {"currency", "goods_id", "goods_name", "goods_type", "money", "number", "success"};
            // Currency.getInstance needs an ISO 4217 code such as CNY; an unknown code throws
            // IllegalArgumentException and a null code throws NullPointerException.
            Currency currency = Currency.getInstance((String) properties.get(keys[0]));
            String goodsId = (String) properties.get(keys[1]);
            String goodsName = (String) properties.get(keys[2]);
            String goodsType = (String) properties.get(keys[3]);
            Float money = (Float) properties.get(keys[4]);
            // Converting through String.valueOf keeps the float's short decimal form instead of
            // its binary expansion, and DOWN truncates to cents: 6.999f becomes "6.999", then
            // 6.99.
            BigDecimal amount = new BigDecimal(String.valueOf(money.floatValue())).setScale(2, RoundingMode.DOWN);
            Integer number = (Integer) properties.get(keys[5]);
            Boolean success = (Boolean) properties.get(keys[6]);
            GameEvent purchaseEvent = GameEvent.purchaseMaker(goodsType, goodsName, goodsId, number, "", amount, success, currency);
            putProperties(purchaseEvent, properties, keys);
            purchaseEvent.commit();
            return;
        } else if (!eventName.equals("$Recharge")) {
            MobileEvent event = MobileEvent.maker(eventName);
            for (String key : properties.keySet()) {
                Object value = properties.get(key);
                if (value instanceof Byte) {
                    event.property(key, ((Byte) value).byteValue());
                } else if (value instanceof Short) {
                    event.property(key, ((Short) value).shortValue());
                } else if (value instanceof Integer) {
                    event.property(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    event.property(key, ((Long) value).longValue());
                } else if (value instanceof String) {
                    event.property(key, (String) value);
                } else if (value instanceof Float) {
                    event.property(key, ((Float) value).floatValue());
                } else if (value instanceof Double) {
                    event.property(key, ((Double) value).doubleValue());
                } else if (value instanceof Boolean) {
                    event.property(key, ((Boolean) value).booleanValue());
                }
            }
            event.commit();
            return;
        } else {
            // Only currency and money are consumed here; other entries, such as goods_name from
            // GtsStat.rechargeEvent, pass through putProperties as extra properties.
            String[] keys = {"currency", "money"};
            Currency currency = Currency.getInstance((String) properties.get(keys[0]));
            Float money = (Float) properties.get(keys[1]);
            BigDecimal amount = new BigDecimal(String.valueOf(money.floatValue())).setScale(2, RoundingMode.DOWN);
            GameEvent rechargeEvent = GameEvent.rechargeMaker("", amount, currency);
            putProperties(rechargeEvent, properties, keys);
            rechargeEvent.commit();
            return;
        }
    }
}
