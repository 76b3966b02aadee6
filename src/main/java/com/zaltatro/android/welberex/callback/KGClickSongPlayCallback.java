package com.zaltatro.android.welberex.callback;

/**
 * 想要通知听友房模块界面中点击音乐或歌词了，请使用该接口 KGClickSongPlayCallback.
 */
public interface KGClickSongPlayCallback {
}
