/*
 * Mutable pair of an achievement id and its progress step; both fields are public and also reached
 * through matching getters and setters, with no checks on either value.
 */
package com.m3839.sdk.achievement;

/**
 * 成就进度信息
 */
public final class AchievementProgress {

    /**
     * 当前进度
     */
    public int step;

    /**
     * 成就唯一id
     */
    public String extraId;

    /**
     * 获取当前进度
     */
    public int getStep() {
        return step;
    }


    /**
     * 设置当前进度
     */
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * 获取对应id
     */
    public String getExtraId() {
        return extraId;
    }

    /**
     * 设置对应id
     *
     * @param extraId   成就ID
     */
    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }
}
