/*
 * Public holder for a MIIT device-id result: a support flag plus OAID, VAID and AAID strings.
 * Every getter and setter overrides the base class only to call the base version, so the values
 * live in the base class.
 */
package cn.m4399.analy.api;

import cn.m4399.analy.AnalyticsMiitMdidBase;

public class AnalyticsMiitMdid extends AnalyticsMiitMdidBase {
    public AnalyticsMiitMdid() {
    }

    /**
     * OaidManager builds one with support true after a successful read, or with support false and
     * three empty strings otherwise.
     */
    public AnalyticsMiitMdid(boolean support, String oaid, String vaid, String aaid) {
        super(support, oaid, vaid, aaid);
    }

    @Override
    public String getAaid() {
        return super.getAaid();
    }

    @Override
    public String getOaid() {
        return super.getOaid();
    }

    @Override
    public String getVaid() {
        return super.getVaid();
    }

    @Override
    public boolean isSupport() {
        return super.isSupport();
    }

    @Override
    public void setAaid(String aaid) {
        super.setAaid(aaid);
    }

    @Override
    public void setOaid(String oaid) {
        super.setOaid(oaid);
    }

    @Override
    public void setSupport(boolean support) {
        super.setSupport(support);
    }

    @Override
    public void setVaid(String vaid) {
        super.setVaid(vaid);
    }
}
