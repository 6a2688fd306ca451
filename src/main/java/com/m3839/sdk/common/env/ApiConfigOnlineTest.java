package com.m3839.sdk.common.env;

/**
 * The online-test config: the same hosts; the pages it serves sit under an "online-test/" segment,
 * which the callers add when they see this config.
 */
public final class ApiConfigOnlineTest extends ApiConfigOnline {
}
