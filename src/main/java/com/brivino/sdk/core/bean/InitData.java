/*
 * Parses the init reply's data into fixed nested holders. The platform part is kept raw as a
 * JSONObject, so each module reads its own settings from it.
 */
package com.brivino.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** The init data: {"game":{"gameName":..}, "platform":{..settings of the modules..}}. */
public final class InitData {

    public final Game game = new Game();
    public final Platform platform = new Platform();

    public static InitData parse(JSONObject data) throws JSONException {
        InitData initData = new InitData();
        // getJSONObject throws if game or platform is missing, failing the whole parse; a missing
        // gameName only gives an empty string.
        initData.game.gameInfo.gameName = data.getJSONObject("game").optString("gameName");
        initData.platform.dataJson = data.getJSONObject("platform");
        return initData;
    }

    public static final class Game {
        public final GameInfo gameInfo = new GameInfo();
    }

    public static final class GameInfo {
        String gameName;

        public String getGameName() {
            return gameName;
        }
    }

    public static final class Platform {
        public JSONObject dataJson;
    }
}
