package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;

/**
 * The HaoYouKB platform adapter.
 */
public class FNAdapterHaoYouKB extends SsjjFNAdapter {
}
