package com.zaltatro.ktv.plugin;

/**
 * 录制视频的预览页
 */
public interface IKtvRecordVideoPlayDelegate {
}
