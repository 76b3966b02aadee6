/*
 * Holds one data-collection channel: its name, the cache adapter, sender adapter and sender that
 * handle its data, and enabled and immediate flags fixed at construction. Only reported can change
 * later, through setReported.
 */
package datacollect;

import com.zaltatro.datacollect.base.CacheAdapter;
import com.zaltatro.datacollect.base.Sender;
import com.zaltatro.datacollect.base.SenderAdapter;

public class ChannelConfig {


    /**
     * Has no getter; code in the datacollect package reads the field directly.
     */
    String name;
    CacheAdapter cacheAdapter;
    SenderAdapter senderAdapter;
    Sender sender;
    boolean enabled;
    boolean immediate;
    /**
     * Starts false; ChannelRegistry sets it true for channel "2" when it creates that channel.
     */
    boolean reported = false;


    public ChannelConfig(String channelName, CacheAdapter cacheStorageAdapter, SenderAdapter dataCleanerAdapter,
                         Sender httpSender, boolean channelEnabled, boolean flushImmediately) {
        this.name = channelName;
        this.cacheAdapter = cacheStorageAdapter;
        // The dataCleanerAdapter argument is what getSenderAdapter returns.
        this.senderAdapter = dataCleanerAdapter;
        this.sender = httpSender;
        this.enabled = channelEnabled;
        this.immediate = flushImmediately;
    }



    public CacheAdapter getCacheAdapter() {
        return cacheAdapter;
    }

    public Sender getSender() {
        return sender;
    }

    public SenderAdapter getSenderAdapter() {
        return senderAdapter;
    }

    public boolean isImmediate() {
        return immediate;
    }


    public boolean isReported() {
        return this.reported;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public void setReported(boolean value) {
        this.reported = value;
    }



}
