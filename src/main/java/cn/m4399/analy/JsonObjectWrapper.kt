/*
 * Adapts a JsonMap to the AnalyticsExtendJsonObject interface by reading and writing its backing
 * map directly, so every change made through the wrapper lands in the wrapped JsonMap. Nested
 * objects and arrays are wrapped on read and unwrapped to their underlying JsonMap or array on
 * write. The values passed in must therefore be these concrete wrapper types.
 */
package cn.m4399.analy

import android.util.Log
import cn.m4399.analy.extend.json.AnalyticsExtendJsonArray
import cn.m4399.analy.extend.json.AnalyticsExtendJsonObject

class JsonObjectWrapper(val jsonObject: JsonMap) : AnalyticsExtendJsonObject {
    override fun putOptional(name: String, value: Boolean?): AnalyticsExtendJsonObject {
        // A null value is stored as an explicit entry, so contains(name) then returns true while
        // getOptional returns null.
        jsonObject.map[name] = value
        return this
    }

    override fun putOptional(name: String, value: Double?): AnalyticsExtendJsonObject {
        jsonObject.map[name] = value
        return this
    }

    override fun putOptional(name: String, value: Long?): AnalyticsExtendJsonObject {
        jsonObject.map[name] = value
        return this
    }

    override fun putOptional(name: String, value: String?): AnalyticsExtendJsonObject {
        jsonObject.map[name] = value
        return this
    }

    override fun getBooleanOptional(name: String): Boolean? = jsonObject.getBooleanOptional(name)

    override fun getNumberOptional(name: String): Number? {
        // Any Number subtype is accepted; a stored Long 3 returns 3, while a stored String "3" is
        // logged in debug mode and gives null.
        val field = jsonObject.map[name]
        // May not setup the optional value.
        field ?: return null
        return if (field !is Number) {
            if (DebugSwitch.isEnabled) ErrorLogger.log(
                Log.ERROR, "field value type not is Number: %s -> %s", name, field
            )
            null
        } else field
    }

    override fun getDoubleOptional(name: String): Double? {
        val field = jsonObject.map[name]
        // May not setup the optional value.
        field ?: return null
        // The type check is exact: a stored 3L is not a Double, so this returns null rather than
        // 3.0.
        return if (field !is Double) {
            if (DebugSwitch.isEnabled) ErrorLogger.log(
                Log.ERROR, "field value type not is Double: %s -> %s", name, field
            )
            null
        } else field
    }

    override fun getLongOptional(name: String): Long? = jsonObject.getLongOptional(name)

    override fun getStringOptional(name: String): String? = jsonObject.getStringOptional(name)

    override fun getJsonObjectOptional(name: String): AnalyticsExtendJsonObject? =
        jsonObject.getJsonObjectOptional(name)?.let(::JsonObjectWrapper)

    override fun getJsonArrayOptional(name: String): AnalyticsExtendJsonArray? =
        jsonObject.getJsonArrayOptional(name)?.let(::JsonArrayWrapper)

    override fun getOptional(name: String): Any? = jsonObject.map[name]

    override fun names(): Set<String> = jsonObject.map.keys

    override fun contains(name: String): Boolean = jsonObject.map.containsKey(name)

    override fun remove(name: String) {
        jsonObject.map.remove(name)
    }

    override fun putOptional(
        name: String, value: AnalyticsExtendJsonObject?
    ): AnalyticsExtendJsonObject {
        // The cast requires a JsonObjectWrapper or null and throws for any other implementation;
        // null stores a null entry.
        jsonObject.map[name] = (value as JsonObjectWrapper?)?.jsonObject
        return this
    }

    override fun putOptional(
        name: String, array: AnalyticsExtendJsonArray?
    ): AnalyticsExtendJsonObject {
        jsonObject.map[name] = (array as JsonArrayWrapper?)?.jsonArray
        return this
    }

    override fun putAll(other: AnalyticsExtendJsonObject) {
        // Other must be a JsonObjectWrapper as well; for names present in both, the values from
        // other replace the ones here.
        other as JsonObjectWrapper
        jsonObject.map.putAll(other.jsonObject.map)
    }

    override fun sub(names: List<String>): AnalyticsExtendJsonObject {
        val subMap = JsonMap()
        // Names absent here still appear in the result with null values; sub(listOf("a", "x")) on
        // {a: 1} gives {a: 1, x: null}.
        names.forEach { name ->
            subMap.map[name] = jsonObject.map[name]
        }

        return JsonObjectWrapper(subMap)
    }

    override fun clear() {
        jsonObject.map.clear()
    }

    override fun toFormatString(indent: String): String = jsonObject.toFormatString(indent)

    /**
     * Returns a shallow copy that keeps insertion order, so adding or removing entries in the
     * result does not affect the wrapped map.
     */
    override fun toMap(): Map<String, Any?> = LinkedHashMap(jsonObject.map)

    override fun toString(): String = jsonObject.toString()
}
