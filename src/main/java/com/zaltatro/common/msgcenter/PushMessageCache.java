package com.zaltatro.common.msgcenter;

import com.zaltatro.common.push.entity.PushMessage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.List;

/**
 * 缓存Push消息
 */
public class PushMessageCache {
    static public volatile boolean enabled;
    static public int pendingLimit, skipLimit, skipCount;
    static final List<PushMessage> pendingMessages = new LinkedList<PushMessage>();

    /**
     * When enabled, messages must be non-null and mutable, because it may be prepended to or
     * shortened in place. Returns true when the caller has nothing left to handle now.
     */
    static public boolean bufferMessages(List<PushMessage> messages) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(messages, null, 519098337383989L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!enabled)
            return false;
        if (pendingLimit > 0) {
            // With pendingLimit 5 and 3 pending, 2 more gives 5 < 6, so all are buffered. 3 more
            // gives 6, so the 3 pending are put in front of the 3 incoming and the buffer is
            // emptied.
            if (pendingMessages.size() + messages.size() < pendingLimit + 1) {
                pendingMessages.addAll(messages);
                return true;
            } else {
                messages.addAll(0, pendingMessages);
                pendingMessages.clear();
            }
        }
        if (skipLimit > 0) {
            // Once the count reaches the limit, the first message of this batch is dropped and
            // counting restarts. If that empties the batch, it reports handled.
            if (skipCount >= skipLimit) {
                if (messages.size() > 0) {
                    messages.remove(0);
                    skipCount = 0;
                    if (messages.size() == 0)
                        return true;
                }
            } else {
                // Counts every message in the batch, so one large batch can reach the limit at
                // once.
                skipCount += messages.size();
            }
        }
        return false;
    }
}
