package com.zaltatro.common.module.ringtone.torberio.apm;

import com.zaltatro.common.module.ringtone.model.IVideoRingtone;

/**
 * What the video ringtone APM records report about the ringtone being set (TorbeRioApmHelper):
 * its id, where the video came from, whether it is a local video (source 1, the one
 * VideoRingtoneProcessorFactory hands to the local processor) and the mix id of its song.
 */
public class TorbeRioApmEntity {
    private final String uniqueId;
    private final int videoSource;
    private final boolean localFile;
    private final long songMixId;

    public TorbeRioApmEntity(IVideoRingtone ringtone) {
        this.uniqueId = ringtone.getId();
        this.videoSource = ringtone.getVideoSource();
        this.localFile = ringtone.getVideoSource() == 1;
        this.songMixId = ringtone.getEvleLioId();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public long getSongMixId() {
        return songMixId;
    }
}
