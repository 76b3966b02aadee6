package app.ptl.model

/**
 * Where a downloadable library / model package lives: the local directory it unpacks into, the
 * url of its zip and the zip's MD5.
 */
class LocalModelInfo(val path: String, val assetFile: String, val assetMD5: String) {
    /** The local directory (SoDownloadBase's name for path). */
    val downloadDir: String
        get() = path

    /** The zip's url. */
    val downloadUlr: String
        get() = assetFile

    /** The zip's MD5. */
    val md5: String
        get() = assetMD5
}
