/*
 * Holds download options as public int fields. When built by the no-arg constructor, beginCount
 * and nextCount start at 100, resumeMax at 500, firstStartCount at 1000, restartCount at 300, and
 * every other field at 0.
 */
package com.zaltatro.common.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class DownloadOptConfig implements PtcBaseEntity {
    public int openMid = 0;
    public int openMid2 = 0;
    public int openMid3 = 0;
    public int beginCount = 100;
    public int nextCount = 100;
    public int resumeMax = 500;
    public int firstStartCount = 1000;
    public int restartCount = 300;
    public int closeTip = 0;
    public int closeClear = 0;
    public int closeStartState = 0;
    public int closeFixQuality = 0;
    public int checkUpload = 0;
    public int closeAddBcOpt = 0;
    public int optGetTask = 0;
}
