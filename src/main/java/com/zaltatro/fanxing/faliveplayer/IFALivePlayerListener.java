package com.zaltatro.fanxing.faliveplayer;

/**
 * IFALivePlayerListener
 * <p>
 * 直播播放器
 *
 */
public interface IFALivePlayerListener {

}
