package caltabex;

/**
 * The outcome of checking a song against the user's cloud drive (CaltaBex). PlaylistBridgeHandler
 * holds one; no caller reads any member of it.
 */
public class MusicCheckResult {
}
