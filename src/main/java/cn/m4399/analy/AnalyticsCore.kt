/*
 * Holds the SDK's single shared state, its module instances and the small interface the modules
 * share. The modules get preInit with a Context and then init with an Initializer. CoreModule's
 * preInit must run first, because setting, Preferences and BasicInfo all read the lateinit context
 * it sets. TaskRunner parks work until start() and then sends it to the Dispatcher thread.
 * SessionModule and InstallReporter post their work to that same thread.
 */
package cn.m4399.analy

import android.content.Context

import cn.m4399.analy.api.MobileAnalytics

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A part of the SDK that AnalyticsFacade pre-initializes and initializes in a fixed order. */
interface AnalyticsModule {
    fun preInit(context: Context) {}

    fun init(initializer: MobileAnalytics.Initializer) {}
}

/**
 * The SDK's state: its modules, stores and settings. AnalyticsFacade drives it.
 */
object AnalyticsCore {
    /**
     * Set by CoreModule.preInit; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /** The namespace of the SDK data (MobileAnalytics.preInitialize); "" is the primary one. */
    var namespace = ""

    /**
     * Volatile because it is set from a caller's thread while EventReporter reads it on the work
     * thread to decide whether a queued batch may go out.
     */
    @Volatile
    var initialized = false
    var firstInstallTime = 0L

    val taskRunner = TaskRunner()
    val coreModule = CoreModule()
    val networkModule = NetworkModule()
    val eventReporter = EventReporter()
    val sessionModule = SessionModule()
    val analyticsStore = AnalyticsStore()
    val installReporter = InstallReporter()

    /** A server address: the string resource of that name. */
    fun setting(name: String): String =
        context.run { getString(resources.getIdentifier(name, "string", packageName)) }

    /** The app install event, with the first install time and whether it is still that day. */
    fun makeAppInstallEvent() = AnalyticsEvent("\$AppInstall", true).apply {
        addProperty("\$first_install_time", firstInstallTime)
        addProperty("\$is_first_day", AnalyticsFacade.isSameDay())
    }
}

/** Holds tasks until start(), then runs them, and every later one, on the work thread in order. */
class TaskRunner {
    private var started = false
    private val held = ArrayList<Runnable>()

    @Synchronized
    fun execute(runnable: Runnable) {
        // Before start the task is only stored; after it, each call posts straight to the
        // Dispatcher, so tasks keep the order of their execute calls.
        if (started) Dispatcher.enqueue { runnable.run() } else held.add(runnable)
    }

    @Synchronized
    fun start() {
        started = true
        // Replays the held tasks through execute now that started is true; a later execute from
        // another thread waits for this monitor, so it lands after all of them.
        held.forEach { execute(it) }
        held.clear()
    }
}

class AnalyticsStore {
    /** The properties the app puts. */
    val primary = PropertyStore()

    /** The properties extensions put (AnalyticsExtendInternalGlobalProperties). */
    val secondary = PropertyStore()

    /** $oaid, $vaid, $aaid: part of the basic info. */
    val specialValues = ConcurrentHashMap<String, String>()
    val extendRegistry = ExtendRegistry()
}

class PropertyStore {
    val properties = JsonMap()

    /** LateProperty values by name. */
    val lateProperties = JsonMap()

    fun remove(name: String) {
        properties.map.remove(name)
        lateProperties.map.remove(name)
    }
}

class CoreModule : AnalyticsModule {
    val userInfo = UserInfo()
    val config = Config()

    class UserInfo {
        @Volatile
        var uid = ""

        @Volatile
        var vid = ""
    }

    class Config {
        @Volatile
        var userAgent = ""

        @Volatile
        var appEnv = ""
        var mediaId = ""
        var channelId = ""
        var verifyVid = false
    }

    override fun preInit(context: Context) {
        // Falls back to the given context when applicationContext is null.
        AnalyticsCore.context = context.applicationContext ?: context
        AnalyticsCore.analyticsStore.extendRegistry.preInit(AnalyticsCore.context)
    }

    /** Takes the settings, the stored uid and the vid (the initializer's, else the stored one), then runs the extensions' init. */
    override fun init(initializer: MobileAnalytics.Initializer) {
        DebugSwitch.isEnabled = initializer.options.debuggable
        config.mediaId = initializer.media.mediaId
        config.channelId = initializer.media.channelId
        config.appEnv = initializer.env.appEnv
        config.verifyVid = initializer.options.verifyVid
        userInfo.uid = Preferences.DEFAULT.getString("userinfo.uid") ?: ""
        // Example: an initializer vid "v1" wins; with "" the stored vid is used, and with nothing
        // stored the vid stays "", which holds the event queue while verifyVid is on.
        userInfo.vid = initializer.user.vid.ifEmpty { Preferences.DEFAULT.getString("userinfo.vid") ?: "" }
        AnalyticsCore.analyticsStore.extendRegistry.init(initializer)
    }
}

/** A session id for each initialization and, with the heartbeat option, a $heartbeat event every 5 minutes. */
class SessionModule : AnalyticsModule {
    @Volatile
    var sessionId = ""
    /**
     * Inside the lambda this is the SessionModule, so the runnable re-posts itself every
     * HEARTBEAT_MILLIS, an open chain that only removeCallbacks ends.
     */
    private val heartbeat: Runnable = Runnable {
        AnalyticsFacade.reportEvent(AnalyticsEvent("\$heartbeat", false))
        Dispatcher.handler.postDelayed(this.heartbeat, HEARTBEAT_MILLIS)
    }

    override fun init(initializer: MobileAnalytics.Initializer) {
        sessionId = UUID.randomUUID().toString()
        // Clears any chain from an earlier init before starting a new one, so re-initializing
        // never doubles the heartbeat, and turning the option off stops it.
        Dispatcher.handler.removeCallbacks(heartbeat)
        if (initializer.options.heartbeat) Dispatcher.handler.postDelayed(heartbeat, HEARTBEAT_MILLIS)
    }

    companion object {
        const val HEARTBEAT_MILLIS = 300_000L
    }
}

/** Sends the app install event by itself at once, apart from the event queue. */
class InstallReporter {
    /**
     * Building and posting happen in one work-thread task, so the install record skips the queue,
     * the event rules and the initialized and vid checks; a post that fails with an IOException
     * lands in NetworkModule's failed list for flush.
     */
    fun send(event: AnalyticsEvent) = Dispatcher.enqueue {
        AnalyticsCore.networkModule.post(listOf(AnalyticsCore.eventReporter.record(event)))
    }
}
