package com.zaltatro.fanxing.falivepush;

/**
 * IFAMusicPlayerListener
 * <p>
 * 音乐播放器
 */

public interface IFAMusicPlayerListener {

}
