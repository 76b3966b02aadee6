package com.zaltatro.common.player.kugouplayer;

/**
 * What the player core is told about the audio it opens: the kind of source (audioType), its
 * quality and output format, cache sizes, seamless/preload switches, speed settings and the
 * sample format it is to play at. Filled by the player managers before a data source is set.
 */
public class AudioTypeInfo {

    /** Picks the play-speed algorithm for a speed value (0 stretch, 1 SoundTouch). */
    public interface PlaySpeedAlgorithmTypeGenerator {
        int genPlaySpeedAlgorithmType(int playSpeedValue, int localPlaySpeedValue);
    }

    private static volatile boolean useSoundTouch;

    /** Speed changes go through SoundTouch rather than time stretching. */
    public static boolean isUseSoundTouch() {
        return useSoundTouch;
    }

    public static void setUseSoundTouch(boolean use) {
        useSoundTouch = use;
    }

    public int audioType;
    public int quality;
    public int playtype;
    public int fd = -1;
    public int samplerate;
    public int sampleformat;
    public int channels;
    public int firstCacheSize;
    public int secondCacheSize;
    public int totalCacheSize;
    public boolean swapStream;
    public boolean isAudioBook;
    public boolean enableSeamlessPlay;
    public boolean enableNormalSeamlessPlay;
    public boolean enableQuallitySeamlessPlay;
    public boolean isQualitySeamlessPlay;
    public boolean isNormalSeamlessPlayStandby;
    public boolean enableNormalPreload;
    public boolean enableHDcacheBufferSet;
    public boolean enableSegmentCacheMode;
    public boolean enableOtherPreCacheMode;
    public boolean hasCachedSegment;

    /** Play speed (index 0) and local play speed (index 1) as the manager keeps them. */
    private int[] playSpeedCache;
    private int playSpeedAlgorithmType;
    private int playFormat;
    private int vnsSampleRate;
    private boolean useAudiofileChannels;
    private boolean saveToWavFile;
    private String saveToWavPath;
    /** How the decoded audio is saved (FileTransformManager: 1 plain transform, 2 viper HiFi). */
    private int saveToWavMode;
    /** Sleep in ms per second of audio handled (FileTransformManager: 100). */
    private int sleepMsPerSecond;

    /** Sample rate the viper natural sound effect needs its input at. */
    private static final int VNS_SAMPLE_RATE = 48000;

    public AudioTypeInfo() {
    }

    public AudioTypeInfo(int audioType, int[] playSpeedCache) {
        this(audioType, playSpeedCache, null);
    }

    public AudioTypeInfo(int audioType, int[] playSpeedCache, PlaySpeedAlgorithmTypeGenerator generator) {
        this.audioType = audioType;
        this.playSpeedCache = playSpeedCache;
        if (generator != null && playSpeedCache != null && playSpeedCache.length >= 2) {
            this.playSpeedAlgorithmType = generator.genPlaySpeedAlgorithmType(playSpeedCache[0], playSpeedCache[1]);
        } else {
            this.playSpeedAlgorithmType = useSoundTouch ? 1 : 0;
        }
    }

    public int getPlayFormat() {
        return playFormat;
    }

    public void setPlayFormat(int playFormat) {
        this.playFormat = playFormat;
    }

    public int getPlaySpeedAlgorithmType() {
        return playSpeedAlgorithmType;
    }

    public int[] getPlaySpeedCache() {
        return playSpeedCache;
    }

    /** The sample rate the natural sound effect runs at; 0 while it is off. */
    public int getVnsSampleRate() {
        return vnsSampleRate;
    }

    /** Turns the natural sound effect on or off; gives whether it is on. */
    public boolean setViperNaturalSoundEnable(boolean enable) {
        this.vnsSampleRate = enable ? VNS_SAMPLE_RATE : 0;
        return vnsSampleRate > 0;
    }

    /** Plays with the file's own channel count rather than a forced one. */
    public void setUseAudiofileChannels() {
        this.useAudiofileChannels = true;
        this.channels = 0;
    }

    public boolean isUseAudiofileChannels() {
        return useAudiofileChannels;
    }

    public boolean isSaveToWavFile() {
        return saveToWavFile;
    }

    public void setSaveToWavFile(boolean saveToWavFile) {
        this.saveToWavFile = saveToWavFile;
    }

    /** Saves the decoded audio as a WAV file at path instead of playing it, in the given save mode. */
    public void setSaveToWavFile(String path, int mode) {
        this.saveToWavFile = true;
        this.saveToWavPath = path;
        this.saveToWavMode = mode;
    }

    public void setSleepMsPerSecond(int sleepMsPerSecond) {
        this.sleepMsPerSecond = sleepMsPerSecond;
    }

    /**
     * Whether the other info opens the output the same way, so a preloaded stream can follow without
     * reopening it: same output format, sample rate, sample format, channels and natural-sound rate.
     */
    public boolean checkParaIsSample(AudioTypeInfo other) {
        return other != null
                && playFormat == other.playFormat
                && samplerate == other.samplerate
                && sampleformat == other.sampleformat
                && channels == other.channels
                && vnsSampleRate == other.vnsSampleRate
                && useAudiofileChannels == other.useAudiofileChannels;
    }

    @Override
    public String toString() {
        return "AudioTypeInfo{audioType=" + audioType + ", quality=" + quality + ", playtype=" + playtype
                + ", playFormat=" + playFormat + ", samplerate=" + samplerate + ", sampleformat=" + sampleformat
                + ", channels=" + channels + ", vnsSampleRate=" + vnsSampleRate
                + ", cache=" + firstCacheSize + "/" + secondCacheSize + "/" + totalCacheSize
                + ", swapStream=" + swapStream + ", seamless=" + enableSeamlessPlay + "/" + enableNormalSeamlessPlay
                + "/" + enableQuallitySeamlessPlay + ", qualitySeamless=" + isQualitySeamlessPlay
                + ", preload=" + enableNormalPreload + ", audioBook=" + isAudioBook + "}";
    }
}
