/*
 * Global registry map; getService returns null for any class never put under its name.
 */
package com.talmevik.fenrirex.manage

/** The registered service instances, keyed by class name. */
object CloudGameManageService {
    @JvmField
    val serviceMap = HashMap<String, Any>()

    @JvmStatic
    fun getService(serviceClass: Class<*>): Any? = serviceMap[serviceClass.name]
}
