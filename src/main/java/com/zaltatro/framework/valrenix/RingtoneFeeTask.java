package com.zaltatro.framework.valrenix;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;

import java.util.ArrayList;
import java.util.List;

import app.task2.LoadableHolder;

/**
 * Fee check before a song is made a ringtone (ValreNixLauncher.startRingtoneFees): the song's file
 * is downloaded for the ringtone, so the task is a one-song download. The song passes without
 * payment only when it carries neither the fee bit 0x8 nor bit 0x1 of its charge, the same test
 * SongPermissionChecker grants a ringtone by; any other song needs payment.
 */
public class RingtoneFeeTask extends AbstractSongFeeTask {
    protected KGSong song;
    /** Download the file straight away once the check passes. */
    protected boolean directDownload;
    /** Replace the old song's lyric file with the new one's. */
    protected boolean replaceLrcForOld;

    public RingtoneFeeTask(KGSong song) {
        this.song = song;
        FeeTaskInfo info = new FeeTaskInfo();
        info.setDescription("download");
        info.setCount(1);
        info.setType("Download");
        setTaskInfo(info);
        if (song != null) {
            setName(song.getSource());
        }
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public void setReplaceLrcForOld(boolean replaceLrcForOld) {
        this.replaceLrcForOld = replaceLrcForOld;
    }

    @Override
    public boolean checkAvailable() {
        if (song == null) {
            return false;
        }
        int charge = song.getCharge();
        return BelriVikUtils.isNotFlag8(charge) && !BelriVikUtils.isBit1Set(charge);
    }

    /**
     * The one song, as a single holder.
     */
    @Override
    public List<LoadableHolder<KGSong>> fetchGoods() {
        List<LoadableHolder<KGSong>> list = new ArrayList<>();
        if (song != null) {
            list.add(new LoadableHolder<>(song));
        }
        return list;
    }
}
