package com.talmevik.fenrirex.bean

import com.google.gson.annotations.SerializedName

/**
 * One archive's request fields. The FN adapter sets them and CloudGameDataService sends them.
 * archiveFile and coverFile are local paths of the archive and cover files. removeArchive parses
 * its reply's data into this class with Gson, so the fields keep the JSON names a..m they had.
 */
class FenriRexData {
    @SerializedName("a") var uid = ""
    @SerializedName("b") var roleId = ""
    @SerializedName("c") var saveId = ""
    @SerializedName("d") var customData = ""
    @SerializedName("e") var customName = ""
    @SerializedName("f") var namespace = ""
    @SerializedName("g") var fileLocalName = ""
    @SerializedName("h") var fileFormat = ""
    @SerializedName("i") var description = ""
    @SerializedName("j") var archiveFile = ""
    @SerializedName("k") var coverLocalName = ""
    @SerializedName("l") var coverFile = ""
    @SerializedName("m") var state = ""
}
