package com.zaltatro.ktv.record;

/**
 * 录制的美颜滤镜下载
 */
public interface IKtvDownLoadEffectCallback {
}
