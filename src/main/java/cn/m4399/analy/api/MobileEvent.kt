package cn.m4399.analy.api

import cn.m4399.analy.AnalyticsCore
import cn.m4399.analy.AnalyticsEvent
import cn.m4399.analy.JsonArray
import cn.m4399.analy.JsonConverter

import org.json.JSONArray
import org.json.JSONObject

/**
 * Report a customized event.
 *
 * @param name The name of the event.
 */
@Suppress("unused")
class MobileEvent private constructor(name: String) {
    companion object {
        @JvmStatic
        fun maker(name: String): MobileEvent {
            return MobileEvent(name)
        }

        @JvmStatic
        fun viewMaker(): MobileEvent {
            // The backslash escapes the Kotlin string template, so the event name is the literal
            // "$view".
            return MobileEvent("\$view")
        }
    }

    private val event = AnalyticsEvent(name, true)
    /**
     * startTime is set at construction. Calling endTiming without startTiming measures from when
     * the maker was called.
     */
    private var startTime = System.currentTimeMillis()

    /**
     * Title of the event, for view tracking.
     */
    fun title(title: String): MobileEvent {
        return property("\$title", title)
    }

    /**
     * Path of the trace which leads to the event. For example:
     * `/Welcome/Home`, `/Login/Home`
     *
     * Used for view tracking.
     *
     * @param route The path of the trace that leads to the event.
     */
    fun route(route: String): MobileEvent {
        val path = JsonArray()
        path.parse(route)
        event.route = path
        return this
    }

    /**
     * Starts timing for the event.
     *
     * For example:
     * ```
     * MobileEvent.maker("PetWar")
     *     .startTiming()
     *     .property("age", 24)
     *     .route("/Welcome/Home")
     *     .endTiming()
     *     .commit()
     * ```
     */
    fun startTiming(): MobileEvent {
        startTime = System.currentTimeMillis()
        return this
    }

    /**
     * Ends the timing for the event. The duration property will be auto added to the event as:
     * "\$event_duration" -> milliseconds
     */
    fun endTiming(): MobileEvent {
        // Wall-clock milliseconds, e.g. start 1000 and end 1250 gives 250. Calling endTiming again
        // overwrites the property with the newer duration.
        event.addProperty("\$event_duration", System.currentTimeMillis() - startTime)
        return this
    }

    /**
     * Add property to the event, the repeated key will be override.
     *
     * @param name The key of the property
     * @param value The value of the property
     */
    fun property(name: String, value: String): MobileEvent {
        event.addProperty(name, value)
        return this
    }

    /**
     * Add property to the event, the repeated key will be override.
     *
     * @param name The key of the property
     * @param value The value of the property
     */
    fun property(name: String, value: Double): MobileEvent {
        event.properties.map[name] = value
        return this
    }

    /**
     * Add property to the event, the repeated key will be override.
     *
     * @param name The key of the property
     * @param value The value of the property
     */
    fun property(name: String, value: Long): MobileEvent {
        event.addProperty(name, value)
        return this
    }

    /**
     * Add property to the event, the repeated key will be override.
     *
     * @param name The key of the property
     * @param value The value of the property
     */
    fun property(name: String, value: Int): MobileEvent {
        // Int is widened to Long, so it is stored the same way as the Long overload.
        event.properties.map[name] = value.toLong()
        return this
    }

    /**
     * Add property to the event, the repeated key will be override.
     *
     * @param name The key of the property
     * @param value The value of the property
     */
    fun property(name: String, value: Float): MobileEvent {
        // Widening keeps the float's binary value, so 0.1f is stored as 0.10000000149011612, not
        // 0.1.
        event.properties.map[name] = value.toDouble()
        return this
    }

    /**
     * Add property to the event, the repeated key will be override.
     *
     * @param name The key of the property
     * @param value The value of the property
     */
    fun property(name: String, value: Boolean): MobileEvent {
        event.properties.map[name] = value
        return this
    }

    /**
     * Add property to the event, the repeated key will be override.
     *
     * @param name The key of the property
     * @param value The value of the property
     */
    fun property(name: String, value: JSONObject): MobileEvent {
        event.addProperty(name, JsonConverter.convert(value))
        return this
    }

    /**
     * Add property to the event, the repeated key will be override.
     *
     * @param name The key of the property
     * @param value The value of the property
     */
    fun property(name: String, value: JSONArray): MobileEvent {
        event.properties.map[name] = JsonConverter.convert(value)
        return this
    }

    /**
     * Send the event to server synchronously.
     */
    fun commit() {
        // false selects the synchronous send. commitAsync passes true for the asynchronous send.
        AnalyticsCore.eventReporter.send(event, false)
    }

    /**
     * Send the event to server asynchronously.
     */
    fun commitAsync() {
        AnalyticsCore.eventReporter.send(event, true)
    }
}
