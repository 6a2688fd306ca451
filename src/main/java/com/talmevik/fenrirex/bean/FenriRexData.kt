/*
 * Plain mutable holder. Every field is a non-null String that starts empty, so callers never see
 * null but cannot tell an unset field from an empty one.
 */
package com.talmevik.fenrirex.bean

/**
 * One archive's request fields. The FN adapter sets them and CloudGameDataService sends them.
 * archiveFile and coverFile are local paths of the archive and cover files.
 */
class FenriRexData {
    var uid = ""
    var roleId = ""
    var saveId = ""
    var customData = ""
    var customName = ""
    var namespace = ""
    var fileLocalName = ""
    var fileFormat = ""
    var description = ""
    var archiveFile = ""
    var coverLocalName = ""
    var coverFile = ""
    var state = ""
}
