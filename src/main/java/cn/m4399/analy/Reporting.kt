/*
 * Moves events from memory to the server. EventReporter builds each record on the Dispatcher
 * thread, applies any rule set for its name and queues it. It hands full or timed-out batches to
 * NetworkModule, which posts them with retries and keeps the batches that still fail for flush.
 * The queue, rules and failed list are plain collections touched only from tasks on that thread,
 * so every change to them must go through Dispatcher.
 */
package cn.m4399.analy

import android.content.Context
import android.util.Log

import cn.m4399.analy.api.MobileAnalytics

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts JSON to the servers. Event batches go to the analy_eventUrl setting; a batch that still
 * fails after the retries is kept, and flush() (MobileAnalytics.flush) sends it again.
 */
class NetworkModule : AnalyticsModule {
    private lateinit var eventUrl: URL
    var retryCount = 0
    /**
     * Each failed batch is kept whole, so a later flush resends it as one batch.
     */
    private val failed = ArrayList<List<JsonMap>>()

    override fun preInit(context: Context) {
        // Resolved once at preInit, so the event URL string resource must be readable by then.
        eventUrl = URL(AnalyticsCore.setting("analy_eventUrl"))
    }

    override fun init(initializer: MobileAnalytics.Initializer) {
        retryCount = initializer.options.networkRetryCount
    }

    /** Runs on the work thread. */
    fun post(batch: List<JsonMap>) {
        try {
            postJson(eventUrl, JsonWriter.toJson(JsonArray(ArrayList<Any?>(batch))), retryCount)
        } catch (e: IOException) {
            if (DebugSwitch.isEnabled) ErrorLogger.log(e)
            failed.add(batch)
        }
    }

    fun flush() = Dispatcher.enqueue {
        // Copies and clears the list before posting, because post adds a batch back on failure.
        // Example: with two kept batches where the first fails again, one batch is left in the
        // list.
        failed.toList().also { failed.clear() }.forEach { post(it) }
    }

    /** Posts the JSON, trying again up to retries times; answers the body of the 200 answer. */
    fun postJson(url: URL, json: String, retries: Int): String {
        var error = IOException("no attempt")
        // Makes retries + 1 attempts: retries 2 means up to three posts, and the first 200 answer
        // returns at once. With a negative count nothing is tried and the placeholder IOException
        // is thrown.
        repeat(retries + 1) {
            try {
                return postOnce(url, json)
            } catch (e: IOException) {
                error = e
            }
        }
        throw error
    }

    private fun postOnce(url: URL, json: String): String {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            val userAgent = AnalyticsCore.coreModule.config.userAgent
            if (userAgent.isNotEmpty()) connection.setRequestProperty("User-Agent", userAgent)
            // toByteArray encodes UTF-8, matching the charset in the Content-Type header.
            connection.outputStream.use { it.write(json.toByteArray()) }
            // Any status but 200, other 2xx codes included, counts as a failure and is retried.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} from $url")
            return connection.inputStream.use { String(it.readBytes()) }
        } finally {
            connection.disconnect()
        }
    }
}

/**
 * The one event sender: builds each event's record on the work thread, checks the rules of its
 * name, queues it, and posts the queue when it holds flushSize records or flushInterval ms after
 * the first one. Before initialization, and without a vid while verifyVid is on, the queue waits.
 */
class EventReporter : AnalyticsModule {
    private val queue = ArrayList<JsonMap>()
    private val rules = HashMap<String, EventRuleSet>()
    private var flushSize = 20
    private var flushInterval = 15000L
    /**
     * A single runnable instance, so removeCallbacks in post cancels whatever timed flush is
     * pending.
     */
    private val timedFlush = Runnable { post() }

    override fun init(initializer: MobileAnalytics.Initializer) {
        flushSize = initializer.options.flushSize
        flushInterval = initializer.options.flushInterval
    }

    /** async false returns only once the event is queued (and posted, when that filled the queue). */
    fun send(event: AnalyticsEvent, async: Boolean) {
        // record runs inside the task, so the basic info and the globals are read on the work
        // thread when the task runs, not at the send call.
        val task = { queue(record(event)) }
        if (async) Dispatcher.enqueue(task) else Dispatcher.enqueueAndWait(task)
    }

    fun flush() = Dispatcher.enqueue { post() }

    /** Sets the rules checked on the events of that name. */
    fun setRules(eventName: String, rules: EventRuleSet) = Dispatcher.enqueue {
        this.rules[eventName] = rules
    }

    private fun queue(record: JsonMap) {
        if (rules[record.map["event"]]?.check(record) == false) return
        queue.add(record)
        // Example with flushSize 20: the first record arms the timer for flushInterval and the
        // 20th posts at once. The timer is armed only for the first record, so it counts from the
        // oldest queued event.
        if (queue.size >= flushSize) post() else if (queue.size == 1) Dispatcher.handler.postDelayed(timedFlush, flushInterval)
    }

    private fun post() {
        Dispatcher.handler.removeCallbacks(timedFlush)
        if (queue.isEmpty()) return
        val core = AnalyticsCore.coreModule
        // When not ready, the records stay queued and the timer is re-armed. The check then
        // repeats every flushInterval until initialization has happened and, under verifyVid, a
        // vid is set.
        if (!AnalyticsCore.initialized || (core.config.verifyVid && core.userInfo.vid.isEmpty())) {
            Dispatcher.handler.postDelayed(timedFlush, flushInterval)
            return
        }
        val batch = queue.toList()
        queue.clear()
        AnalyticsCore.networkModule.post(batch)
    }

    /** {"event", "time", "properties": basic info, globals, then the event's own, "route"}. */
    fun record(event: AnalyticsEvent) = JsonMap().apply {
        val properties = BasicInfo.toJsonObject()
        // Secondary comes first, then primary, so the app's own properties override extension
        // properties of the same name. Within each store, late values are put after plain ones.
        if (event.withGlobals) AnalyticsCore.analyticsStore.run { listOf(secondary, primary) }.forEach { store ->
            properties.map.putAll(store.properties.map)
            // Each late property's getter is called here, on the work thread, while the record is
            // built.
            store.lateProperties.map.values.forEach { (it as LateProperty).let { late -> properties.map[late.name] = late.value() } }
        }
        properties.map.putAll(event.properties.map)
        map["event"] = event.name
        map["time"] = event.time
        map["properties"] = properties
        event.route?.let { map["route"] = it }
    }
}

/**
 * Required paths of an event record, such as "properties.level". A record that lacks one is
 * logged as a warning; it is dropped only by a strict rule set.
 */
class EventRuleSet(private val strict: Boolean) {
    private val required = ArrayList<String>()

    fun add(path: String) {
        required.add(path)
    }

    /** Answers whether the record may be sent. */
    fun check(record: JsonMap): Boolean {
        // Walks the dotted path one map at a time: a missing key, a step that isn't a map, or a
        // value that is present but null all count as missing.
        val missing = required.filter { path ->
            path.split('.').fold<String, Any?>(record) { node, name -> (node as? JsonMap)?.map?.get(name) } == null
        }
        if (missing.isEmpty()) return true
        ErrorLogger.log(Log.WARN, "event %s breaks its rules, missing %s", record.map["event"], missing)
        return !strict
    }
}

object ReportCenter {
    val profileReporter = ProfileReporter()

    /** Profiles go through the event sender, as records named by their operation. */
    class ProfileReporter {
        fun report(profile: ProfileRecord, async: Boolean) = AnalyticsCore.eventReporter.send(profile, async)
    }
}
