package audioeffect;

/**
 * Effect state of a party-play device: which effect channels are on (bit i = channel/effect i,
 * the mask the host sends to its clients), the surround site this device plays and the surround
 * mode.
 */
public class AudioEffectController {

    private int effectMask;
    private int surroundSite;
    private int surroundMode;

    public synchronized boolean isEffectEnabled(int index) {
        return ((effectMask >> index) & 0x01) != 0;
    }

    public synchronized void setEffectEnabled(int index, boolean enabled) {
        if (enabled) {
            effectMask |= 1 << index;
        } else {
            effectMask &= ~(1 << index);
        }
    }

    public boolean isChannelEnabled(int channel) {
        return isEffectEnabled(channel);
    }

    /** The channel this device plays is switched on or off. */
    public void setChannel(int channel, boolean enabled) {
        setEffectEnabled(channel, enabled);
    }

    /** This device plays the given surround site, its channel on or off. */
    public synchronized void setChannelSurround(int surround, boolean channelEnabled) {
        surroundSite = surround;
        setEffectEnabled(surround, channelEnabled);
    }

    public synchronized void setSurround(int mode) {
        surroundMode = mode;
    }

    public synchronized int getEffectMask() {
        return effectMask;
    }
}
