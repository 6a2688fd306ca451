/*
 * Builds one app install event through chained property calls and passes it to the install
 * reporter on commit. Each instance wraps a single event made by AnalyticsCore when it is
 * constructed. The property overloads write into that event's properties, and org.json values are
 * first passed through JsonConverter.
 */
package cn.m4399.analy.api

import cn.m4399.analy.AnalyticsCore
import cn.m4399.analy.JsonConverter

import org.json.JSONArray
import org.json.JSONObject

/**
 * App install report.
 */
@Suppress("unused")
class MobileAppInstallEvent {
    companion object {
        @JvmStatic
        fun marker(): MobileAppInstallEvent {
            return MobileAppInstallEvent()
        }
    }

    /**
     * Created together with the instance, so each marker owns one event; calling commit again
     * passes the same event object to the reporter.
     */
    private val event = AnalyticsCore.makeAppInstallEvent()

    fun property(name: String, value: String): MobileAppInstallEvent {
        event.addProperty(name, value)
        return this
    }

    fun property(name: String, value: Double): MobileAppInstallEvent {
        event.properties.map[name] = value
        return this
    }

    fun property(name: String, value: Long): MobileAppInstallEvent {
        event.addProperty(name, value)
        return this
    }

    fun property(name: String, value: Int): MobileAppInstallEvent {
        // Widened to Long, so an Int 7 is stored the same way as a Long 7.
        event.properties.map[name] = value.toLong()
        return this
    }

    fun property(name: String, value: Float): MobileAppInstallEvent {
        // Widened to Double, so 0.1f is stored as 0.10000000149011612, not 0.1.
        event.properties.map[name] = value.toDouble()
        return this
    }

    fun property(name: String, value: JSONObject): MobileAppInstallEvent {
        event.addProperty(name, JsonConverter.convert(value))
        return this
    }

    fun property(name: String, value: JSONArray): MobileAppInstallEvent {
        event.properties.map[name] = JsonConverter.convert(value)
        return this
    }

    fun property(name: String, value: Boolean): MobileAppInstallEvent {
        event.properties.map[name] = value
        return this
    }

    /**
     * Sends the app install event.
     */
    fun commit() {
        AnalyticsCore.installReporter.send(event)
    }
}
