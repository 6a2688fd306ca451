/*
 * Builds the game's purchase and recharge events on top of MobileEvent. The static makers create a
 * named event and fill in its fixed properties. The property overloads add more properties by
 * forwarding to the wrapped event and returning this for chaining, and commit hands the event to
 * MobileEvent.commit.
 */
package cn.m4399.analy.game.api;

import cn.m4399.analy.api.MobileEvent;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * The game's purchase ($Purchase) and recharge ($Recharge) events, with their own properties.
 */
public final class GameEvent {
    private final MobileEvent event;

    /**
     * The constructor is private, so events come only from the two makers.
     */
    private GameEvent(String name) {
        event = MobileEvent.maker(name);
    }

    public static GameEvent purchaseMaker(String goodsType, String goodsName, String goodsId, int number,
                                          String payType, BigDecimal amount, boolean success, Currency currency) {
        // amount and currency must not be null, since payment calls methods on both of them.
        return new GameEvent("$Purchase")
                .property("$goods_type", goodsType)
                .property("$goods_name", goodsName)
                .property("$goods_id", goodsId)
                .property("$goods_number", number)
                .payment(payType, amount, currency)
                .property("$success", success);
    }

    public static GameEvent rechargeMaker(String payType, BigDecimal amount, Currency currency) {
        return new GameEvent("$Recharge").payment(payType, amount, currency);
    }

    /** The amount is in units of the currency, e.g. 9.99 CNY. */
    private GameEvent payment(String payType, BigDecimal amount, Currency currency) {
        // The BigDecimal is turned into a double, and the Currency is turned into its ISO 4217
        // code, for example "CNY".
        return property("$pay_type", payType)
                .property("$amount", amount.doubleValue())
                .property("$currency", currency.getCurrencyCode());
    }

    /**
     * Each overload forwards to the matching MobileEvent.property and returns this, so the makers
     * and callers can chain calls.
     */
    public GameEvent property(String name, String value) {
        event.property(name, value);
        return this;
    }

    public GameEvent property(String name, int value) {
        event.property(name, value);
        return this;
    }

    public GameEvent property(String name, long value) {
        event.property(name, value);
        return this;
    }

    public GameEvent property(String name, float value) {
        event.property(name, value);
        return this;
    }

    public GameEvent property(String name, double value) {
        event.property(name, value);
        return this;
    }

    public GameEvent property(String name, boolean value) {
        event.property(name, value);
        return this;
    }

    public void commit() {
        event.commit();
    }
}
