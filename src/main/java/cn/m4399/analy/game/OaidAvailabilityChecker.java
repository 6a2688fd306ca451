/*
 * An id provider that reports the current OAID and whether it is usable, after asking waitMiit to
 * wait with a 5000 timeout argument.
 */
package cn.m4399.analy.game;

import cn.m4399.analy.extend.AnalyticsExtendIds;

import java.util.regex.Pattern;

public final class OaidAvailabilityChecker implements IdProvider {
    public final GameAnalyticsExtend extend;

    public OaidAvailabilityChecker(GameAnalyticsExtend gameAnalyticsExtend) {
        NullChecks.throwParamNull(gameAnalyticsExtend, "gameAnalyticsExtend");

        extend = gameAnalyticsExtend;
    }

    @Override
    public final void check(IdProviderChain chain) {
        extend.waitMiit(
                5000L,
                () -> checkOaid(this, chain)
        );
    }

    /**
     * The ids are updated before the OAID is read. An empty OAID, or one such as "0000-0000",
     * counts as unavailable, but it is still passed on with a false flag.
     */
    public static final void checkOaid(OaidAvailabilityChecker checker, IdCallback callback) {
        NullChecks.throwParamNull(checker, "checker");
        NullChecks.throwParamNull(callback, "$callback");

        AnalyticsExtendIds extendIds = checker.extend.getIds();
        extendIds.update();
        String oaid = extendIds.getOaid();

        boolean availabilityOfOaid = oaid.length() > 0;
        if (availabilityOfOaid) {
            // An OAID made only of zeros and dashes is a placeholder, not a real id
            availabilityOfOaid = !Pattern.compile("[0\\-]+").matcher(oaid).matches();
        }
        callback.onResult(availabilityOfOaid, oaid);
    }
}
