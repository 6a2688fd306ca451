/*
 * Holds the three MIIT ids, oaid, vaid and aaid, in final fields fixed at construction.
 */
package cn.m4399.analy.game;

public final class MiitIdsResult {
    public final String oaid;
    public final String vaid;
    public final String aaid;

    public MiitIdsResult(String oaid, String vaid, String aaid) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }
}
