/*
 * Callback for HykbAchievement.increment; onFailed also receives failures of the init request,
 * which uses the same listener.
 */
package com.m3839.sdk.achievement.listener;

/** Answer of HykbAchievement.increment: the server took the progress, or a code and message. */
public interface HykbAchievementIncrementListener {

    void onFailed(int code, String msg);

    void onSucceed();
}
