package com.zaltatro.common.module.ringtone.model;

import android.os.Parcelable;

import com.zaltatro.android.norrovel.entity.SongEntity;

import analytics.EventReporter;

/**
 * A video ringtone as the ringtone apply tasks (app.ringtone2) read it: the video file, its ids,
 * the clip range, the cover, where it came from and the report builder.
 */
public interface IVideoRingtone extends Parcelable {
    String getVideoPath();

    String getId();

    int getVideoSource();

    int getResourceType();

    String getNetCover();

    long getEvleLioId();

    long getOriginalEvleLioId();

    long getClipStartTime();

    long getClipEndTime();

    long getKugouMvId();

    String getKugouTagId();

    String getKugouVideoId();

    String getRingVideoId();

    EventReporter.EventParams getP3JsonBuilder();

    SongEntity getChargeCustomSongEntity();

    long getProcessCost();

    boolean isSupportAIMusic();
}
