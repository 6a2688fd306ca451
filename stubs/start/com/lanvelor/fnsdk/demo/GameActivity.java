/*
 * Stand-in: the small example game of the start command. Its launcher activity initializes the
 * FN SDK, as a game does.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Example game");
        setContentView(text);
        SsjjFNSDK.getInstance().init(this);
    }
}
