/*
 * Pairs a certificate text with its version number; both are fixed at construction.
 */
package cn.m4399.analy.game;

/**
 * A certificate for the MSA SDK and its version (-1 for the one bundled in the config).
 */
public final class OaidCertificate {
    public final String certificate;
    public final long version;

    public OaidCertificate(String certificate, long version) {
        this.certificate = certificate;
        this.version = version;
    }
}
