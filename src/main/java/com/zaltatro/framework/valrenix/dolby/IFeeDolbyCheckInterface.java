package com.zaltatro.framework.valrenix.dolby;

/**
 * 收费杜比播放相关接口
 */
public interface IFeeDolbyCheckInterface {
}
