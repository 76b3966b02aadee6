/*
 * Builds a fixed map of data-collection channels keyed by the ids "1", "2", "3" and "5" when the
 * single, eagerly created instance is constructed. It returns the whole map or one ChannelConfig
 * by id. Each channel gets its own cache adapter, sender adapter and sender. getChannels hands out
 * the live map, so a change made through it is seen by every other caller.
 */
package datacollect;

import com.zaltatro.datacollect.starlink.StarlinkBatchBuilder;
import com.zaltatro.datacollect.starlink.StarlinkCacheAdapter;
import com.zaltatro.datacollect.starlink.StarlinkSender;

import java.util.HashMap;

import basic.BasicCacheAdapter;
import basic.BasicSender;
import basic.BasicSenderAdapter;

public class ChannelRegistry {


    HashMap<String, ChannelConfig> channels;

    /**
     * Created at class load, so getInstance needs no locking and never returns null.
     */
    private static volatile ChannelRegistry instance = new ChannelRegistry();

    ChannelRegistry() {
        // The map must exist before initChannels puts entries into it.
        channels = new HashMap<>();
        this.initChannels();
    }


    public static ChannelRegistry getInstance() {
        return instance;
    }

    public HashMap<String, ChannelConfig> getChannels() {
        return this.channels;
    }

    /**
     * An id that was never registered, such as "4", returns null.
     */
    public ChannelConfig getChannel(String channelName) {
        return this.channels.get(channelName);
    }


    void initChannels() {
        {
            ChannelConfig basicLogConfig = new ChannelConfig("1", new BasicCacheAdapter(), new BasicSenderAdapter(),
                    new BasicSender(), true, false);
            channels.put("1", basicLogConfig);
        }
        {
            // This channel is disabled and is marked reported from the start.
            ChannelConfig performanceConfig = new ChannelConfig("2", new com.zaltatro.datacollect.apm.ApmCacheAdapter(),
                    new com.zaltatro.datacollect.apm.ApmSenderAdapter(), new com.zaltatro.datacollect.apm.ApmSender(), false, false);
            performanceConfig.setReported(true);
            channels.put("2", performanceConfig);
        }
        {
            // This is the only channel that is both enabled and immediate.
            ChannelConfig crashLogConfig = new ChannelConfig("3", new com.zaltatro.datacollect.crash.CrashCacheAdapter(),
                    new com.zaltatro.datacollect.crash.CrashSenderAdapter(), new com.zaltatro.datacollect.crash.CrashSender(), true, true);
            channels.put("3", crashLogConfig);
        }
        {
            ChannelConfig functionalDataConfig = new ChannelConfig("5", new StarlinkCacheAdapter(),
                    new StarlinkBatchBuilder(), new StarlinkSender(), true, false);
            channels.put("5", functionalDataConfig);
        }
    }
}
