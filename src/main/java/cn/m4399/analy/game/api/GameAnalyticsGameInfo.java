/*
 * A fluent holder of the game's id and name, which GameAnalyticsExtend puts as $game_id and
 * $game_name.
 */
package cn.m4399.analy.game.api;

/**
 * The game's id and name; a null one is kept as "".
 */
public final class GameAnalyticsGameInfo {
    private String gameId = "";
    private String gameName = "";

    public GameAnalyticsGameInfo withGameId(String gameId) {
        // For example, withGameId(null) stores "". Since the field also starts as "", getGameId()
        // never returns null.
        this.gameId = gameId != null ? gameId : "";
        return this;
    }

    public GameAnalyticsGameInfo withGameName(String gameName) {
        this.gameName = gameName != null ? gameName : "";
        return this;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }
}
