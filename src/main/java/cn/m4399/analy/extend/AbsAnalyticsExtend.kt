/*
 * Base for analytics extensions that keeps the context handed over at registration and exposes its
 * services as properties. Service objects such as ids, kv and httpClient are lazy, so each is
 * fetched once on first read and cached. Flags and strings such as debuggable and namespace query
 * the context on every read. onRegistered must run before any of these is read, because
 * analyticsExtendContext is lateinit and throws until it is set.
 */
package cn.m4399.analy.extend

import android.content.Context
import android.os.Handler

import cn.m4399.analy.extend.json.AnalyticsExtendJson

abstract class AbsAnalyticsExtend : AnalyticsExtend {
    override fun preInit(context: Context?) {
        super.preInit(context)
    }

    /**
     * Assigned only through onRegistered, because the private setter keeps outside code from
     * replacing it.
     */
    lateinit var analyticsExtendContext: AnalyticsExtendContext
        private set

    override fun onRegistered(analyticsExtendContext: AnalyticsExtendContext) {
        this.analyticsExtendContext = analyticsExtendContext
    }

    val applicationContext: Context
        get() = analyticsExtendContext.getApplicationContext()

    val ids: AnalyticsExtendIds by lazy { analyticsExtendContext.getIds() }
    val workHandler: Handler by lazy { analyticsExtendContext.getWorkHandler() }
    val kv: AnalyticsExtendKV by lazy { analyticsExtendContext.getKV() }
    val json: AnalyticsExtendJson by lazy { analyticsExtendContext.getJson() }
    /**
     * The cached client is requested with both flags true, and the context decides what those
     * flags mean.
     */
    val httpClient: AnalyticsExtendHttpClient by lazy { analyticsExtendContext.getHttpClient(true, true) }
    val log: AnalyticsExtendLog by lazy { analyticsExtendContext.getLog() }
    val reportError: AnalyticsExtendReportError by lazy { analyticsExtendContext.getReportError() }
    val waitHelperFactory: AnalyticsExtendWaitHelperFactory by lazy { analyticsExtendContext.getWaitHelperFactory() }
    val internalGlobalProperties: AnalyticsExtendInternalGlobalProperties by lazy { analyticsExtendContext.getInternalGlobalProperties() }
    val debuggable: Boolean
        get() = analyticsExtendContext.debuggable()
    val sdkUrl: String
        get() = analyticsExtendContext.getSdkUrl()
    val packageName: String
        get() = analyticsExtendContext.getPackageName()
    val namespace: String
        get() = analyticsExtendContext.getNamespace()
    val primaryNamespace: Boolean
        get() = analyticsExtendContext.isPrimaryNamespace()
    val mediaId: String
        get() = analyticsExtendContext.getMediaId()
    val signCertSha256: String
        get() = analyticsExtendContext.getSignCertSha256()

    fun waitMiit(timeout: Long?, runnable: Runnable) {
        analyticsExtendContext.waitMiit(timeout, runnable)
    }
}
