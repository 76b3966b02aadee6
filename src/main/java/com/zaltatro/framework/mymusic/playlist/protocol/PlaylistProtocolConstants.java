/*
 * An empty final class with no members in this package.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

public final class PlaylistProtocolConstants {
}
