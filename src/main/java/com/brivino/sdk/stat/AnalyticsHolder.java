/*
 * The instance is created once, when this class loads; the private constructor keeps the holder
 * from being instantiated.
 */
package com.brivino.sdk.stat;

/**
 * Holds the one AnalyticsManager that GtsStat and GtsEventInfo send through.
 */
public final class AnalyticsHolder {
    public static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private AnalyticsHolder() {
    }
}
