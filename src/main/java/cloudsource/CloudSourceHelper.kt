package cloudsource

/**
 * Whether the songs being added to playlists come from a cloud list: the page that opens the
 * add-to-playlist dialog sets it, and the dialog stamps it on each add's CloudMusicModel.
 */
object CloudSourceHelper {
    @Volatile
    var isFromCloud: Boolean = false
}
