/*
 * Holds one achievement's step, state, name and icon, filled from a JSON object by parseJson;
 * extraId is set separately through setExtraId because parseJson does not read it.
 */
package com.m3839.sdk.achievement;

import org.json.JSONObject;

/**
 * 成就贴实体
 */
public final class AchievementInfo {

    /**
     * 当前进度
     */
    public int currentStep;

    /**
     * 完成状态
     */
    public int state;

    /**
     * 成就唯一id
     */
    public String extraId = "";

    /**
     * 成就名称
     */
    public String name = "";

    /**
     * 成就图标
     */
    public String icon = "";

    /**
     * 获取名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取成就对应的图标地址
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 解析成就信息
     *
     * @param data  接口返回的json数据
     */
    public void parseJson(JSONObject data) {
        // A null object leaves every field as it was; missing keys give 0 for the numbers and an
        // empty string for name and icon.
        if (data == null) return;
        currentStep = data.optInt("currentStep");
        state = data.optInt("state");
        name = data.optString("name");
        icon = data.optString("icon");
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }
}
