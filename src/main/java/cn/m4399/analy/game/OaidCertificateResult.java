/*
 * A value built once from a certificate answer; both of its fields are final.
 */
package cn.m4399.analy.game;

/**
 * The remote certificate answer: whether it is valid, and the newer certificate if one came.
 */
public final class OaidCertificateResult {
    public final boolean success;
    public final OaidCertificate certificate;

    public OaidCertificateResult(boolean success, OaidCertificate certificate) {
        this.success = success;
        this.certificate = certificate;
    }
}
