/*
 * Stat tied to one view name: start and end run the BaseStat logic under this instance's lock, and
 * every event property map gets that name as $view_name.
 */
package cn.m4399.analy.api

import cn.m4399.analy.BaseStat
import cn.m4399.analy.EventProperties
import cn.m4399.analy.StatEvent

class MobileViewStat(
    /**
     * 界面名称，用于区分从哪个界面触发事件。
     */
    private val viewName: String
) : BaseStat() {
    @Synchronized
    override fun start() {
        super.start()
    }

    @Synchronized
    override fun end() {
        super.end()
    }

    override fun eventProperty(event: StatEvent, properties: EventProperties) {
        properties.map.put("\$view_name", viewName)
    }

    companion object {
        @JvmStatic
        fun maker(viewName: String) = MobileViewStat(viewName)
    }
}
