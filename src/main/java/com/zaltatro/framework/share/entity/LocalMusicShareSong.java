/*
 * Wraps a local file as a shareable song: fromKGFile builds a LocalMusic around the given KGFile,
 * copies its file id, sets the flagged and ready flags, and stores the result for getLocalMusic.
 */
package com.zaltatro.framework.share.entity;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.entity.KGFile;

public class LocalMusicShareSong extends ShareSong {
    private LocalMusic localMusic = null;

    /**
     * The KGFile must be non-null, because its file id is read directly.
     */
    public static LocalMusicShareSong fromKGFile(KGFile mKGFile) {
        LocalMusic tmpLocalMusic = new LocalMusic();
        tmpLocalMusic.setKgFile(mKGFile);
        tmpLocalMusic.setFileId(mKGFile.getFileId());
        tmpLocalMusic.setFlagged(true);
        tmpLocalMusic.setReady(true);

        LocalMusicShareSong localMusicShareSong = new LocalMusicShareSong();
        localMusicShareSong.localMusic = tmpLocalMusic;

        return localMusicShareSong;
    }

    public LocalMusic getLocalMusic() {
        return localMusic;
    }
}
