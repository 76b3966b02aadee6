/*
 * Callback that supplies the local music and radio name for a deletion job and is told when the
 * job ends.
 */
package com.zaltatro.common.audiobook.api;

import com.zaltatro.android.common.entity.LocalMusic;

public interface ILBookLocalRadioDelCallback {

    //获取下载音乐队列
    LocalMusic[] getLocalMusics();

    //所属电台名
    String getRadioName();

    //删除任务完成
    void onDeleteFinished(boolean isAll);
}
