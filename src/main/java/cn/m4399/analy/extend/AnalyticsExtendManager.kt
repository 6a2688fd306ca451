package cn.m4399.analy.extend

import cn.m4399.analy.AnalyticsCore

class AnalyticsExtendManager {
    companion object {
        /**
         * 注册扩展实例
         *
         * @param analyticsExtend 扩展实例
         * @return 是否注册成功
         */
        @JvmStatic
        fun register(analyticsExtend: AnalyticsExtend): Boolean {
            // The result comes straight from the registry held by the analytics store.
            return AnalyticsCore.analyticsStore.extendRegistry.register(analyticsExtend)
        }
    }
}
