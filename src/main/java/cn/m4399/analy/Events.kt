/*
 * Defines in-memory events, the stats that emit paired events, and the basic-info map that every
 * record carries. An AnalyticsEvent fixes its time when it is constructed. EventReporter.record
 * later merges BasicInfo, then the global stores when withGlobals is set, then the event's own
 * properties, so the later names win. BaseStat builds its events through one private report path
 * and hands them to AnalyticsFacade.reportEvent.
 */
package cn.m4399.analy

import android.os.Build

import cn.m4399.analy.api.MobileAnalytics

/**
 * An event: its own properties and route. withGlobals adds the global properties (primary,
 * secondary, late) when it is sent; the basic info is always added.
 */
open class AnalyticsEvent(val name: String, val withGlobals: Boolean) {
    /**
     * Taken at construction, not when the record is built or sent, so a queued event keeps the
     * moment it happened.
     */
    val time = System.currentTimeMillis()
    val properties = JsonMap()
    var route: JsonArray? = null

    fun addProperty(name: String, value: Any?) {
        properties.map[name] = value
    }
}

/** A user profile operation; it goes out as a record named by its type (e.g. "profile_set"). */
class ProfileRecord(type: String) : AnalyticsEvent(type, false)

enum class StatEvent(val eventName: String) {
    START("\$view_start"), END("\$view_end")
}

/** A stat that sends an event at start() and one at end(), the latter with $event_duration. */
abstract class BaseStat {
    /**
     * Starts at construction, so end() without start() measures from when the stat was made.
     */
    private var startTime = System.currentTimeMillis()

    open fun start() {
        startTime = System.currentTimeMillis()
        report(StatEvent.START)
    }

    open fun end() = report(StatEvent.END)

    /** Adds the stat's own properties to each of its events. */
    abstract fun eventProperty(event: StatEvent, properties: EventProperties)

    private fun report(stat: StatEvent) {
        val event = AnalyticsEvent(stat.eventName, true)
        // Example: start() at 1000 ms and end() at 4500 ms give $event_duration 3500. It is added
        // before eventProperty runs, so a subclass can still overwrite it.
        if (stat == StatEvent.END) event.addProperty("\$event_duration", System.currentTimeMillis() - startTime)
        eventProperty(stat, event.properties)
        AnalyticsFacade.reportEvent(event)
    }
}

/** The app, device and user fields every event carries, and that getBasicInfo answers. */
object BasicInfo {
    fun toJsonObject() = JsonMap().apply {
        val context = AnalyticsCore.context
        val core = AnalyticsCore.coreModule
        map["\$sdk_version"] = MobileAnalytics.getVersion()
        map["\$media_id"] = core.config.mediaId
        map["\$channel_id"] = core.config.channelId
        map["\$app_env"] = core.config.appEnv
        map["\$package_name"] = context.packageName
        // Becomes null when the package lookup fails, instead of failing the whole map.
        map["\$app_version"] = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
        map["\$os"] = "Android"
        map["\$os_version"] = Build.VERSION.RELEASE
        map["\$manufacturer"] = Build.MANUFACTURER
        map["\$model"] = Build.MODEL
        // Widened to Long to keep to JsonMap's value types.
        map["\$screen_width"] = context.resources.displayMetrics.widthPixels.toLong()
        map["\$screen_height"] = context.resources.displayMetrics.heightPixels.toLong()
        map["\$uid"] = core.userInfo.uid
        map["\$vid"] = core.userInfo.vid
        map["\$first_install_time"] = AnalyticsCore.firstInstallTime
        map["\$session_id"] = AnalyticsCore.sessionModule.sessionId
        // Put last, so a special value replaces a basic field of the same name.
        map.putAll(AnalyticsCore.analyticsStore.specialValues)
    }
}
