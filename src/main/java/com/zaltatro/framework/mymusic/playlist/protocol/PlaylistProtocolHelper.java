/*
 * Declares a final class with no members, holding no state or behaviour.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

public final class PlaylistProtocolHelper {
}
