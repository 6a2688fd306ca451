/*
 * One process-wide volatile flag that gates the SDK's own error logging; it is written at
 * initialization and can be read from any thread.
 */
package cn.m4399.analy;

/**
 * Whether the SDK logs its own errors; set from AnalyticsOptions.debuggable at initialization.
 */
public final class DebugSwitch {
    public static volatile boolean isEnabled;

    private DebugSwitch() {
    }

    public static boolean isEnabled() {
        return isEnabled;
    }
}
