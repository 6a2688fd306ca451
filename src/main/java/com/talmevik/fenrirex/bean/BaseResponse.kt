package com.talmevik.fenrirex.bean

import com.google.gson.annotations.SerializedName

/** The cloud data server's answer: a positive code is success, data is the payload. */
class BaseResponse<T> {
    @SerializedName("data")
    private var data: T? = null

    @SerializedName("code")
    private var code = 0

    @SerializedName("msg")
    private var msg: String? = null

    fun a(): T? = data

    fun b(): Int = code

    fun c(): String? = msg
}
