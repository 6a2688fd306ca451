/*
 * Defines the contract between the analytics SDK and its extensions. An extension implements
 * AnalyticsExtend, and the SDK hands it an AnalyticsExtendContext through onRegistered. From that
 * context the extension takes ids, storage, JSON building, HTTP, logging, error reports and wait
 * helpers, and uses them in its preInit and init hooks. The small interfaces below are the
 * services that the context returns.
 */
package cn.m4399.analy.extend

import android.content.Context
import android.os.Handler

import cn.m4399.analy.api.MobileAnalytics
import cn.m4399.analy.extend.json.AnalyticsExtendJson
import cn.m4399.analy.extend.json.AnalyticsExtendJsonReadable
import cn.m4399.analy.extend.json.AnalyticsExtendJsonWritable

import java.net.URL

/**
 * An extension of the analytics SDK, registered through [AnalyticsExtendManager.register]. The SDK
 * calls the hooks below at its own pre-initialization and initialization.
 */
interface AnalyticsExtend {
    /**
     * This is the only hook with no default body, so every extension must implement it; it is
     * where the extension receives its context.
     */
    fun onRegistered(analyticsExtendContext: AnalyticsExtendContext)

    /**
     * The context is nullable here, so an override has to cope with null.
     */
    fun preInit(context: Context?) {}

    /** Runs when MobileAnalytics initializes, after the core settings are taken. */
    fun init(initializer: MobileAnalytics.Initializer) {}
}

/** What the SDK hands an extension. */
interface AnalyticsExtendContext {
    fun getApplicationContext(): Context
    fun getIds(): AnalyticsExtendIds
    fun getWorkHandler(): Handler
    fun getKV(): AnalyticsExtendKV
    fun getJson(): AnalyticsExtendJson

    /**
     * @param async run the request on the work handler rather than on the calling thread
     * @param retry retry a failed request as often as the network retry count says
     */
    fun getHttpClient(async: Boolean, retry: Boolean): AnalyticsExtendHttpClient
    fun getLog(): AnalyticsExtendLog
    fun getReportError(): AnalyticsExtendReportError
    fun getWaitHelperFactory(): AnalyticsExtendWaitHelperFactory
    fun getInternalGlobalProperties(): AnalyticsExtendInternalGlobalProperties
    fun debuggable(): Boolean
    fun getSdkUrl(): String
    fun getPackageName(): String
    fun getNamespace(): String
    fun isPrimaryNamespace(): Boolean
    fun getMediaId(): String
    fun getSignCertSha256(): String

    /** Runs the runnable on the work handler once the MIIT ids are set, or after timeout ms. */
    fun waitMiit(timeout: Long?, runnable: Runnable)
}

/**
 * vid, oaid and aaid hold the values last read. AaidIdProvider calls update() right before it
 * reads aaid, so it sees the current MIIT value.
 */
interface AnalyticsExtendIds {
    val vid: String
    val oaid: String
    val aaid: String

    /** Reads the MIIT ids (oaid, aaid) again from the SDK. */
    fun update()
}

/** A key-value store; each put is written at once. */
interface AnalyticsExtendKV {
    /**
     * Both getters return nullable values. The put and remove calls each return a store, so they
     * can be chained after edit().
     */
    fun getLong(name: String): Long?
    fun getString(name: String): String?
    fun edit(): AnalyticsExtendKV
    fun putLong(name: String, value: Long): AnalyticsExtendKV
    fun putString(name: String, value: String): AnalyticsExtendKV
    fun remove(name: String): AnalyticsExtendKV
}

interface AnalyticsExtendHttpClient {
    /** Posts the body as JSON and reads the JSON answer into a new response. */
    fun <T : AnalyticsExtendJsonReadable> post(
        url: URL, body: AnalyticsExtendJsonWritable, newResponse: () -> T, callback: AnalyticsExtendCallback<T>
    )
}

/**
 * Both arguments are nullable. OaidPermissionListener reports a failure as an exception with a
 * null result.
 */
fun interface AnalyticsExtendCallback<T> {
    fun onCallback(error: Exception?, result: T?)
}

interface AnalyticsExtendLog {
    fun printStackTrace(throwable: Throwable)
}

interface AnalyticsExtendReportError {
    /** Reports the error to the analytics server. */
    fun reportError(error: Exception)
}

/** Holds runnables until complete() is called; after that, runs them at once. */
interface AnalyticsExtendWaitHelper {
    fun complete()
    fun wait(runnable: Runnable)
}

interface AnalyticsExtendWaitHelperFactory {
    fun newInstance(): AnalyticsExtendWaitHelper
}

/** Properties the SDK adds to every event, apart from the ones the app puts. */
interface AnalyticsExtendInternalGlobalProperties {
    fun put(name: String, value: String)
}
