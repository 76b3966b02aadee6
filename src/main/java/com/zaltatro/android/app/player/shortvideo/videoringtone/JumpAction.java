package com.zaltatro.android.app.player.shortvideo.videoringtone;

/**
 * The pending jump of the video-ringtone pages that the short-video bridge keeps
 * (ISvBridgeInterface.saveJumpAction / jumpAction) and hands back unread. No code of the tree reads
 * a member of it, so it declares none.
 */
public class JumpAction {
}
