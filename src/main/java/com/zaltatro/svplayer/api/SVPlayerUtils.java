package com.zaltatro.svplayer.api;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.zaltatro.svplayer.media.utils.MineUtils;

/** Player capability queries of the short-video player. */
public class SVPlayerUtils {

    /** The device has a decoder for H.265 (video/hevc) video. */
    public static boolean isHevcSupported(Context context) {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (MineUtils.MINE_H265.equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
