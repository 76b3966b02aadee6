package ads;

/**
 * The reward ad video a fee-v4 play-status call is about (IFeeV4PlayVideoStatusCall); DEFAULT
 * stands for no particular video.
 */
public class AdVideoInfo {
    public static final AdVideoInfo DEFAULT = new AdVideoInfo();
}
