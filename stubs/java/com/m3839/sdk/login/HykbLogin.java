/*
 * Stand-in: the HYKB account sign-in of the game box (not rebuilt here). It signs the device's
 * player in at the stub server's account endpoint (string resource hykb_accountUrl), which answers
 * the uid, the nickname and the session state, and answers on the main thread.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

public final class HykbLogin {

    public interface LoginListener {
        void onLoginSucceed(String uid, String nickName, String userState);
    }

    private HykbLogin() {
    }

    public static void login(Activity activity, LoginListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("hykb_login_standin", Activity.MODE_PRIVATE);
        String device = sp.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            sp.edit().putString("device", device).apply();
        }
        String url = activity.getString(activity.getResources().getIdentifier("hykb_accountUrl", "string", activity.getPackageName()));
        String body = "device=" + device;
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                JSONObject data = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                        .getJSONObject("data");
                new Handler(Looper.getMainLooper()).post(() -> listener.onLoginSucceed(data.optString("uid"),
                        data.optString("nickName"), data.optString("state")));
            } catch (Exception e) {
                Log.e("HykbLogin", "sign-in failed: " + e);
            }
        }).start();
    }
}
