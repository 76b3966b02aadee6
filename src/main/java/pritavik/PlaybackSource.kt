package pritavik

/**
 * Where a singer playback request (PritaVikRequest.entry) comes from.
 */
enum class PlaybackSource {
    SINGER_HEADER,
    SINGER_SONG,
    SEARCH_DIRECT
}
