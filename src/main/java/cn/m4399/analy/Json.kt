/*
 * Keeps JSON as plain Kotlin maps and lists and converts only at the edges. JsonConverter turns
 * org.json trees from server answers into JsonMap and JsonArray, narrowing the number types.
 * JsonWriter walks those back into text with a JSONStringer, and both toString methods use it. A
 * JsonMap writes its keys in insertion order.
 */
package cn.m4399.analy

import cn.m4399.analy.extend.json.AnalyticsExtendJsonArray

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONStringer

/**
 * A JSON object as an ordered map; values are null, Boolean, Long, Double, String, JsonMap or
 * JsonArray. toString() gives the JSON text.
 */
open class JsonMap(@JvmField val map: MutableMap<String, Any?> = LinkedHashMap()) {
    fun getBooleanOptional(name: String) = map[name] as? Boolean
    fun getLongOptional(name: String) = map[name] as? Long
    fun getStringOptional(name: String) = map[name] as? String
    fun getJsonObjectOptional(name: String) = map[name] as? JsonMap
    fun getJsonArrayOptional(name: String) = map[name] as? JsonArray

    /**
     * Serializes, reparses with org.json and pretty-prints; only the length of indent counts, so
     * "\t" indents by one space per level.
     */
    fun toFormatString(indent: String): String = JSONObject(toString()).toString(indent.length)

    override fun toString() = JsonWriter.toJson(this)
}

/** Event and stat properties are a JsonMap. */
typealias EventProperties = JsonMap

class JsonArray(@JvmField val list: MutableList<Any?> = ArrayList()) {
    /** Adds the segments of a route such as "/Welcome/Home": "Welcome", "Home". */
    fun parse(route: String) {
        // Empty segments are dropped: "//a//b/" adds "a" and "b", and "" adds nothing.
        route.split('/').filter { it.isNotEmpty() }.forEach { list.add(it) }
    }

    override fun toString() = JsonWriter.toJson(this)
}

class JsonArrayWrapper(val jsonArray: JsonArray) : AnalyticsExtendJsonArray {
    /**
     * A copy, so changes to the returned list don't reach the array.
     */
    override fun toList(): List<Any?> = ArrayList(jsonArray.list)

    override fun toString() = jsonArray.toString()
}

/** org.json values to JsonMap / JsonArray: ints become Long, floats Double, JSONObject.NULL null. */
object JsonConverter {
    fun convert(value: JSONObject) = JsonMap().also { json ->
        value.keys().forEach { json.map[it] = convertValue(value.opt(it)) }
    }

    fun convert(value: JSONArray) = JsonArray().also { json ->
        for (i in 0 until value.length()) json.list.add(convertValue(value.opt(i)))
    }

    fun toJsonArray(values: List<String>) = JsonArray(ArrayList<Any?>(values))

    private fun convertValue(value: Any?): Any? = when (value) {
        is JSONObject -> convert(value)
        is JSONArray -> convert(value)
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        JSONObject.NULL -> null
        else -> value
    }
}

object JsonWriter {
    fun write(stringer: JSONStringer, value: Any?) {
        when (value) {
            is JsonMap -> {
                stringer.`object`()
                // Each value is written right after its key, recursing into nested maps and
                // arrays.
                value.map.forEach { (name, item) -> stringer.key(name); write(stringer, item) }
                stringer.endObject()
            }
            is JsonArray -> {
                stringer.array()
                value.list.forEach { write(stringer, it) }
                stringer.endArray()
            }
            // A Kotlin null is written as JSON null instead of being skipped.
            null -> stringer.value(JSONObject.NULL)
            else -> stringer.value(value)
        }
    }

    fun toJson(value: Any?): String = JSONStringer().also { write(it, value) }.toString()
}
