/*
 * Plain option holders that together make up an initializer, each with chaining setters and a
 * clone. All fields are primitives or strings, so the field copy from super.clone gives an
 * independent copy.
 */
package cn.m4399.analy.api

/**
 * The parts of an [MobileAnalytics.Initializer]. Each with* setter answers its receiver, so calls
 * chain; clone() copies the part so an initialization is not changed by later edits.
 */
class AnalyticsMedia : Cloneable {
    var mediaId = ""
    var channelId = ""

    fun withMediaId(mediaId: String) = apply { this.mediaId = mediaId }
    fun withChannelId(channelId: String) = apply { this.channelId = channelId }
    public override fun clone() = super.clone() as AnalyticsMedia
}

class AnalyticsUser : Cloneable {
    var vid = ""

    fun withVid(vid: String) = apply { this.vid = vid }
    public override fun clone() = super.clone() as AnalyticsUser
}

class AnalyticsEnv : Cloneable {
    var appEnv = ""

    fun withAppEnv(appEnv: String) = apply { this.appEnv = appEnv }
    public override fun clone() = super.clone() as AnalyticsEnv
}

class AnalyticsOptions : Cloneable {
    var debuggable = false
    /**
     * Passed to postJson as its retries, so 0 means one attempt and 2 means up to three.
     */
    var networkRetryCount = 0
    /** Milliseconds an event waits in the queue at most. */
    var flushInterval = 15000L
    /** Events that make a batch: the queue is sent as soon as it holds this many. */
    var flushSize = 20
    /**
     * While on, SessionModule.init starts a $heartbeat event every 300000 ms.
     */
    var heartbeat = false
    /** With this on, events are held until a vid is set. */
    var verifyVid = false

    fun withDebuggable(debuggable: Boolean) = apply { this.debuggable = debuggable }
    fun withNetworkRetryCount(count: Int) = apply { networkRetryCount = count }
    /**
     * Copied into EventReporter at init, so changing this options object afterwards doesn't affect
     * a running reporter.
     */
    fun withFlushInterval(millis: Long) = apply { flushInterval = millis }
    fun withFlushSize(size: Int) = apply { flushSize = size }
    fun withHeartbeat(heartbeat: Boolean) = apply { this.heartbeat = heartbeat }
    fun withVerifyVid(verifyVid: Boolean) = apply { this.verifyVid = verifyVid }
    public override fun clone() = super.clone() as AnalyticsOptions
}

/**
 * Reads a property each time an event needs it (see [MobileAnalytics.late]).
 */
fun interface MobilePropertyGetter<T> {
    /**
     * Called on the work thread while a record is built, not on the thread that registered the
     * getter.
     */
    fun get(): T
}
