/*
 * Stand-in: the example game's Application. Like a game, it sets FNConfigHaoYouKB before the
 * HaoYouKBApplication runs: the native splash is on, and each "--config name=value" line of the
 * start command's argument file sets the public static field of that name.
 */
package com.lanvelor.fnsdk.demo;

import com.lanvelor.fnsdk.platform.FNConfigHaoYouKB;
import com.lanvelor.fnsdk.platform.HaoYouKBApplication;

import java.lang.reflect.Field;

public class ExampleGameApplication extends HaoYouKBApplication {
    static {
        FNConfigHaoYouKB.isUseNativeSplash = true;
        for (String[] option : StartRun.configOptions()) {
            try {
                Field field = FNConfigHaoYouKB.class.getField(option[0]);
                Class<?> type = field.getType();
                field.set(null, type == boolean.class ? Boolean.valueOf(option[1])
                        : type == int.class ? Integer.valueOf(option[1]) : option[1]);
            } catch (Exception e) {
                throw new IllegalArgumentException("bad --config " + option[0], e);
            }
        }
    }
}
