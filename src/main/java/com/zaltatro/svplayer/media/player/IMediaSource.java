package com.zaltatro.svplayer.media.player;

import com.zaltatro.svplayer.media.extractor.ISVExtractor;

import java.io.IOException;

/**
 * One playable source of the short-video player (UriMediaSource implements it): where it is and
 * how it is identified, how it should be played, and the extractors its audio and video tracks are
 * read through.
 */
public interface IMediaSource {

    String getSourcePath();

    String getSourceHash();

    int getMediaType();

    int getModuleId();

    boolean isUseFreeFlow();

    boolean isUseMediacodec();

    ISVExtractor getAudioExtractor() throws IOException;

    ISVExtractor getVideoExtractor() throws IOException;
}
