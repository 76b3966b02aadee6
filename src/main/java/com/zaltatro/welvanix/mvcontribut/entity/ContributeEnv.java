package com.zaltatro.welvanix.mvcontribut.entity;

import java.io.Serializable;

/**
 * State of one video contribution (publish) flow: visibility, the source and type of the
 * contributed media, the activity (competition) it takes part in, and the extra data handed on to
 * the publish request and its statistics.
 */
public class ContributeEnv implements Serializable {

    /** Whether the publish page has data to contribute (shows the contribution entry). */
    public static boolean hasPublishData = false;

    /** 1 = private, 0 = public. */
    public int is_private = 0;

    /** Source of the contributed audio (e.g. 2 = not a song of the library). */
    public int source;

    /** 1 = the video was picked, 2 = none picked. */
    public int type;

    /** Type of the activity the contribution takes part in; 0 = none. */
    public int competition;

    /** How the original publish flow was started (1 = original content). */
    public int originalLaunchType;

    /** Where the contribution page was opened from, passed on to the contribution web page. */
    public int openSource;

    /** Name of the activity type chosen. */
    public String mCurTypeName;

    /** Extra data of the entrance, passed on as is. */
    public String extra;

    /** The song is over the limit of songs that can be contributed. */
    public boolean isOutSongLimit;

    /** The user is the song's musician. */
    public boolean isMySong;

    /** Source sent to the publish service: the audio source. */
    public int getServiceSource() {
        return source;
    }

    /** Video type parameter of the publish request. */
    public int getParamVideoType() {
        return type;
    }

    /** Audio type parameter of the publish request (the audio source, as the statistics send it). */
    public int getParamAudioType() {
        return source;
    }
}
