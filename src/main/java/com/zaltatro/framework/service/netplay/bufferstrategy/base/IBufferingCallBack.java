/*
 * Callback contract for buffering: one method reports a state with an object and time, the other
 * reports progress.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy.base;

/**
 * @Description: 缓冲状态回调接口
 */
public interface IBufferingCallBack {


    void onBufferState(int state, Object obj, long time);

    void onBufferProgress(int buffer, long position, long result, Object object);

}
