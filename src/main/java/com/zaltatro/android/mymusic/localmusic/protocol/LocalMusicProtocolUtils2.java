/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

public final class LocalMusicProtocolUtils2 {
}
