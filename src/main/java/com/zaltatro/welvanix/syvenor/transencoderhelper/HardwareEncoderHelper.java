package com.zaltatro.welvanix.syvenor.transencoderhelper;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Decides once whether video encoding may use the device's hardware H.264 encoder. prepare() looks
 * the codecs up before an encode starts; useHardwareEncoder() answers from that lookup (and runs it
 * if prepare() was not called).
 */
public class HardwareEncoderHelper {

    private static final String MIME_AVC = "video/avc";

    private static volatile HardwareEncoderHelper instance;

    private volatile Boolean hardwareEncoderAvailable;

    private HardwareEncoderHelper() {
    }

    public static HardwareEncoderHelper getInstance() {
        if (instance == null) {
            synchronized (HardwareEncoderHelper.class) {
                if (instance == null) {
                    instance = new HardwareEncoderHelper();
                }
            }
        }
        return instance;
    }

    public void prepare() {
        if (hardwareEncoderAvailable == null) {
            hardwareEncoderAvailable = findHardwareAvcEncoder();
        }
    }

    public boolean useHardwareEncoder() {
        prepare();
        return hardwareEncoderAvailable;
    }

    private static boolean findHardwareAvcEncoder() {
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (!info.isEncoder() || !info.isHardwareAccelerated()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MIME_AVC.equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }
}
