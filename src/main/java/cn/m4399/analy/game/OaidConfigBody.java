/*
 * The "result" part of a getOaConfig answer. Each field is a boxed type and is null when the
 * answer lacked it, so callers must check it before unboxing.
 */
package cn.m4399.analy.game;

public final class OaidConfigBody {
    private final Boolean valid;
    private final Long version;
    private final String certificate;

    public OaidConfigBody(Boolean valid, Long version, String certificate) {
        this.valid = valid;
        this.version = version;
        this.certificate = certificate;
    }

    public Boolean isValid() {
        return valid;
    }

    public Long getVersion() {
        return version;
    }

    public String getCertificate() {
        return certificate;
    }
}
