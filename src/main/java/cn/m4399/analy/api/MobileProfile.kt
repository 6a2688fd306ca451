/*
 * Fluent builder for one profile record whose operation type is fixed by whichever companion
 * factory created it. The property overloads write into the record's property map, storing numbers
 * as Double or Long and string lists as a JSON array. commit and commitAsync pass the same record
 * to the profile reporter and differ only in the async flag.
 */
package cn.m4399.analy.api

import cn.m4399.analy.JsonConverter
import cn.m4399.analy.ProfileRecord
import cn.m4399.analy.ReportCenter

class MobileProfile private constructor(type: String) {
    private val profile = ProfileRecord(type)

    fun property(name: String, value: Double): MobileProfile = apply {
        profile.properties.map.put(name, value)
    }

    fun property(name: String, value: Float): MobileProfile = apply {
        // The Float is widened to Double, so decimals share one stored type with the Double
        // overload.
        profile.properties.map.put(name, value.toDouble())
    }

    fun property(name: String, value: Int): MobileProfile = apply {
        // The Int is widened to Long, so 5 is stored as 5L, the same as the Long overload stores
        // it.
        profile.properties.map.put(name, value.toLong())
    }

    fun property(name: String, value: Long): MobileProfile = apply {
        profile.properties.map.put(name, value)
    }

    fun property(name: String, value: String): MobileProfile = apply {
        profile.properties.map.put(name, value)
    }

    fun property(name: String, values: List<String>): MobileProfile = apply {
        // The list is stored as a converted JSON array, not as a Kotlin list.
        profile.properties.map.put(name, JsonConverter.toJsonArray(values))
    }

    fun property(name: String, value: Boolean): MobileProfile = apply {
        profile.properties.map.put(name, value)
    }

    /**
     * Passes false as the async flag; commitAsync passes true.
     */
    fun commit() {
        ReportCenter.profileReporter.report(profile, false)
    }

    fun commitAsync() {
        ReportCenter.profileReporter.report(profile, true)
    }

    companion object {
        private const val PROFILE_SET = "profile_set"
        private const val PROFILE_SET_ONCE = "profile_set_once"
        private const val PROFILE_UNSET = "profile_unset"
        private const val PROFILE_INCREMENT = "profile_increment"
        private const val PROFILE_APPEND = "profile_append"
        private const val PROFILE_DELETE = "profile_delete"

        @JvmStatic
        fun setMaker() = MobileProfile(PROFILE_SET)

        @JvmStatic
        fun setOnceMaker() = MobileProfile(PROFILE_SET_ONCE)

        @JvmStatic
        fun unsetMaker() = MobileProfile(PROFILE_UNSET)

        @JvmStatic
        fun incrementMaker() = MobileProfile(PROFILE_INCREMENT)

        @JvmStatic
        fun appendMaker() = MobileProfile(PROFILE_APPEND)

        @JvmStatic
        fun deleteMaker() = MobileProfile(PROFILE_DELETE)
    }
}
