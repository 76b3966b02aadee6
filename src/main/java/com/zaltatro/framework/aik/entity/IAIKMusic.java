package com.zaltatro.framework.aik.entity;

/**
 * A song that may be an AIK (AI-sung) work, as the AI synthesis page link is built from it.
 */
public interface IAIKMusic {

    String getTrackName();

    String getSongNameSuffix();

    String getArtistName();

    /** The prefix shown before the singer name ("prefix: name"); the page gets the bare name. */
    String getSingerNamePrefix();

    boolean isAIKInLib();

    boolean hasAikExtraId();

    String getExtraId();

    boolean isAIK();

    long getMixId();
}
