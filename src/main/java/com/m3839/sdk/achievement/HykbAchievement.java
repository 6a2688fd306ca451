/*
 * Reports achievement progress for the signed-in user. increment fetches the user's achievement
 * table once per user id, then posts the increment and merges the answer into ACHIEVEMENTS. A
 * popup is shown only when an answer moves an achievement into state 1, so further increments on
 * an unlocked one stay silent. Both requests go to the apiSDK3839 host with AchievementRequests
 * headers, and any failure in either reaches listener.onFailed.
 */
package com.m3839.sdk.achievement;

import android.app.Activity;

import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.DataListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.SharedDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The signed-in user's achievements. The first increment for a user fetches them (init); an
 * increment that completes one (state 1) shows its popup.
 */
public final class HykbAchievement {

    /**
     * Request paths relative to the host.
     */
    private static final String INIT = "achievement/achievement/init";
    private static final String INCREMENT = "achievement/achievement/increment";

    /** The user's achievements by id, as init answered and increments updated them. */
    static final Map<String, AchievementInfo> ACHIEVEMENTS = new HashMap<>();
    /** Whose achievements they are; null before init. */
    static String initedUser;

    private HykbAchievement() {
    }

    /**
     * The id stored is the key the achievement was reported under.
     */
    private static AchievementInfo info(String id, JSONObject data) {
        AchievementInfo info = new AchievementInfo();
        info.parseJson(data);
        info.setExtraId(id);
        return info;
    }

    /**
     * A new loader per request, built on the host configured at that moment.
     */
    private static HttpLoader loader() {
        return new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    public static void increment(final Activity activity, final String id, final int step,
                                 final HykbAchievementIncrementListener listener) {
        final String user = SharedDataUtil.getUserId();
        // Any other user id, including the first call when initedUser is null, runs init first.
        if (user.equals(initedUser)) {
            post(activity, id, step, listener);
            return;
        }
        loader().requestPost(INIT, AchievementRequests.buildInitParams(), AchievementRequests.buildHeaders(), new DataListener(listener::onFailed) {
            @Override
            public void onData(JSONObject data) throws JSONException {
                // The table is rebuilt from scratch, so a user switch drops the previous user's
                // entries.
                ACHIEVEMENTS.clear();
                for (Iterator<String> ids = data.keys(); ids.hasNext(); ) {
                    String achievementId = ids.next();
                    ACHIEVEMENTS.put(achievementId, info(achievementId, data.getJSONObject(achievementId)));
                }
                // Set only after the table is filled, so a failed init is tried again on the next
                // increment; two increments sent before init answers each run init.
                initedUser = user;
                post(activity, id, step, listener);
            }
        });
    }

    private static void post(final Activity activity, final String id, int step, final HykbAchievementIncrementListener listener) {
        loader().requestPost(INCREMENT, AchievementRequests.buildIncrementParams(step, id), AchievementRequests.buildHeaders(), new DataListener(listener::onFailed) {
            @Override
            public void onData(JSONObject data) {
                AchievementInfo info = info(id, data);
                // Example: a stored state 0 followed by an answer with state 1 pops up; a stored
                // state 1 followed by state 1 does not; an id not in the table that answers state
                // 1 pops up.
                AchievementInfo before = ACHIEVEMENTS.put(id, info);
                if (info.state == 1 && (before == null || before.state != 1)) {
                    AchievementPopupManager.show(activity, info);
                }
                // Runs after the popup is queued, whether or not one was shown.
                listener.onSucceed();
            }
        });
    }

    public static void openAchievementPanel(Activity activity) {
        new AchievementPanelDialog().show(activity);
    }
}
