package channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The channel written into an APK: the "channel" value and the other values beside it.
 */
public class ApkChannelInfo {

    public static final String CHANNEL_KEY = "channel";

    private final String channel;
    private final Map<String, String> extraInfo;

    public ApkChannelInfo(@Nullable String channel, @Nullable Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo == null ? new HashMap<String, String>() : new HashMap<String, String>(extraInfo);
    }

    /**
     * Splits a value map into the channel and the rest.
     */
    @NonNull
    public static ApkChannelInfo fromMap(@NonNull Map<String, String> map) {
        Map<String, String> extra = new HashMap<String, String>(map);
        String channel = extra.remove(CHANNEL_KEY);
        return new ApkChannelInfo(channel, extra);
    }

    @Nullable
    public String getChannel() {
        return channel;
    }

    @NonNull
    public Map<String, String> getExtraInfo() {
        return Collections.unmodifiableMap(extraInfo);
    }

    @Override
    public String toString() {
        return "ApkChannelInfo{channel=" + channel + ", extra=" + extraInfo + "}";
    }
}
