/*
 * Keeps a reference to the game extension, whose KV the certificate is read from and written to.
 */
package cn.m4399.analy.game;

/**
 * Where the remote OAID certificate is kept: the extension's KV, keys "oaid.certificate",
 * "oaid.certificate.version" and "oaid.certificate.update_time".
 */
public final class OaidCertificateStore {
    public final GameAnalyticsExtend extend;

    public OaidCertificateStore(GameAnalyticsExtend gameAnalyticsExtend) {
        extend = gameAnalyticsExtend;
    }
}
