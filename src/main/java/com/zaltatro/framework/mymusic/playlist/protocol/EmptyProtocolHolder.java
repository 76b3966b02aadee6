/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

public final class EmptyProtocolHolder {
}
