/*
 * Calls a static method by reflection, private ones included, with the given parameter types and
 * arguments.
 */
package com.lanvelor.fnsdk.core;

import java.lang.reflect.Method;

public class RefUtil {
    public static Object invokeStatic(Class<?> clazz, String methodName, Class<?>[] types, Object[] args) throws Exception {
        // getDeclaredMethod sees only methods declared on clazz itself, not inherited ones; a
        // missing method throws to the caller.
        Method method = clazz.getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
