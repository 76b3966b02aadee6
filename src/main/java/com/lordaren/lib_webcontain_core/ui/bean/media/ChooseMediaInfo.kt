package com.lordaren.lib_webcontain_core.ui.bean.media

/**
 * One chosen file: its path (a file path or a content uri), type ("image" / "video"), format
 * (mime type) and where it came from ("album" / "camera").
 */
class ChooseMediaInfo {
    var tempFilePath: String? = null
    var fileType: String? = null
    var fileFormat: String? = null
    var fromType: String? = null
}
