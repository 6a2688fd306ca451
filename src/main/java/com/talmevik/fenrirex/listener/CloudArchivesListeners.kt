/*
 * Three callback contracts, for read, remove and save. Each failure gives a code and a nullable
 * message; only remove's success carries no value.
 */
package com.talmevik.fenrirex.listener

/** Reading answers the stored archives as a JSON array. */
interface ReadCloudArchivesListener {
    fun onSuccess(msg: String)
    fun onFailed(code: Int, msg: String?)
}

interface RemoveCloudArchivesListener {
    fun onSuccess()
    fun onFailed(code: Int, msg: String?)
}

/** Saving answers the new archive's save id. */
interface SaveCloudArchivesListener {
    fun onSuccess(saveId: String?)
    fun onFailed(code: Int, msg: String?)
}
