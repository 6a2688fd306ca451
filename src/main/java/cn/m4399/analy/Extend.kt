/*
 * Connects extensions to the SDK through a registry that orders their lifecycle, a singleton
 * context that exposes the SDK's services, and an HTTP client they can call. CoreModule.preInit
 * hands the registry a Context, which also goes to every extension registered afterwards.
 * CoreModule.init then calls init on a snapshot of the registered extensions. ExtendContext reads
 * and writes AnalyticsCore, MiitConfigHolder and the facade directly, so each call answers the
 * current shared state.
 */
package cn.m4399.analy

import android.content.Context
import android.content.pm.PackageManager

import cn.m4399.analy.api.MobileAnalytics
import cn.m4399.analy.extend.AnalyticsExtend
import cn.m4399.analy.extend.AnalyticsExtendCallback
import cn.m4399.analy.extend.AnalyticsExtendContext
import cn.m4399.analy.extend.AnalyticsExtendHttpClient
import cn.m4399.analy.extend.AnalyticsExtendIds
import cn.m4399.analy.extend.AnalyticsExtendInternalGlobalProperties
import cn.m4399.analy.extend.AnalyticsExtendLog
import cn.m4399.analy.extend.AnalyticsExtendReportError
import cn.m4399.analy.extend.AnalyticsExtendWaitHelperFactory
import cn.m4399.analy.extend.json.AnalyticsExtendJson
import cn.m4399.analy.extend.json.AnalyticsExtendJsonObject
import cn.m4399.analy.extend.json.AnalyticsExtendJsonReadable
import cn.m4399.analy.extend.json.AnalyticsExtendJsonWritable

import org.json.JSONObject

import java.net.URL
import java.security.MessageDigest

/**
 * The registered extensions, one a class: registering another of the same class replaces the
 * earlier one. Each gets the extension context at once, preInit when the SDK is (or was)
 * pre-initialized, and init when it initializes.
 */
class ExtendRegistry {
    /**
     * Keyed by class; a replaced class keeps its first position, so init runs in the order the
     * classes were first registered.
     */
    private val extensions = LinkedHashMap<Class<*>, AnalyticsExtend>()
    private var context: Context? = null

    /** Answers false when this very extension is registered already. */
    @Synchronized
    fun register(extend: AnalyticsExtend): Boolean {
        // put returns the previous value. The same instance means nothing changed, and it is not
        // notified twice; a different instance of the class replaces the old one and goes on to be
        // notified.
        if (extensions.put(extend.javaClass, extend) === extend) return false
        extend.onRegistered(ExtendContext)
        // Null until preInit has run; after that, a late registration gets preInit at once instead
        // of missing it.
        context?.let { extend.preInit(it) }
        return true
    }

    @Synchronized
    fun preInit(context: Context) {
        // Stored under the lock before the extensions are called, so a concurrent register either
        // sees the context or is already in the map.
        this.context = context
        extensions.values.forEach { it.preInit(context) }
    }

    /** Forgets every extension, as in a new process. */
    @Synchronized
    fun clear() = extensions.clear()

    /** An extension's failure is logged and doesn't stop the SDK's initialization. */
    fun init(initializer: MobileAnalytics.Initializer) {
        // The copy is taken under the lock, but init runs outside it, so other threads can
        // register meanwhile; extensions registered during this pass are not in the copy and don't
        // get init.
        synchronized(this) { extensions.values.toList() }.forEach { extend ->
            runCatching { extend.init(initializer) }.onFailure { ErrorLogger.log(it) }
        }
    }
}

/** The context every extension gets: the SDK's settings, stores, thread and services. */
object ExtendContext : AnalyticsExtendContext, AnalyticsExtendIds, AnalyticsExtendJson, AnalyticsExtendLog,
    AnalyticsExtendReportError, AnalyticsExtendWaitHelperFactory, AnalyticsExtendInternalGlobalProperties {
    private val kv = Preferences("analytics_extend")
    /**
     * Empty until update() copies the ids; they stay as they were until the next update, even when
     * MiitConfigHolder gets new ones.
     */
    private var miitOaid = ""
    private var miitAaid = ""

    override fun getApplicationContext() = AnalyticsCore.context
    override fun getIds() = this
    override val vid get() = AnalyticsCore.coreModule.userInfo.vid
    override val oaid get() = miitOaid
    override val aaid get() = miitAaid

    override fun update() {
        miitOaid = MiitConfigHolder.config.mdid?.oaid ?: ""
        miitAaid = MiitConfigHolder.config.mdid?.aaid ?: ""
    }

    override fun getWorkHandler() = Dispatcher.handler
    override fun getKV() = kv
    override fun getJson() = this
    override fun newJsonObject(): AnalyticsExtendJsonObject = JsonObjectWrapper(JsonMap())
    override fun getHttpClient(async: Boolean, retry: Boolean): AnalyticsExtendHttpClient = ExtendHttpClient(async, retry)
    override fun getLog() = this
    override fun printStackTrace(throwable: Throwable) = ErrorLogger.log(throwable)
    override fun getReportError() = this

    /** Sends a $sdk_error event with the error's message. */
    override fun reportError(error: Exception) =
        AnalyticsFacade.reportEvent(AnalyticsEvent("\$sdk_error", false).apply { addProperty("\$error", error.message) })

    override fun getWaitHelperFactory() = this
    override fun newInstance() = WaitHelper()
    override fun getInternalGlobalProperties() = this
    override fun put(name: String, value: String) = AnalyticsFacade.putStringDeferred(name, value)
    override fun debuggable() = DebugSwitch.isEnabled
    override fun getSdkUrl() = AnalyticsCore.setting("analy_sdkUrl")
    override fun getPackageName(): String = AnalyticsCore.context.packageName
    override fun getNamespace() = AnalyticsCore.namespace
    override fun isPrimaryNamespace() = AnalyticsCore.namespace.isEmpty()
    override fun getMediaId() = AnalyticsCore.coreModule.config.mediaId

    /** Hex SHA-256 of the app's first signing certificate; "" when there is none. */
    @Suppress("DEPRECATION")
    override fun getSignCertSha256() = runCatching {
        val info = AnalyticsCore.context.packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES)
        // A null signatures array fails the !! check and an empty one fails [0]; either way
        // runCatching yields "". Each digest byte becomes two lowercase hex digits, so a result is
        // 64 characters.
        MessageDigest.getInstance("SHA-256").digest(info.signatures!![0].toByteArray()).joinToString("") { "%02x".format(it) }
    }.getOrDefault("")

    override fun waitMiit(timeout: Long?, runnable: Runnable) = MiitConfigHolder.config.waitMiit(timeout, runnable)
}

class ExtendHttpClient(private val async: Boolean, private val retry: Boolean) : AnalyticsExtendHttpClient {
    /** The callback gets the filled response, or the error of the request or of reading its answer. */
    override fun <T : AnalyticsExtendJsonReadable> post(
        url: URL, body: AnalyticsExtendJsonWritable, newResponse: () -> T, callback: AnalyticsExtendCallback<T>
    ) {
        val request = Runnable {
            val network = AnalyticsCore.networkModule
            val response = try {
                // With retry off the post gets 0 retries, which is a single attempt.
                val answer = network.postJson(url, body.toJsonObject().toString(), if (retry) network.retryCount else 0)
                newResponse().apply { readJsonObject(JsonObjectWrapper(JsonConverter.convert(JSONObject(answer)))) }
            } catch (e: Exception) {
                // Returns from the runnable here, so the callback is called exactly once, with
                // either the error or the filled response.
                return@Runnable callback.onCallback(e, null)
            }
            callback.onCallback(null, response)
        }
        // With async the request is posted to the work thread; otherwise it runs on the caller's
        // thread, network wait included.
        if (async) Dispatcher.handler.post(request) else request.run()
    }
}
