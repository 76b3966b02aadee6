package com.zaltatro.android.musicscore.manager;

/**
 * 水印二维码图片接口
 */
public interface MusicScoreWaterMarkManager$IWaterMakerBmpCallBack {
}
