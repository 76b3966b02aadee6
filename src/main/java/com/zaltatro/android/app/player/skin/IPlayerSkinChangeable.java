package com.zaltatro.android.app.player.skin;

/**
 * 播放详情皮肤切换相关接口
 */
public interface IPlayerSkinChangeable {
}
