package app.calredex.info;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

/**
 * A song's fee fields copied into one place (BelriVikInfoFactory fills it from the song and file
 * types), read by the fee checks: charge is the privilege flags, failProcess and payType the fee
 * and split flags.
 */
public class FeeInfo {
    public int charge;
    public int failProcess;
    public int payType;
    public String belriVikType;
    public int oldCpy;
    public boolean audiobook;
    public int freeForAd;
    public MusicTransParamEnenty transParam;
    public int buyTotal;
    /** The queueing wrapper's initiator info; 0 = none. */
    public int initiator;
}
