/*
 * Adds no behaviour: it passes a track list and a bundle straight to the FeeDownloadTask
 * constructor.
 */
package com.zaltatro.framework.valrenix;

import android.os.Bundle;

import com.zaltatro.android.common.entity.KGSong;

import java.util.ArrayList;

public class CloudPlaylistManager extends FeeDownloadTask {
    public CloudPlaylistManager(ArrayList<KGSong> tracks,Bundle bundle) {
        super(tracks,bundle);
    }


}
