/*
 * Registers subscriber methods for two player classes with the EventBus in the same way as the
 * other index: a static block fills a class-keyed map once, logs the time taken, and
 * getSubscriberInfo answers lookups by exact class, returning null otherwise.
 */
package com.zaltatro.common;

import android.util.Log;

import com.zaltatro.android.app.nplayer.NPlayerModelSource;

import app.keyvalue.KeyValue2;

import app.payload.ClientType;
import app.payload.FollowPayload;

import playerevent.TrackEvent;

import app.nplayer.recommend.NPlayerSongCardPage;

import favorite.FavSuccessShowToastEvent;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.meta.SimpleSubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfoIndex;
import de.greenrobot.event.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class KGEventbusPlayerIndex_other implements SubscriberInfoIndex {
    /**
     * Filled only by the static block below, so it holds exactly two entries.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX =
            new HashMap<Class<?>, SubscriberInfo>();

    static {
        long begin = System.currentTimeMillis();
        putIndex(new SimpleSubscriberInfo(NPlayerModelSource.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", KeyValue2.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NPlayerSongCardPage.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", FollowPayload.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", TrackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", FavSuccessShowToastEvent.class, ThreadMode.POSTING, 20, false),
                new SubscriberMethodInfo("onEventMainThread", ClientType.class, ThreadMode.MAIN),
        }));

        long end = System.currentTimeMillis() - begin;
        Log.i("EventbusInit", "init index cost:" + end);
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null for any class other than the two registered above.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
