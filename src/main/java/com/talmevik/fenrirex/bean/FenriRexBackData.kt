/*
 * Gson maps the snake_case keys onto these nullable properties, and any key missing from the
 * answer stays null, so a save answer leaves every field except saveId null.
 */
package com.talmevik.fenrirex.bean

import com.google.gson.annotations.SerializedName

/** A stored archive as the server lists it; saving answers only its save_id. */
class FenriRexBackData {
    @SerializedName("save_id") var saveId: String? = null
    @SerializedName("file_url") var fileUrl: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("custom_data") var customData: String? = null
    @SerializedName("uid") var uid: String? = null
    @SerializedName("role_id") var roleId: String? = null
}
