/*
 * Fluent OAID settings read by GameAnalyticsExtend. isEnable decides whether OaidManager runs at
 * all, and the certificate is handed on with the config.
 */
package cn.m4399.analy.game.api;

/**
 * The OAID lookup through the MSA SDK: on by default, with the certificate bundled in the game
 * (a newer remote one replaces it when the SDK rejects it).
 */
public final class GameAnalyticsOaid {
    private boolean enable = true;
    private String certificate = "";

    public GameAnalyticsOaid withEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public GameAnalyticsOaid withCertificate(String certificate) {
        // Unlike GameAnalyticsGameInfo, this setter stores a null certificate as null, not as "".
        this.certificate = certificate;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getCertificate() {
        return certificate;
    }
}
