package com.zaltatro.fanxing.falivepush.effect;

/**
 * IPushEffectManage
 * <p>
 * 推流 视频滤镜， 美颜，滤镜效果管理
 */

public interface IPushEffectManage {

}
