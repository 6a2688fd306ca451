package com.lanvelor.fnsdk.core;

import android.app.Application;

/**
 * Base Application of the FN SDK; the platform's Application extends it.
 */
public class FNSDKLIbApplication extends Application {
}
