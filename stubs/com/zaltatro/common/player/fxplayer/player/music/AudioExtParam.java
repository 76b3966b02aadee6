// Stand-in for the fx player engine's accompaniment parameter (its fields are read by the native
// player, which is not here): a type only; callers pass it through to FxMusicPlayerJNI.
package com.zaltatro.common.player.fxplayer.player.music;

public class AudioExtParam {
}
