/*
 * Holds one mutable set of audio output values: profile name, device label, sample rate, bit
 * depth, format type, volume, codec, route and channel count, each with a plain getter and setter.
 * No setter checks its argument, and createDefault is the only code here that puts a non-zero or
 * non-null value in place.
 */
package app.audio.settings;

public class AudioSettings {

    public String getProfileName() {
        return profileName;
    }

    public String getDeviceLabel() {
        return deviceLabel;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    private String profileName;

    private String deviceLabel;

    private int sampleRate;

    private int bitDepth;

    /**
     * A plain constructor leaves this at 0, while createDefault sets -1, so the two starting
     * states can be told apart by this field.
     */
    private int formatType;

    private int volume;

    private String codecName;

    private String routeName;

    private int channelCount;

    /**
     * Only the format type (-1) and a fixed device label are set here. Sample rate, bit depth,
     * volume and channel count stay 0, and the profile, codec and route names stay null until a
     * setter runs.
     */
    public static AudioSettings createDefault() {
        AudioSettings audioSettings = new AudioSettings();
        audioSettings.setFormatType(-1);
        audioSettings.setDeviceLabel("手机默认");
        return audioSettings;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getRouteName() {
        return routeName;
    }

    public int getFormatType() {
        return formatType;
    }


    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setDeviceLabel(String deviceLabel) {
        this.deviceLabel = deviceLabel;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

}
