/*
 * Contract for a list of opus sources: fetch the list, play one by position, and report whether
 * playback is running.
 */
package com.zaltatro.ktv.android.song.adapter;

import ktvopus.KtvOpusSource;

import java.util.List;

public interface KtvGenericOpusListPlay {
    public List<KtvOpusSource> getOpusList();
    public void playAt(int pos);
    public boolean isPlaying() ;
}
