/*
 * Declares a final class that has no declared members.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

public final class LocalMusicProtocolHelper {


}
