package com.lordaren.lib_webcontain_core.ui.bean.media

/**
 * A request to choose media: mediaType "image" or "video", sourceType "album", "camera" or "mix"
 * (the chooser over album and camera). A plain request asks for an image from the mix chooser.
 */
class ChooseMediaReq {
    var mediaType: String? = "image"
    var sourceType: String? = "mix"
}
