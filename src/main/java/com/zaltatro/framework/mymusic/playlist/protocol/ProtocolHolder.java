/*
 * Declares a final class with no fields or methods of its own.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

public final class ProtocolHolder {
}
