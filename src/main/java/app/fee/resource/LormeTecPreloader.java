/*
 * Connects the fee voice package URL from FeeLormeTecModeManager to LormeTecDownloader, either
 * starting its download or reading back the path of the completed copy.
 */
package app.fee.resource;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.braleren.FeeLormeTecModeManager;

/**
 * 语音包的预下载和本地路径查询。
 */
public class LormeTecPreloader {

    /**
     * 启动语音包下载。
     * 如果已下载过相同 URL 则跳过。
     */
    public static void prefetchVoiceFile() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 382634342527008L).isSupported) {
            return;
        }
        // The URL is read on each call, so a changed URL starts a separate job keyed by the new
        // URL.
        LormeTecDownloader.downloadVoiceFile(FeeLormeTecModeManager.getFeeVoiceUrl());
    }

    /** 查询已下载的语音包本地路径，未下载或下载失败返回 null。 */
    public static String getVoiceFilePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 382638637494305L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return LormeTecDownloader.findDownloadedFile(FeeLormeTecModeManager.getFeeVoiceUrl());
    }
}
