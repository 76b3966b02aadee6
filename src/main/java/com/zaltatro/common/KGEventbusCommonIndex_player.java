/*
 * Uses the same scheme as the common index: a HashMap filled once at class load and then looked up
 * by exact subscriber class.
 */
package com.zaltatro.common;

import android.util.Log;

import app.event.ForegroundChangeEvent;

import app.climax.ClimaxSelectSongManager;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.meta.SimpleSubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfoIndex;
import de.greenrobot.event.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Event bus subscriber index with a single entry: ClimaxSelectSongManager receives ForegroundChangeEvent
 * on the main thread.
 */
public class KGEventbusCommonIndex_player implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        long startTime = System.currentTimeMillis();
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag and the MAIN mode match the common index's entries, so the handler runs on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(ClimaxSelectSongManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", ForegroundChangeEvent.class, ThreadMode.MAIN),
        }));

        // Logs under the same EventbusInit tag as the other index, so each index's build time
        // appears as its own line.
        Log.i("EventbusInit", "init index cost:" + String.valueOf(System.currentTimeMillis() - startTime));
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: any class other than ClimaxSelectSongManager, including its
        // subclasses, gets null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
