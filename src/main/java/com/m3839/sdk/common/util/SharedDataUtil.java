/*
 * Process-wide static holder of the user id and state; neither is null unless setUser is given
 * null, and setUser always replaces the pair together.
 */
package com.m3839.sdk.common.util;

/**
 * The signed-in user, set by the FN adapter when the account sign-in answers.
 */
public final class SharedDataUtil {

    private static String userId = "";
    private static String userState = "";

    private SharedDataUtil() {
    }

    public static void setUser(String userId, String userState) {
        SharedDataUtil.userId = userId;
        SharedDataUtil.userState = userState;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserState() {
        return userState;
    }
}
