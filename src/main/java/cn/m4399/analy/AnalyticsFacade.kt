/*
 * Acts as the single entry point that forwards host calls to the analytics core. preInit and init
 * fan out to the core, network, event-reporter and session modules in a fixed order, and init
 * first settles the first-install timestamp, then marks the core initialized and starts its task
 * runner. Setters for user identity and config are posted to that task runner. Property setters
 * are queued on Dispatcher and write into either the primary or the secondary property map of the
 * analytics store, widening Int to Long and Float to Double on the way in.
 */
package cn.m4399.analy

import android.content.Context
import cn.m4399.analy.api.MobileAnalytics
import java.net.MalformedURLException
import java.util.Calendar
import java.util.Date

object AnalyticsFacade : AnalyticsModule {
    /**
     * Runs the runnable on the core task runner, which init starts only after all four modules
     * have finished init.
     */
    fun post(runnable: Runnable) {
        AnalyticsCore.taskRunner.execute(runnable)
    }

    /**
     * Pre-initializes the modules in the same order init later uses: core, network, event
     * reporter, session.
     */
    override fun preInit(context: Context) {
        AnalyticsCore.coreModule.preInit(context)
        AnalyticsCore.networkModule.preInit(context)
        AnalyticsCore.eventReporter.preInit(context)
        AnalyticsCore.sessionModule.preInit(context)
    }

    @Throws(MalformedURLException::class)
    override fun init(initializer: MobileAnalytics.Initializer) {
        // Migrate legacy vars.
        runCatching {
            // A failed migration is caught and logged only in debug mode, so init still goes on to
            // read or create the first-install time.
            migrateFirstInstallTime()
        }.onFailure {
            if (DebugSwitch.isEnabled) {
                ErrorLogger.log(it)
            }
        }

        // 首次安装时间
        var timestamp = Preferences.DEFAULT.getLong("core.first_install_time")
        // No stored value means no install time was ever saved or migrated, so the current time
        // becomes the install time; a first launch at 10:00 stores that moment, and later launches
        // read it back.
        if (timestamp == null) {
            timestamp = System.currentTimeMillis()
            Preferences.DEFAULT.edit()
                .putLong("core.first_install_time", timestamp)
        }
        // This is set before the module init calls below run.
        AnalyticsCore.firstInstallTime = timestamp

        AnalyticsCore.coreModule.init(initializer)
        AnalyticsCore.networkModule.init(initializer)
        AnalyticsCore.eventReporter.init(initializer)
        AnalyticsCore.sessionModule.init(initializer)

        // The flag is set and the runner started only after every module init returned; if any of
        // them throws, neither happens.
        AnalyticsCore.initialized = true
        AnalyticsCore.taskRunner.start()
    }

    fun setUid(uid: String) = post(Runnable { storeUid(uid) })

    /**
     * This runs on the task runner. The in-memory user info is updated first, and preferences are
     * touched only when the value differs from the stored one, so setting the same uid twice
     * writes once.
     */
    private fun storeUid(uid: String) {
        AnalyticsCore.coreModule.userInfo.uid = uid
        if (uid != Preferences.DEFAULT.getString("userinfo.uid")) {
            Preferences.DEFAULT.edit().apply {
                if (uid != null) {
                    putString("userinfo.uid", uid)
                } else {
                    remove("userinfo.uid")
                }
            }
        }
    }

    fun setVid(vid: String) = post(Runnable { storeVid(vid) })

    /**
     * Same pattern as storeUid, for the vid key.
     */
    private fun storeVid(vid: String) {
        AnalyticsCore.coreModule.userInfo.vid = vid
        if (vid != Preferences.DEFAULT.getString("userinfo.vid")) {
            Preferences.DEFAULT.edit().apply {
                if (vid != null) {
                    putString("userinfo.vid", vid)
                } else {
                    remove("userinfo.vid")
                }
            }
        }
    }

    fun setUserAgent(userAgent: String) = post(Runnable { storeUserAgent(userAgent) })

    private fun storeUserAgent(userAgent: String) {
        // Only the in-memory config changes; unlike uid and vid, nothing is persisted.
        AnalyticsCore.coreModule.config.userAgent = userAgent
    }

    fun setAppEnv(appEnv: String) = post(Runnable { storeAppEnv(appEnv) })

    private fun storeAppEnv(appEnv: String) {
        // Like storeUserAgent, this sets only the in-memory config value.
        AnalyticsCore.coreModule.config.appEnv = appEnv
    }

    fun putBooleanAsync(name: String, value: Boolean) {
        // Queues on Dispatcher, not on the core task runner; the public store* counterpart writes
        // at once on the caller's thread.
        Dispatcher.enqueue {
            storeBoolean(name, value)
        }
    }

    fun storeBoolean(name: String, value: Boolean) {
        // Writes straight into the primary property map, replacing any earlier value under the
        // same name.
        AnalyticsCore.analyticsStore.primary.properties.map[name] = value
    }

    fun putLongAsync(name: String, value: Long) {
        Dispatcher.enqueue {
            storeLong(name, value)
        }
    }

    fun storeLong(name: String, value: Long) {
        AnalyticsCore.analyticsStore.primary.properties.map[name] = value
    }

    fun putStringAsync(name: String, value: String) {
        Dispatcher.enqueue {
            storeString(name, value)
        }
    }

    fun storeString(name: String, value: String) {
        val analyticsStore = AnalyticsCore.analyticsStore
        // The three listed names go to specialValues instead of the primary map;
        // storeString("\$oaid", v) leaves the primary properties untouched.
        when (name) {
            "\$aaid",
            "\$oaid",
            "\$vaid" -> analyticsStore.specialValues.put(name, value)

            else -> analyticsStore.primary.properties.map[name] = value
        }
    }

    /**
     * The argument order here is value first, then name, unlike the other put*Async methods.
     */
    fun putIntAsync(value: Int, name: String) {
        Dispatcher.enqueue {
            storeInt(name, value)
        }
    }

    fun storeInt(name: String, value: Int) {
        // Ints are widened so integers are held as Long; storeInt(name, 5) stores 5L.
        AnalyticsCore.analyticsStore.primary.properties.map[name] = value.toLong()
    }

    fun putFloatAsync(name: String, value: Float) {
        Dispatcher.enqueue {
            storeFloat(name, value)
        }
    }

    fun storeFloat(name: String, value: Float) {
        // Widening keeps the float's exact binary value, so 0.1f is stored as about 0.10000000149
        // rather than 0.1.
        AnalyticsCore.analyticsStore.primary.properties.map[name] = value.toDouble()
    }

    fun putDoubleAsync(name: String, value: Double) {
        Dispatcher.enqueue {
            storeDouble(name, value)
        }
    }

    fun storeDouble(name: String, value: Double) {
        AnalyticsCore.analyticsStore.primary.properties.map[name] = value
    }

    fun putLatePropertyAsync(name: String, mutable: Boolean, propertyGetter: PropertyGetter) {
        Dispatcher.enqueue {
            storeLateProperty(name, mutable, propertyGetter)
        }
    }

    fun storeLateProperty(name: String, mutable: Boolean, propertyGetter: PropertyGetter) {
        // The getter is wrapped in a LateProperty keyed by name, so it replaces any earlier late
        // property with that name.
        val lateProperty = LateProperty(name, mutable, propertyGetter)
        AnalyticsCore.analyticsStore.primary.lateProperties.map[lateProperty.name] = lateProperty
    }

    fun removeAsync(name: String) {
        Dispatcher.enqueue {
            removeValue(name)
        }
    }

    /**
     * Clears the name from the primary store and from specialValues, which also drops the \$aaid,
     * \$oaid and \$vaid values set by storeString; the secondary store is not touched.
     */
    fun removeValue(name: String) {
        AnalyticsCore.analyticsStore.apply {
            primary.remove(name)

            // Removed special key if required.
            if (specialValues.containsKey(name)) {
                specialValues.remove(name)
            }
        }
    }

    /************************************************************************************************
     * Secondary data store.
     ***********************************************************************************************/

    fun putBooleanDeferred(name: String, value: Boolean) {
        // Deferred setters mirror the async ones but write into the secondary store, still through
        // Dispatcher.
        Dispatcher.enqueue {
            storeBooleanSecondary(name, value)
        }
    }

    fun putLongDeferred(name: String, value: Long) {
        Dispatcher.enqueue {
            storeLongSecondary(name, value)
        }
    }

    fun putStringDeferred(name: String, value: String) {
        Dispatcher.enqueue {
            storeStringSecondary(name, value)
        }
    }

    /**
     * As with putIntAsync, the value comes before the name here.
     */
    fun putIntDeferred(value: Int, name: String) {
        Dispatcher.enqueue {
            storeIntSecondary(name, value)
        }
    }

    fun putFloatDeferred(name: String, value: Float) {
        Dispatcher.enqueue {
            storeFloatSecondary(name, value)
        }
    }

    fun putDoubleDeferred(name: String, value: Double) {
        Dispatcher.enqueue {
            storeDoubleSecondary(name, value)
        }
    }

    fun putLatePropertyDeferred(name: String, mutable: Boolean, propertyGetter: PropertyGetter) {
        Dispatcher.enqueue {
            storeLatePropertySecondary(name, mutable, propertyGetter)
        }
    }

    fun removeDeferred(name: String) {
        Dispatcher.enqueue {
            // Removes only from the secondary store; specialValues are left as they are.
            removeSecondary(name)
        }
    }

    /************************************************************************************************
     * Low level operation.
     ***********************************************************************************************/

    // Operations on the secondary data store.

    private fun storeBooleanSecondary(name: String, value: Boolean) {
        AnalyticsCore.analyticsStore.secondary.properties.map[name] = value
    }

    private fun storeLongSecondary(name: String, value: Long) {
        AnalyticsCore.analyticsStore.secondary.properties.map[name] = value
    }

    private fun storeStringSecondary(name: String, value: String) {
        AnalyticsCore.analyticsStore.secondary.properties.map[name] = value
    }

    private fun storeIntSecondary(name: String, value: Int) {
        // Same widening as storeInt: Int becomes Long.
        AnalyticsCore.analyticsStore.secondary.properties.map[name] = value.toLong()
    }

    private fun storeFloatSecondary(name: String, value: Float) {
        // Same widening as storeFloat: Float becomes Double.
        AnalyticsCore.analyticsStore.secondary.properties.map[name] = value.toDouble()
    }

    private fun storeDoubleSecondary(name: String, value: Double) {
        AnalyticsCore.analyticsStore.secondary.properties.map[name] = value
    }

    private fun storeLatePropertySecondary(name: String, mutable: Boolean, propertyGetter: PropertyGetter) {
        val lateProperty = LateProperty(name, mutable, propertyGetter)
        AnalyticsCore.analyticsStore.secondary.lateProperties.map[lateProperty.name] = lateProperty
    }

    private fun removeSecondary(name: String) {
        AnalyticsCore.analyticsStore.secondary.remove(name)
    }

    /**
     * Compares today's calendar date with the date of AnalyticsCore.firstInstallTime, which init
     * sets.
     */
    fun isSameDay(): Boolean {
        // 获取当前时间和首次安装时间
        // Both calendars use the default time zone and locale. An install at 23:59 and a check at
        // 00:01 the next day give false.
        val nowCalendar = Calendar.getInstance().apply { time = Date() }
        val installCalendar = Calendar.getInstance().apply { time = Date(AnalyticsCore.firstInstallTime) }
        // 判断首次安装时间和当前时间的 `era`, `year`, `day_of_year` 是否一致
        return nowCalendar[Calendar.ERA] == installCalendar[Calendar.ERA] &&
                nowCalendar[Calendar.YEAR] == installCalendar[Calendar.YEAR] &&
                nowCalendar[Calendar.DAY_OF_YEAR] == installCalendar[Calendar.DAY_OF_YEAR]
    }

    /************************************************************************************************
     * Event reporting.
     ***********************************************************************************************/

    fun reportEvent(event: AnalyticsEvent) {
        // Calls the reporter directly rather than through post or Dispatcher.
        AnalyticsCore.eventReporter.send(event, true)
    }

    /************************************************************************************************
     * Migrate legacy data.
     ***********************************************************************************************/

    @Suppress("DEPRECATION")
    fun migrateFirstInstallTime() {
        val localStore = LocalStore.instance
        // Runs only while the legacy key exists, so once the removal at the end succeeds, later
        // launches return here.
        if (!localStore.contains("\$first_install_time")) return

        // The legacy store keeps keys in encoded form, so its raw preferences are queried with the
        // encoded key.
        val encoded = KeyCodec.encode("\$first_install_time")
        // If the encoded entry is absent, 0 is written, and init then reads that 0 as the install
        // time instead of using the current time.
        var firstInstallTime = 0L
        if (localStore.preferences().contains(encoded)) {
            firstInstallTime = localStore.preferences().getLong(encoded, 0)
        }

        Preferences.DEFAULT.edit()
            .putLong("core.first_install_time", firstInstallTime)
        // The legacy key is removed last; if the write above throws, the key stays and the next
        // init tries the migration again.
        localStore.remove("\$first_install_time")
    }
}
