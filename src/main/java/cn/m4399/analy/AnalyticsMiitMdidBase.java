/*
 * A plain mutable holder for three device ids and a support flag, with no checks and no shared
 * state. The no-argument constructor starts with support false and all three ids empty. The
 * four-argument constructor and the setters store whatever they are given, null included, so
 * readers of the getters can't count on a non-null id.
 */
package cn.m4399.analy;

/**
 * The MIIT device identifiers (OAID, VAID, AAID) and whether the device supports them.
 */
public class AnalyticsMiitMdidBase {
    private boolean support;
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";

    public AnalyticsMiitMdidBase() {
    }

    public AnalyticsMiitMdidBase(boolean support, String oaid, String vaid, String aaid) {
        this.support = support;
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    public String getAaid() {
        return aaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public boolean isSupport() {
        return support;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
