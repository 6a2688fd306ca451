package com.talmevik.fenrirex.manage

/** The registered service instances, keyed by class name. */
object CloudGameManageService {
    @JvmField
    val serviceMap = HashMap<String, Any>()

    @JvmStatic
    fun getInterface(aClass: Class<*>): Any? = serviceMap[aClass.name]
}
