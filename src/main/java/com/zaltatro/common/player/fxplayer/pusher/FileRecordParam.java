package com.zaltatro.common.player.fxplayer.pusher;

/**
 * Parameters of a microphone recording to file, passed to the native pusher as they are by
 * LivePusher/ThridPusher.startRecordMicrophone. No caller in the tree sets a field of it.
 */
public class FileRecordParam {
}
