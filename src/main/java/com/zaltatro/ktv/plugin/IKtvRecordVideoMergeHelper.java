package com.zaltatro.ktv.plugin;

/**
 * 录制视频的合成工具
 */
public interface IKtvRecordVideoMergeHelper {
}
