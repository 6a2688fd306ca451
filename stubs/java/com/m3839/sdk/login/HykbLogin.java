/*
 * Stand-in: the HYKB account sign-in of the game box (not rebuilt here). It signs the device's
 * player in at once: the uid is kept per install, the nickname and the user state token are made
 * from it.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.UUID;

public final class HykbLogin {

    public interface LoginListener {
        void onLoginSucceed(String uid, String nickName, String userState);
    }

    private HykbLogin() {
    }

    public static void login(Activity activity, LoginListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("hykb_login_standin", Activity.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(10000000 + (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffL) % 90000000);
            sp.edit().putString("uid", uid).apply();
        }
        listener.onLoginSucceed(uid, "玩家" + uid.substring(uid.length() - 4), "kbu-" + uid);
    }
}
