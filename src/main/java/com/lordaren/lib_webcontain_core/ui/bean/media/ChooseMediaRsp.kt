package com.lordaren.lib_webcontain_core.ui.bean.media

/** The chosen media: its type ("image" / "video") and the file it was saved to. */
class ChooseMediaRsp {
    var type: String? = null
    var tempFile: ChooseMediaInfo? = null
}
