/*
 * Builds the getOaConfig request body. Callers set the public fields, then pass the object to the
 * extension HTTP client as the body.
 */
package cn.m4399.analy.game;

import cn.m4399.analy.extend.json.AnalyticsExtendJson;
import cn.m4399.analy.extend.json.AnalyticsExtendJsonObject;
import cn.m4399.analy.extend.json.AnalyticsExtendJsonWritable;

/**
 * The getOaConfig request: {"media_id", "package_name", "version"} (the local certificate's).
 */
public final class OaidConfigRequest implements AnalyticsExtendJsonWritable {
    private final AnalyticsExtendJson json;
    public String mediaId;
    public String packageName;
    public long version;

    public OaidConfigRequest(AnalyticsExtendJson json) {
        this.json = json;
    }

    @Override
    public AnalyticsExtendJsonObject toJsonObject() {
        // version is a primitive, so it is boxed into the Long overload, and it is 0 if it was
        // never set.
        return json.newJsonObject()
                .putOptional("media_id", mediaId)
                .putOptional("package_name", packageName)
                .putOptional("version", version);
    }
}
