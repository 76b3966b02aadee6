package radio;

import com.zaltatro.android.common.entity.Channel;

import app.user.CommonEnvManager;

/**
 * The radio channel the player plays from: the channel kept in CommonEnvManager, and the id of the
 * channel the restored queue belongs to.
 */
public class RadioChannelHolder {
    private static volatile int currentChannelId;

    public static Channel getCurrentChannel() {
        return CommonEnvManager.getChannel();
    }

    public static void setCurrentChannelId(int channelId) {
        currentChannelId = channelId;
    }

    /** The current channel, for the player service. */
    public static Channel getChannelInfo() {
        return getCurrentChannel();
    }
}
