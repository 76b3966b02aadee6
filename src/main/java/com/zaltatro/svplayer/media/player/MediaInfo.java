package com.zaltatro.svplayer.media.player;

import com.zaltatro.svplayer.media.annotations.CalledByNative;

/**
 * The decoded stream's format that the native ffmpeg decoder reports on a format change
 * (SVFfmpegDecoder.MediaInfoCallback). No code of the tree reads a member of it, so it declares none.
 */
@CalledByNative
public class MediaInfo {
}
