package app.playback3

/**
 * kgAuth may be null, and getKgAuth returns it unchanged.
 */
class KgAuthHolder(private var kgAuth: String?) {

    // KgAuthHolder: holds a KG auth string.
    fun getKgAuth(): String? = kgAuth
}
