package com.zaltatro.ktv.qm.preview;

/**
 * 录音Viper声音的枚举
 */
public interface IViperSoundType {
}
