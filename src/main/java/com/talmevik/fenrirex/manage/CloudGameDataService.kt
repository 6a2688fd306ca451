/*
 * Configures a shared HTTP setup and then sends signed requests for cloud save archives.
 * initAppIdAndKey must run first. It stores the credentials, computes the app's certificate
 * fingerprint, builds the OkHttp client, reads the server address from resources and installs a
 * Consumer that calls addSignatureParams. readArchive, removeArchive and saveArchive each build a
 * POST to an outersave/operate path and copy fields from FenriRexData into it. Each passes the
 * typed BaseResponse result or the error to consumer wrappers around the caller's listener.
 */
package com.talmevik.fenrirex.manage

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.talmevik.fenrirex.bean.BaseResponse
import com.talmevik.fenrirex.bean.FenriRexBackData
import com.talmevik.fenrirex.bean.FenriRexData
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener
import fenrirex.callbacks.ReadCloudArchivesConsumer
import fenrirex.callbacks.ReadCloudArchivesErrorConsumer
import fenrirex.callbacks.RemoveCloudArchivesConsumer
import fenrirex.callbacks.RemoveCloudArchivesErrorConsumer
import fenrirex.callbacks.SaveCloudArchivesConsumer
import fenrirex.callbacks.SaveCloudArchivesErrorConsumer
import g.b_2
import g.c_2
import g.f_2
import g.g_2
import io.reactivex.rxjava3.functions.Consumer
import okhttp3.Headers
import okhttp3.OkHttpClient
import rxhttp.l
import rxhttp.m
import rxhttp.n
import rxhttp.wrapper.param.Method
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

class CloudGameDataService {
    var appId = ""
    var appKey = ""
    var application: Application? = null
    /**
     * Returns true when any one of appId, appKey or application is still unset, so a blank appId
     * alone counts as uninitialized; FenriRexManager checks this before each archive call.
     */
    fun isNotInit(): Boolean {
        return appId.isEmpty() || appKey.isEmpty() || application == null
    }

    /**
     * The fingerprint and package name are computed once here and captured by the Consumer below,
     * so only the timestamp and sign change from request to request; if the fingerprint lookup
     * fails, package_sign carries the empty string that getAppSignature returns.
     */
    fun initAppIdAndKey(application: Application, appId: String, appKey: String) {
        this.appId = appId
        this.appKey = appKey
        this.application = application

        val applicationSignature = getAppSignature(application)
        val packageName = application.packageName
        n.f.a = createHttpClient()
        // 服务器地址取自字符串资源 fn_fenrirexUrl
        val urlId = application.resources.getIdentifier("fn_fenrirexUrl", "string", packageName)
        // getIdentifier returns 0 when no fn_fenrirexUrl string resource exists, and the base URL
        // then falls back to an empty string.
        n.f.baseUrl = if (urlId != 0) application.getString(urlId) else ""
        // 关闭RxHttp debug模式
        rxhttp.wrapper.utils.g_2.a = false
        rxhttp.wrapper.utils.g_2.b_6 = false
        rxhttp.wrapper.utils.g_2.c = 2
        // 每个请求都追加签名参数和请求头
        n.f.b = Consumer { addSignatureParams(appId, appKey, packageName, applicationSignature, it) }
    }

    /**
     * 获取存档列表
     * @param fenriRexData 存档参数
     * @param listener 读取成功或者异常的回调监听
     */
    fun readArchive(
        fenriRexData: FenriRexData,
        listener: ReadCloudArchivesListener
    ) {
            // Sends the four lookup fields and parses the response as a list of FenriRexBackData;
            // success or failure reaches listener only through the two consumer wrappers.
            m(f_2("outersave/operate/get", Method.POST))
                .apply {
                    d.a("save_id", fenriRexData.saveId)
                    d.a("uid", fenriRexData.uid)
                    d.a("role_id", fenriRexData.roleId)
                    d.a("state", fenriRexData.state)
                }
                .a<FenriRexBackData>(typeOf<BaseResponse<List<FenriRexBackData>>>().javaType)
                .subscribe(
                    ReadCloudArchivesConsumer(listener),
                    ReadCloudArchivesErrorConsumer(listener)
                )
    }

    /**
     * 删除指定存档
     * @param fenriRexData 需要删除的存档参数
     * @param listener  删除成功或者异常的回调监听
     */
    fun removeArchive(
        fenriRexData: FenriRexData,
        listener: RemoveCloudArchivesListener
    ) {
            // Uses the same four fields as readArchive, but expects a single FenriRexData in the
            // response rather than a list.
            m(f_2("outersave/operate/delete/", Method.POST))
                .apply {
                    d.a("save_id", fenriRexData.saveId)
                    d.a("uid", fenriRexData.uid)
                    d.a("role_id", fenriRexData.roleId)
                    d.a("state", fenriRexData.state)
                }
                .a<FenriRexData>(typeOf<BaseResponse<FenriRexData>>().javaType)
                .subscribe(
                    RemoveCloudArchivesConsumer(listener),
                    RemoveCloudArchivesErrorConsumer(listener)
                )
    }

    /**
     * 上传存档信息
     * @param fenriRexData 需要上传存档的参数
     * @param listener 上传成功及异常的回调监听
     */
    fun saveArchive(
        fenriRexData: FenriRexData,
        listener: SaveCloudArchivesListener
    ) {
            // Unlike the other two calls, this one carries files: archive_file is always built
            // from the archiveFile path, while cover_file is attached only when coverFile is
            // non-empty.
            l(c_2("outersave/operate/upload/", Method.POST))
                .apply {
                    d.a("uid", fenriRexData.uid)
                    d.a("role_id", fenriRexData.roleId)
                    d.a("custom_data", fenriRexData.customData)
                    d.a("custom_name", fenriRexData.customName)
                    d.a("namespace", fenriRexData.namespace)
                    d.a("file_local_name", fenriRexData.fileLocalName)
                    d.a("file_format", fenriRexData.fileFormat)
                    d.a("description", fenriRexData.description)
                    a("archive_file", File(fenriRexData.archiveFile))
                    d.a("cover_local_name", fenriRexData.coverLocalName)
                    d.a("state", fenriRexData.state)
                    if (fenriRexData.coverFile.isNotEmpty()) {
                        a("cover_file", File(fenriRexData.coverFile))
                    }
                }
                .a<FenriRexBackData>(typeOf<BaseResponse<FenriRexBackData>>().javaType)
                .subscribe(
                    SaveCloudArchivesConsumer(listener),
                    SaveCloudArchivesErrorConsumer(listener)
                )
    }

    companion object {
        /**
         * Returns the SHA-1 fingerprint of the first signing certificate as uppercase hex pairs
         * joined by colons, so the 20 digest bytes give 20 pairs; for example, bytes 0x0a and 0xff
         * become "0A:FF". Any failure is logged and yields an empty string, including a null
         * signatures array (through the !! exception) or an empty one.
         */
        fun getAppSignature(context: Context): String {
            var signature: String = ""
            try {
                //以PackageManager.GET_SIGNATURES获取当前应用的签名信息
                val info = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
                //signatures是一个数组，对于当前应用，应该只有一个签名，所以直接拿下标为0的签名字节数组
                val cert = info.signatures!![0].toByteArray()
                val md = MessageDigest.getInstance("SHA-1")
                val digestBytes = md.digest(cert)

                // 将摘要字节格式化为以冒号分隔的大写十六进制字符串
                signature = digestBytes.joinToString(":") { byte ->
                    String.format("%02x", byte)
                }.uppercase()
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("CloudGameDataService","Package name not found: ${context.packageName}", e)
            } catch (e: Exception) {
                Log.e("CloudGameDataService","Error getting application signature", e)
            }
            return signature
        }

        /**
         * Hashes appId + appKey + the current Unix time in seconds + the fixed version, so appId
         * "a", appKey "k" at second 1000 hash "ak10001.0.0". The hex MD5 is passed as sign, and
         * the same timestamp value also goes into the Api-Timestamp header.
         */
        private fun addSignatureParams(
            appId: String,
            appKey: String,
            packageName: String,
            applicationSignature: String,
            httpParams: g_2
        ) {
            val timestamp = System.currentTimeMillis() / 1000
            val version = "1.0.0"
            val sourceStr = appId + appKey + timestamp + version

            // 生成 MD5 哈希
            val bytes = sourceStr.toByteArray()
            val md = MessageDigest.getInstance("MD5")
            md.update(bytes)
            val digest = md.digest()

            // 将字节数组转换为小写十六进制字符串
            val hexChars = CharArray(32)
            var j = 0
            // Each of the 16 digest bytes becomes two hex digits. The and 0xf mask matters because
            // a negative byte sign-extends: byte -1 gives ushr 4 = 0x0FFFFFFF, which masks to 15,
            // so both digits are 'f'.
            for (i in 0 until 16) {
                // 高4位
                hexChars[j++] =
                    "0123456789abcdef"[(digest[i].toInt().ushr(4)) and 0xf]
                // 低4位
                hexChars[j++] =
                    "0123456789abcdef"[digest[i].toInt() and 0xf]
            }
            val sign = String(hexChars).lowercase()
            httpParams.a("sign", sign)
            httpParams.a("package_name", packageName)
            httpParams.a("package_sign", applicationSignature)
            // 请求头构建器按需创建
            val param = httpParams as b_2
            if (param.b == null) param.b = Headers.Builder()
            param.b.add("App-Id", appId)
            if (param.b == null) param.b = Headers.Builder()
            param.b.add("Api-Timestamp", timestamp.toString())
            if (param.b == null) param.b = Headers.Builder()
            param.b.add("Api-Version", version)
            httpParams.a("clientType", 0)
        }

        /**
         * Connect timeout is 30 seconds, and read and write timeouts are 120 seconds each;
         * initAppIdAndKey builds a new client on every call.
         */
        private fun createHttpClient(): OkHttpClient {
            // 构建 OkHttpClient
            return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build()
        }
    }
}
