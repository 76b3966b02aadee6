/*
 * Bundles a privilege check for a batch of songs: the CHECK_FROM code saying where the check
 * started, a copy of the songs, a PrivilegeResult2 and a ReportContext.
 */
package com.zaltatro.android.caltabex.bean;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.caltabex.procotol.CaltaBexCheckPrivilegeProtocol;

import app.caltabex.ReportContext;

import java.util.ArrayList;
import java.util.List;

public class CheckPrivilegeEvent {
    private List<KGMusic> musicList;

    /**
     * Source codes 1 to 4: cloud, favourites, playlist and filter.
     */
    public @interface CHECK_FROM {
        int from_cloud = 1;
        int from_fav = 2;
        int from_playlist = 3;
        int from_filter = 4;
    }

    private int from;

    private ReportContext callback;
    private CaltaBexCheckPrivilegeProtocol.PrivilegeResult2 protocol;

    public CheckPrivilegeEvent(@CHECK_FROM int from, List<KGMusicForUI> musicList,
                               CaltaBexCheckPrivilegeProtocol.PrivilegeResult2 privilegeResult2, ReportContext reportContext) {
        this.protocol = privilegeResult2;
        // The songs are copied into a new list, so later changes to the caller's list do not reach
        // the event. A null list throws at size().
        this.musicList = new ArrayList<>(musicList.size());
        this.musicList.addAll(musicList);
        this.from = from;
        this.callback = reportContext;
    }
}
