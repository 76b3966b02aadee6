package com.zaltatro.android.shortvideo.ringtone.helper;

/**
 * 回调接口
 */
public interface RingtonePlayHelper$Callback {
}
