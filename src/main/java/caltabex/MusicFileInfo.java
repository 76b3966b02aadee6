package caltabex;

/**
 * What the cloud drive made of one uploaded local song: the song as sent (name, artist, ext, ids,
 * hash), the ids the cloud answered with and whether the cloud changed any of name, artist or ext
 * (modified), plus the figures of the synced file that the upload result trace reports (quality,
 * duration, bitrate, extension, whether it went to the cloud, file count and size).
 */
public class MusicFileInfo {

    public boolean modified;

    public String artistName;
    public String trackName;
    public long mixId;
    public String hashValue;
    public long audioId;
    public String extName;

    public long cloudMixId;
    public long cloudAudioId;

    public int quality;
    public long duration;
    public int bitrate;
    public String extension;
    public boolean isCloud;
    public int fileCount;
    public long fileSize;
}
