/*
 * Implements the same index interface with an empty map: the static block only times and logs an
 * empty run, so getSubscriberInfo returns null for every class.
 */
package com.zaltatro.common;

import android.util.Log;

import de.greenrobot.event.meta.SubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfoIndex;

import java.util.HashMap;
import java.util.Map;

public class KGEventbusPlayerIndex_player implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX =
            new HashMap<Class<?>, SubscriberInfo>();

    static {
        long begin = System.currentTimeMillis();

        long end = System.currentTimeMillis() - begin;
        Log.i("EventbusInit", "init index cost:" + end);
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The map is empty, so this always yields null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
