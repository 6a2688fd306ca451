/*
 * Exposes the archive operations as one object that registers a CloudGameDataService and then
 * forwards to it. initAppIdAndKey must be called first. readArchive, removeArchive and saveArchive
 * each check initialization; when it is missing they report code -1 to the listener and return,
 * and otherwise they delegate with the same data and listener.
 */
package com.talmevik.fenrirex.manage

import android.app.Application
import com.talmevik.fenrirex.bean.FenriRexData
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener

/**
 * 联机存档对外接口
 */

object FenriRexManager {

    /**
     * When the lookup yields null, the ?. call gives null, and null != false is true, so an
     * unregistered service counts as not initialized, just like one with blank credentials.
     */
    private fun isNotInit(): Boolean {
        return (CloudGameManageService.getService(CloudGameDataService::class.java) as CloudGameDataService?)?.isNotInit() != false
    }

     /**
      * Each call registers a fresh instance under the class name, replacing any earlier one, and
      * then initializes whatever the lookup returns.
      */
     fun initAppIdAndKey(application: Application, appId: String, appKey: String) {
        // 以类名为键注册服务实例
        val service = CloudGameDataService()
        CloudGameManageService.serviceMap[CloudGameDataService::class.java.name] = service
        (CloudGameManageService.getService(CloudGameDataService::class.java) as CloudGameDataService?)?.initAppIdAndKey(
            application,
            appId,
            appKey
        )
    }

    /**
     * 读取存档
     * @param fenriRexData 待读取存档基本信息
     * @param listener 读取的回调监听
     */
    fun readArchive(
        fenriRexData: FenriRexData,
        listener: ReadCloudArchivesListener
    ) {
        // The failure path calls onFailed right away on the caller's thread, before any request is
        // built.
        if (isNotInit()) {
            listener.onFailed(-1, "请先初始化appId和appKey")
            return
        }
        (CloudGameManageService.getService(CloudGameDataService::class.java) as CloudGameDataService?)?.readArchive(
            fenriRexData,
            listener
        )
    }

    /**
     * 删除存档
     * @param fenriRexData 等待删除存档基本信息
     * @param listener 删除成功的回调监听
     */
    fun removeArchive(
        fenriRexData: FenriRexData,
        listener: RemoveCloudArchivesListener
    ) {
        if (isNotInit()) {
            listener.onFailed(-1, "请先初始化appId和appKey")
            return
        }
        (CloudGameManageService.getService(CloudGameDataService::class.java) as CloudGameDataService?)?.removeArchive(
            fenriRexData,
            listener
        )
    }

    /**
     * 上传存档
     * @param fenriRexData 待上传存档的基本信息
     * @param listener 上传成功的回调监听
     */
    fun saveArchive(
        fenriRexData: FenriRexData,
        listener: SaveCloudArchivesListener
    ) {
        if (isNotInit()) {
            listener.onFailed(-1, "请先初始化appId和appKey")
            return
        }
        (CloudGameManageService.getService(CloudGameDataService::class.java) as CloudGameDataService?)?.saveArchive(
            fenriRexData,
            listener
        )

    }
}
