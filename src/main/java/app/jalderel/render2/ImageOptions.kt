package app.jalderel.render2

/**
 * The image the renderer asks the image adapter for: its url (assets://, file://, a base64 data url,
 * http(s)://, res://) and the size of the view that shows it.
 */
class ImageOptions(var url: String, val width: Int, val height: Int) {
    val isBase64: Boolean get() = url.startsWith("data:")
    val isAsset: Boolean get() = url.startsWith("assets://")
    val isFile: Boolean get() = url.startsWith("file://")
    val isNetwork: Boolean get() = url.startsWith("http://") || url.startsWith("https://")
}
