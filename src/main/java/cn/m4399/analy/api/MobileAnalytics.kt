package cn.m4399.analy.api

import android.content.Context

import cn.m4399.analy.AnalyticsCore
import cn.m4399.analy.AnalyticsFacade
import cn.m4399.analy.BasicInfo
import cn.m4399.analy.DebugSwitch
import cn.m4399.analy.Dispatcher
import cn.m4399.analy.ErrorLogger
import cn.m4399.analy.JsonWriter
import cn.m4399.analy.KeyCodec
import cn.m4399.analy.MiitConfigHolder
import cn.m4399.analy.StateSource
import cn.m4399.analy.StringCodec

import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONStringer

/**
 * The major API to use analytics engine in an application process.
 */
@Suppress("unused", "UsePropertyAccessSyntax")
class MobileAnalytics {
    companion object {
        /**
         * Pre-initializes the SDK with the given namespace.
         *
         * @param context The global {@link Context} object
         * @param namespace The namespace of the SDK data
         */
        @JvmStatic
        @JvmOverloads
        fun preInitialize(context: Context, namespace: String = "") {
            // Any Throwable, including Errors, is logged and swallowed, so a failed
            // pre-initialization never propagates into the calling app.
            try {
                AnalyticsCore.namespace = namespace
                AnalyticsFacade.preInit(context)
            } catch (e: Throwable) {
                ErrorLogger.log(e)
            }
        }

        /**
         * Get whether the SDK is initialized.
         *
         * @return Whether it is initialized
         */
        @JvmStatic
        fun isInited(): Boolean {
            // Only reads the flag. It never triggers initialization.
            return AnalyticsCore.initialized
        }

        /**
         * Releases the SDK.
         */
        @JvmStatic
        fun release() {
            // No-op
        }

        /**
         * Flushes the pending events.
         */
        @JvmStatic
        fun flush() {
            // The event sender is flushed first, then the batches that failed to reach the server.
            AnalyticsCore.eventReporter.flush()
            AnalyticsCore.networkModule.flush()
        }

        /**
         * Get the native SDK version.
         *
         * @return The SDK version
         */
        @JvmStatic
        fun getVersion(): String {
            return "2.7.0+242"
        }

        /**
         * Sets the vid for game role ID,
         * the latest new value will override it.
         *
         * @param vid The vid for game role ID
         */
        @JvmStatic
        fun setVid(vid: String) {
            AnalyticsFacade.setVid(vid ?: "")
        }

        /**
         * Sets the uid for game user ID or account ID,
         * the latest new value will override it.
         *
         * @param uid The uid for game user ID or account ID
         */
        @JvmStatic
        fun setUid(uid: String) {
            AnalyticsFacade.setUid(uid ?: "")
        }

        /**
         * Sets the app environment for events.
         *
         * @param appEnv The app environment
         */
        @JvmStatic
        fun setAppEnv(appEnv: String) {
            AnalyticsFacade.setAppEnv(appEnv ?: "")
        }

        /**
         * Replaces the default user-agent.
         *
         * @param userAgent The user-agent string
         */
        @JvmStatic
        fun setUserAgent(userAgent: String) {
            AnalyticsFacade.setUserAgent(userAgent ?: "")
        }

        /**
         * Sets IDs from the "Android MSA" SDK.
         *
         * @param analyticsMiitMdid IDs
         */
        @JvmStatic
        fun setAnalyticsMiitMdid(analyticsMiitMdid: AnalyticsMiitMdid) {
            // Assigns the IDs on the shared config instance and then refreshes that same instance,
            // so the refresh sees the new IDs.
            MiitConfigHolder.config.apply { this.mdid = analyticsMiitMdid }.refresh()
        }

        /**
         * Gets the basic metadata of SDK as JSON string.
         *
         * @return The basic metadata of SDK
         */
        @JvmStatic
        fun getBasicInfo(): String {
            return BasicInfo.toJsonObject().toString()
        }

        /**
         * Gets partial basic metadata as JSON string.
         *
         * @param names The fields in basic metadata that you are interested
         * @return The basic metadata of SDK
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getBasicInfo(names: List<String>): String {
            val info = BasicInfo.toJsonObject().map
            // Output keys follow the order of names. A name missing from the metadata maps to null
            // and still appears as a key. Duplicate names collapse into a single key.
            val result = names.associateWith { info[it] }
            // Every key and value must be written between object() and endObject(). JSONStringer
            // throws JSONException on misnested calls, which this method declares.
            return JSONStringer().let { stringer ->
                stringer.`object`()
                result.forEach {
                    stringer.key(it.key)
                    JsonWriter.write(stringer, it.value)
                }
                stringer.endObject()
                return@let stringer.toString() ?: ""
            }
        }

        /**
         * Gets the encoded basic metadata for the third party as URL-encoded string.
         *
         * @return The encoded basic metadata
         */
        @JvmStatic
        fun getThroughData(): String {
            // The JSON is run through StringCodec first, and only that output is URL-encoded, so
            // the result can be placed in a URL query.
            return URLEncoder.encode(
                StringCodec.encode(
                    BasicInfo.toJsonObject().toString(), false
                )
            )
        }

        /**
         * Gets partial encoded basic metadata as URL-encoded string.
         *
         * @param names The fields in basic metadata that you are interested
         * @return The encoded basic metadata
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getThroughData(names: List<String>): String {
            val info = BasicInfo.toJsonObject().map
            val result = names.associateWith { info[it] }
            return JSONStringer().let {
                it.`object`()
                result.forEach { pair ->
                    it.key(pair.key)
                    JsonWriter.write(it, pair.value)
                }
                it.endObject()
                // This return leaves getThroughData directly from the inline let. As above, the
                // codec runs first and URL encoding is applied last.
                return URLEncoder.encode(StringCodec.encode(it.toString() ?: "", false))
            }
        }

        /**
         * Gets the encrypted states stored globally.
         *
         * Returns "{}" if the states can't be read.
         *
         * @return The encrypted states
         */
        @JvmStatic
        fun getState(): String {
            // A successful result always starts with "encrypted:". On any failure the caller gets
            // "{}" instead of an exception, and the error is logged only when the debug switch is
            // on.
            return try {
                "encrypted:" + KeyCodec.encode(StateSource.current())
            } catch (e: Throwable) {
                if (DebugSwitch.isEnabled()) ErrorLogger.log(e)
                "{}"
            }
        }

        /**
         * Sets states as JSON string globally.
         *
         * The set state will override the previous setting.
         *
         * @param state The states as JSON formatted string
         */
        @JvmStatic
        fun setState(state: String) {
            // The string is saved exactly as given. No JSON validation happens here.
            StateSource.save(state)
        }

        /**
         * Registers a property that is read lazily.
         *
         * @param name The key name of the property
         * @param mutable Whether the property may change
         * @param mobilePropertyGetter Reads the property when needed
         */
        @JvmStatic
        fun late(name: String, mutable: Boolean, mobilePropertyGetter: MobilePropertyGetter<*>) {
            AnalyticsFacade.putLatePropertyAsync(name, mutable, mobilePropertyGetter)
        }

        /**
         * Puts the property with key and double value.
         *
         * @param name The key name of the property
         * @param value The double value
         */
        @JvmStatic
        fun put(name: String, value: Double) {
            AnalyticsFacade.putDoubleAsync(name, value)
        }

        /**
         * Puts the property with key and float value.
         *
         * @param name The key name of the property
         * @param value The float value
         */
        @JvmStatic
        fun put(name: String, value: Float) {
            AnalyticsFacade.putFloatAsync(name, value)
        }

        /**
         * Puts the property with key and int value.
         *
         * @param name The key name of the property
         * @param value The int value
         */
        @JvmStatic
        fun put(name: String, value: Int) {
            AnalyticsFacade.putIntAsync(value, name)
        }

        /**
         * Puts the property with key and long value.
         *
         * @param name The key name of the property
         * @param value The long value
         */
        @JvmStatic
        fun put(name: String, value: Long) {
            AnalyticsFacade.putLongAsync(name, value)
        }

        /**
         * Puts the property with key and string value, a null value removes it.
         *
         * @param name The key name of the property
         * @param value The string value
         */
        @JvmStatic
        fun put(name: String, value: String?) {
            // A null value deletes the property rather than storing a null.
            if (value != null) {
                AnalyticsFacade.putStringAsync(name, value)
            } else {
                AnalyticsFacade.removeAsync(name)
            }
        }

        /**
         * Puts the property with key and boolean value.
         *
         * @param name The key name of the property
         * @param value The boolean value
         */
        @JvmStatic
        fun put(name: String, value: Boolean) {
            AnalyticsFacade.putBooleanAsync(name, value)
        }

        /**
         * Remove the property with key name.
         *
         * @param name The key name of the property
         */
        @JvmStatic
        fun remove(name: String) {
            AnalyticsFacade.removeAsync(name)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class Initializer : Cloneable {
        var media = AnalyticsMedia()
        var user = AnalyticsUser()
        var env = AnalyticsEnv()
        var options = AnalyticsOptions()

        /**
         * super.clone() is shallow, so each part is cloned as well. Without this, the copy used
         * for initialization would share mutable parts with this builder.
         */
        public override fun clone(): Initializer {
            return (super.clone() as Initializer).apply {
                media = this@Initializer.media.clone()
                user = this@Initializer.user.clone()
                env = this@Initializer.env.clone()
                options = this@Initializer.options.clone()
            }
        }

        /**
         * The with* setters keep the passed object by reference. Later edits to it still affect
         * this builder until initialize clones it.
         */
        fun withMedia(media: AnalyticsMedia): Initializer {
            this.media = media
            return this
        }

        fun withUser(user: AnalyticsUser): Initializer {
            this.user = user
            return this
        }

        fun withEnv(env: AnalyticsEnv): Initializer {
            this.env = env
            return this
        }

        fun withOptions(options: AnalyticsOptions): Initializer {
            this.options = options
            return this
        }

        /**
         * Initializes the SDK with a copy of this [Initializer].
         *
         * <b>WARNING</b>: `initialize` makes SDK initialized synchronously in the caller thread, NEVER use it for the UI thread !
         *
         * @see #initializeAsync()
         */
        fun initialize() {
            // Initializes from a copy, so edits to this builder after the call don't reach the
            // SDK.
            initializeInternal(clone())
        }

        /**
         * Asynchronously initializes the SDK with the specified [Initializer].
         *
         * The [Initializer] is cloned first, so later changes to it don't affect the initialization.
         *
         * @see #initialize()
         */
        fun initializeAsync() {
            // The clone is taken on the caller's thread before posting. Changes made after this
            // call returns therefore never reach the queued initialization.
            val initializer = clone()
            Dispatcher.handler.post { initializeInternal(initializer) }
        }

        /**
         * Throwables are logged and swallowed, so a failure on the dispatcher thread doesn't
         * propagate from the posted task.
         */
        private fun initializeInternal(initializer: Initializer) {
            try {
                AnalyticsFacade.init(initializer)
            } catch (e: Throwable) {
                ErrorLogger.log(e)
            }
        }
    }
}
