package eqchain;

import app.audiobook.quality.AudioBookQualityUtils;

/**
 * An audiobook sound quality (its bit code) as far as entitlement goes: the four audiobook
 * qualities (PAOV, ACAPPELLA, ATMOS, AI_LLM) are VIP ones and so restricted; a code that names
 * none of them (0, a plain song quality) carries no restriction.
 */
public class ChannelHelper {
    private final long quality;

    private ChannelHelper(long quality) {
        this.quality = quality;
    }

    public static ChannelHelper forQuality(long quality) {
        return new ChannelHelper(quality);
    }

    public boolean isRestricted() {
        return AudioBookQualityUtils.getQualityByCode(quality) != null;
    }
}
