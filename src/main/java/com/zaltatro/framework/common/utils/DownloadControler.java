package com.zaltatro.framework.common.utils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.entity.AudioQuality;

import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a download selection before it is queued: charged songs (charge > 0) need a valid VIP
 * user. Without one the selection is split into the free songs and the VIP-only songs and handed
 * to onVipRequired; otherwise every song goes to onValidated at the chosen quality.
 */
public class DownloadControler {

    public interface IValidateCallback {
        void onVipRequired(KGSong[] song, KGSong[] vipsong, AudioQuality quality);

        void onValidated(KGSong[] song, AudioQuality quality);

        void onValidateError(String tips);
    }

    /** Confirmation of the download-free prompt: download the songs that need no VIP. */
    public interface IOKDownloadFreeCallback {
        void onOKClick();
    }

    private static volatile DownloadControler instance;

    public static DownloadControler getInstance() {
        if (instance == null) {
            synchronized (DownloadControler.class) {
                if (instance == null) {
                    instance = new DownloadControler();
                }
            }
        }
        return instance;
    }

    public void validate(KGSong[] songs, AudioQuality quality, IValidateCallback callback) {
        if (callback == null) {
            return;
        }
        if (songs == null || songs.length == 0) {
            callback.onValidateError("没有可下载的歌曲");
            return;
        }
        if (CommonEnvManager.isVipUserValid()) {
            callback.onValidated(songs, quality);
            return;
        }
        List<KGSong> free = new ArrayList<>();
        List<KGSong> vip = new ArrayList<>();
        for (KGSong song : songs) {
            if (song != null && song.getCharge() > 0) {
                vip.add(song);
            } else if (song != null) {
                free.add(song);
            }
        }
        if (vip.isEmpty()) {
            callback.onValidated(free.toArray(new KGSong[0]), quality);
        } else {
            callback.onVipRequired(free.toArray(new KGSong[0]), vip.toArray(new KGSong[0]), quality);
        }
    }
}
