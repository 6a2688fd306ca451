/*
 * Holds a getOaConfig answer. It is filled once from the JSON answer through readJsonObject, after
 * which the getters expose the code, message and body.
 */
package cn.m4399.analy.game;

import cn.m4399.analy.extend.json.AnalyticsExtendJsonObject;
import cn.m4399.analy.extend.json.AnalyticsExtendJsonReadable;

/**
 * The getOaConfig answer: {"code", "msg", "result": {"valid", "version", "certificate"}}; any part
 * may be missing (null).
 */
public final class OaidConfigResponse implements AnalyticsExtendJsonReadable {
    private Long code;
    private String message;
    private OaidConfigBody body;

    public Long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OaidConfigBody getBody() {
        return body;
    }

    @Override
    public void readJsonObject(AnalyticsExtendJsonObject jsonObject) {
        code = jsonObject.getLongOptional("code");
        message = jsonObject.getStringOptional("msg");
        // Without a "result" object, body stays null. With {"result":{}}, body is an
        // OaidConfigBody whose three fields are all null.
        AnalyticsExtendJsonObject result = jsonObject.getJsonObjectOptional("result");
        if (result != null) {
            body = new OaidConfigBody(result.getBooleanOptional("valid"), result.getLongOptional("version"),
                    result.getStringOptional("certificate"));
        }
    }
}
