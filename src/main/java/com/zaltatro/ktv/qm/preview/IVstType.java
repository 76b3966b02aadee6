package com.zaltatro.ktv.qm.preview;

/**
 * 录音的效果类型
 */
public interface IVstType {
}
