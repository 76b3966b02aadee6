package com.zaltatro.svplayer;

/**
 * What a player view is told to play (SVPlayerView.setDataSource): the video path or url, its id
 * and hash, the business module id, and whether to decode in hardware and to demux with the
 * platform MediaExtractor.
 */
public class DataSource {
    private String path;
    private String videoId;
    private String hash;
    private int moduleId;
    private boolean useHardware;
    private boolean useMediaExtractor;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isUseHardware() {
        return useHardware;
    }

    public void setUseHardware(boolean useHardware) {
        this.useHardware = useHardware;
    }

    public boolean isUseMediaExtractor() {
        return useMediaExtractor;
    }

    public void setUseMediaExtractor(boolean useMediaExtractor) {
        this.useMediaExtractor = useMediaExtractor;
    }
}
