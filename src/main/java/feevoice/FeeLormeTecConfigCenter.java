package feevoice;

/**
 * Config of the voice ad (lorme tec) tips. getVoiceTipFrequency is the most voice tips allowed
 * (FeeVoiceFrequencyUtils makes "0#count" of it for config id 267). No config for it is known, so
 * it is 0: the frequency check then fails and no voice tip is shown.
 */
public class FeeLormeTecConfigCenter {

    private static final FeeLormeTecConfigCenter INSTANCE = new FeeLormeTecConfigCenter();

    public static FeeLormeTecConfigCenter getInstance() {
        return INSTANCE;
    }

    public int getVoiceTipFrequency() {
        return 0;
    }
}
