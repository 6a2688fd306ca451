/*
 * Gson fills the three fields by their JSON names. The private setters leave them read-only to
 * Kotlin callers. code defaults to 0, and 0 is not a success.
 */
package com.talmevik.fenrirex.bean

import com.google.gson.annotations.SerializedName

/** The cloud data server's answer: a positive code is success, data is the payload. */
class BaseResponse<T> {
    @SerializedName("data")
    var data: T? = null
        private set

    @SerializedName("code")
    var code = 0
        private set

    @SerializedName("msg")
    var msg: String? = null
        private set
}
