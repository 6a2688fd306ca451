/*
 * Supplies the runtime support the other files use: one work thread, logging, namespaced key-value
 * storage, base64 key encoding, late-read properties and a one-shot gate. Dispatcher owns the
 * thread on which every store change and send runs. WaitHelper releases held runnables onto that
 * thread once complete() is called, and MiitConfigHolder uses one to hold extension work until the
 * device ids arrive. Preferences and LocalStore both read AnalyticsCore.context, so they work only
 * after CoreModule.preInit.
 */
package cn.m4399.analy

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import cn.m4399.analy.api.AnalyticsMiitMdid
import cn.m4399.analy.api.MobilePropertyGetter
import cn.m4399.analy.extend.AnalyticsExtendKV
import cn.m4399.analy.extend.AnalyticsExtendWaitHelper

import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The SDK's one work thread. Property writes, event building and sending run here in order, so the
 * stores are only touched from this thread.
 */
object Dispatcher {
    private var thread: HandlerThread? = null
    private var workHandler: Handler? = null

    /** A thread that has quit (a host may end it) is started again. */
    val handler: Handler
        @Synchronized get() {
            // A missing or dead thread is replaced along with its handler; the getter is
            // synchronized, so two callers can't start two threads.
            if (thread?.isAlive != true) {
                thread = HandlerThread("analytics").apply { start() }
                workHandler = Handler(thread!!.looper)
            }
            return workHandler!!
        }

    /** A task's failure is logged, so it doesn't end the thread. */
    fun enqueue(task: () -> Unit) {
        // Every task goes through this wrapper, so an exception is logged and the thread goes on
        // to the next task.
        handler.post { runCatching(task).onFailure { ErrorLogger.log(it) } }
    }

    /** Runs the task on the work thread and waits (10 s at most) until it has run. */
    fun enqueueAndWait(task: () -> Unit) {
        // On the work thread the task runs inline, since waiting for a task queued behind the
        // current one would block the thread for the full timeout.
        if (Looper.myLooper() == handler.looper) return task()
        val done = CountDownLatch(1)
        enqueue { try { task() } finally { done.countDown() } }
        // Returns after 10 s even if the task hasn't run; the task still runs later.
        done.await(10, TimeUnit.SECONDS)
    }
}

object ErrorLogger {
    private const val TAG = "MobileAnalytics"

    fun log(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }

    fun log(priority: Int, format: String, vararg args: Any?) {
        Log.println(priority, TAG, String.format(format, *args))
    }
}

/**
 * SharedPreferences under the SDK's namespace; each put is written at once, so edit() needs no
 * commit.
 */
class Preferences(private val name: String) : AnalyticsExtendKV {
    /**
     * Looked up again on each access, so the file name follows the current namespace: "analytics"
     * with namespace "b" becomes "analyticsb".
     */
    private val preferences: SharedPreferences
        get() = AnalyticsCore.context.getSharedPreferences(name + AnalyticsCore.namespace, Context.MODE_PRIVATE)

    /**
     * Answers null when the key is absent, so a stored 0 can be told apart from no value.
     */
    override fun getLong(name: String): Long? = preferences.run { if (contains(name)) getLong(name, 0) else null }
    override fun getString(name: String): String? = preferences.getString(name, null)
    override fun edit() = this
    /**
     * SharedPreferences.apply writes to disk in the background but updates the in-memory values at
     * once, so a read right after sees the new value.
     */
    override fun putLong(name: String, value: Long) = apply { preferences.edit().putLong(name, value).apply() }
    override fun putString(name: String, value: String) = apply { preferences.edit().putString(name, value).apply() }
    override fun remove(name: String) = apply { preferences.edit().remove(name).apply() }

    companion object {
        @JvmField
        val DEFAULT = Preferences("analytics")
    }
}

/** The store of earlier SDK versions: its keys are encoded with KeyCodec. */
@Deprecated("Read only to migrate its values to Preferences")
class LocalStore private constructor() {
    fun preferences(): SharedPreferences =
        AnalyticsCore.context.getSharedPreferences("analytics_local", Context.MODE_PRIVATE)

    fun contains(key: String) = preferences().contains(KeyCodec.encode(key))

    fun remove(key: String) = preferences().edit().remove(KeyCodec.encode(key)).apply()

    companion object {
        val instance = LocalStore()
    }
}

/** Base64 of the UTF-8 bytes, URL-safe: stored keys and the state. */
object KeyCodec {
    fun encode(text: String) = StringCodec.encode(text, true)
}

/** Base64 of the UTF-8 bytes, the URL-safe alphabet when urlSafe; no line breaks. */
object StringCodec {
    /**
     * Java's encoders pad with '='; the URL-safe encoder uses '-' and '_' in place of '+' and '/'.
     */
    fun encode(text: String, urlSafe: Boolean): String =
        (if (urlSafe) Base64.getUrlEncoder() else Base64.getEncoder()).encodeToString(text.toByteArray())
}

/** The states that MobileAnalytics.setState saves. */
object StateSource {
    fun save(state: String) {
        // There is a single key, so each save replaces the previous state.
        Preferences.DEFAULT.edit().putString("core.state", state)
    }

    /** The saved states; throws when none were saved. */
    fun current(): String = Preferences.DEFAULT.getString("core.state") ?: throw IllegalStateException("no state saved")
}

/** The getter type MobileAnalytics.late hands in. */
typealias PropertyGetter = MobilePropertyGetter<*>

/** A property read from its getter when an event is built; read once only unless mutable. */
class LateProperty(val name: String, private val mutable: Boolean, private val getter: PropertyGetter) {
    private var read = false
    private var cached: Any? = null

    fun value(): Any? {
        // A null result still marks the value as read, so a getter that is not mutable and
        // returned null is not called again.
        if (mutable || !read) {
            cached = getter.get()
            read = true
        }
        return cached
    }
}

/**
 * Holds runnables until complete(); then, and for every later wait, runs them on the work thread.
 */
class WaitHelper : AnalyticsExtendWaitHelper {
    private var completed = false
    private val waiting = ArrayList<Runnable>()

    override fun complete() {
        // The flag and the snapshot change under one lock, so a concurrent wait either joins this
        // batch or sees completed and posts itself.
        val ready = synchronized(this) {
            completed = true
            waiting.toList().also { waiting.clear() }
        }
        ready.forEach { Dispatcher.handler.post(it) }
    }

    override fun wait(runnable: Runnable) = wait(null, runnable)

    /** A timeout runs the runnable after that many ms even when complete() has not come. */
    fun wait(timeout: Long?, runnable: Runnable) {
        val once = AtomicBoolean()
        // Guards a task that is both queued and scheduled with a delay. Example: timeout 2000 with
        // complete() at 500 runs the task once at 500, and the delayed copy does nothing at 2000.
        val task = Runnable { if (once.compareAndSet(false, true)) runnable.run() }
        synchronized(this) {
            if (!completed) {
                waiting.add(task)
                timeout?.let { Dispatcher.handler.postDelayed(task, it) }
                return
            }
        }
        // Already completed, so the task runs on the work thread without delay.
        Dispatcher.handler.post(task)
    }
}

/** The MIIT ids (from the MSA SDK) set through MobileAnalytics.setAnalyticsMiitMdid. */
object MiitConfigHolder {
    val config = MiitConfig()

    class MiitConfig {
        @Volatile
        var mdid: AnalyticsMiitMdid? = null
        @Volatile
        private var ready = WaitHelper()

        /** Puts the ids as the special values $oaid, $vaid, $aaid and releases waitMiit. */
        fun refresh() {
            mdid?.let {
                AnalyticsFacade.putStringAsync("\$oaid", it.oaid)
                AnalyticsFacade.putStringAsync("\$vaid", it.vaid)
                AnalyticsFacade.putStringAsync("\$aaid", it.aaid)
            }
            // Completes even when no ids were set, so waiting extensions go ahead without them.
            ready.complete()
        }

        fun waitMiit(timeout: Long?, runnable: Runnable) = ready.wait(timeout, runnable)

        /** Forgets the ids, as in a new process: waitMiit waits for new ones. */
        fun reset() {
            mdid = null
            // A fresh, incomplete helper, so waitMiit calls made after reset wait for the next
            // refresh.
            ready = WaitHelper()
        }
    }
}
