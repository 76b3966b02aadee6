package com.zaltatro.framework.valrenix;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;

/**
 * Ringtone fee check for a song whose ringtone is made from a given file of it
 * (ValreNixLauncher.startRingtoneFeesV2); the check itself is RingtoneFeeTask's.
 */
public class FileRingtoneFeeTask extends RingtoneFeeTask {
    /** The file the ringtone is made from. */
    protected KGFile file;

    public FileRingtoneFeeTask(KGSong song, KGFile file) {
        super(song);
        this.file = file;
    }
}
