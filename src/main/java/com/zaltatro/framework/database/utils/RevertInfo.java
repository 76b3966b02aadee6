/*
 * Holds a song's display, artist and track names both before and after an update, together with
 * the song's sid. Together the two sets record one change to that song's names.
 */
package com.zaltatro.framework.database.utils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.common.entity.KGMusic;

class RevertInfo implements INotObfuscateEntity {

    // data used to revert the info
    long id;
    String oldDisplayName;
    String oldArtistName;
    String oldTrackName;

    // newly updated info
    String newDisplayName;
    String newArtistName;
    String newTrackName;

    /**
     * The old values are read from the KGMusic at construction, using the raw artist and track
     * names. The new values are taken as passed in.
     */
    RevertInfo(KGMusic music, String newDisplayName, String newArtistName, String newTrackName) {
        this.id = music.getSid();

        this.oldDisplayName = music.getDisplayName();
        this.oldArtistName = music.getRawArtistName();
        this.oldTrackName = music.getRawTrackName();

        this.newDisplayName = newDisplayName;
        this.newArtistName = newArtistName;
        this.newTrackName = newTrackName;
    }

    @Override
    public String toString() {
        return "RevertInfo{" +
                "id=" + id +
                ", oldDisplayName='" + oldDisplayName + '\'' +
                ", oldArtistName='" + oldArtistName + '\'' +
                ", oldTrackName='" + oldTrackName + '\'' +
                ", newDisplayName='" + newDisplayName + '\'' +
                ", newArtistName='" + newArtistName + '\'' +
                ", newTrackName='" + newTrackName + '\'' +
                '}';
    }
}
