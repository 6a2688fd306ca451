package com.talmevik.fenrirex.bean

/**
 * One archive's request fields. CloudGameDataService reads them as a..m; the FN adapter sets them
 * by name. j and l are local paths of the archive and cover files.
 */
class FenriRexData {
    @set:JvmName("setUid") var a = ""
    @set:JvmName("setRoleId") var b = ""
    @set:JvmName("setSaveId") var c = ""
    @set:JvmName("setCustomData") var d = ""
    @set:JvmName("setCustomName") var e = ""
    @set:JvmName("setNamespace") var f = ""
    @set:JvmName("setFileLocalName") var g = ""
    @set:JvmName("setFileFormat") var h = ""
    @set:JvmName("setDescription") var i = ""
    @set:JvmName("setArchiveFile") var j = ""
    @set:JvmName("setCoverLocalName") var k = ""
    @set:JvmName("setCoverFile") var l = ""
    @set:JvmName("setState") var m = ""
}
