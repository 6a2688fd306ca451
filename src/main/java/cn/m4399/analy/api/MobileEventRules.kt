/*
 * Builds required-property rules for one event name and, on commit, registers them with the core
 * event reporter.
 */
package cn.m4399.analy.api

import cn.m4399.analy.AnalyticsCore
import cn.m4399.analy.EventRuleSet

class MobileEventRules(private val eventName: String) {
    private val rules = EventRuleSet(false)

    fun required(name: String): MobileEventRules = apply {
        // Stored as a path under properties, so required("level") adds properties.level.
        rules.add("properties.$name")
    }

    fun commit() {
        AnalyticsCore.eventReporter.setRules(eventName, rules)
    }

    companion object {
        @JvmStatic
        fun maker(eventName: String) = MobileEventRules(eventName)
    }
}
