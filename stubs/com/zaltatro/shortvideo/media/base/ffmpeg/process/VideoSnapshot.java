// Stand-in for the short-video media engine (native media library, not rebuilt here): the engine's video frame snapshot task (only its name is used here).
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

public class VideoSnapshot {
}
