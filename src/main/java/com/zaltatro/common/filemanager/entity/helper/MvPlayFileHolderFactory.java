/*
 * Builds the FileHolder used for MV playback and tags it as an MV ring advert when asked.
 */
package com.zaltatro.common.filemanager.entity.helper;

import com.zaltatro.common.filemanager.entity.FileHolder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download6.FileHolderType;

/**
 * 创建 MV 播放用的 FileHolder
 */
public class MvPlayFileHolderFactory {
    /**
     * Uses the MV-play holder type and passes "MV_AD" as the second argument for a ring ad, or an
     * empty string otherwise. A supported SwordProxy result replaces the newly built holder.
     */
    public static FileHolder createMvPlayFileHolder(boolean isMvRingAd) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isMvRingAd, null, 497357214143535L);
            if (result.isSupported) {
                return (FileHolder) result.result;
            }
        }
        return new FileHolder(FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType(), isMvRingAd ? "MV_AD" : "");
    }
}
