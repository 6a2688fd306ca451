/*
 * Gives extensions a JSON model that is not tied to a concrete JSON library. AnalyticsExtendJson
 * makes empty objects, requests implement AnalyticsExtendJsonWritable to turn into one, and
 * responses implement AnalyticsExtendJsonReadable to be filled from one, as OaidConfigRequest and
 * OaidConfigResponse do.
 */
package cn.m4399.analy.extend.json

interface AnalyticsExtendJson {
    fun newJsonObject(): AnalyticsExtendJsonObject
}

interface AnalyticsExtendJsonObject {
    /**
     * Every put takes a nullable value and returns an object, so puts can be chained, as in
     * OaidConfigRequest.toJsonObject.
     */
    fun putOptional(name: String, value: Boolean?): AnalyticsExtendJsonObject
    fun putOptional(name: String, value: Double?): AnalyticsExtendJsonObject
    fun putOptional(name: String, value: Long?): AnalyticsExtendJsonObject
    fun putOptional(name: String, value: String?): AnalyticsExtendJsonObject
    fun putOptional(name: String, value: AnalyticsExtendJsonObject?): AnalyticsExtendJsonObject
    fun putOptional(name: String, array: AnalyticsExtendJsonArray?): AnalyticsExtendJsonObject
    /**
     * The getters are nullable; OaidConfigResponse keeps null for a field that the answer lacked.
     */
    fun getBooleanOptional(name: String): Boolean?
    fun getNumberOptional(name: String): Number?
    fun getDoubleOptional(name: String): Double?
    fun getLongOptional(name: String): Long?
    fun getStringOptional(name: String): String?
    fun getJsonObjectOptional(name: String): AnalyticsExtendJsonObject?
    fun getJsonArrayOptional(name: String): AnalyticsExtendJsonArray?
    fun getOptional(name: String): Any?
    fun names(): Set<String>
    fun contains(name: String): Boolean
    fun remove(name: String)
    fun putAll(other: AnalyticsExtendJsonObject)
    fun sub(names: List<String>): AnalyticsExtendJsonObject
    fun clear()
    fun toFormatString(indent: String): String
    fun toMap(): Map<String, Any?>
}

interface AnalyticsExtendJsonArray {
    fun toList(): List<Any?>
}

/** A request body the extension HTTP client can send. */
interface AnalyticsExtendJsonWritable {
    fun toJsonObject(): AnalyticsExtendJsonObject
}

/** A response the extension HTTP client fills from the JSON answer. */
interface AnalyticsExtendJsonReadable {
    fun readJsonObject(jsonObject: AnalyticsExtendJsonObject)
}
