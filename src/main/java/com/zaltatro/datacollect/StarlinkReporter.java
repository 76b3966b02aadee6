package com.zaltatro.datacollect;

import com.zaltatro.datacollect.base.CacheAdapter;
import com.zaltatro.datacollect.base.cache.CacheManager;
import com.zaltatro.datacollect.base.cache.CacheRecord;
import com.zaltatro.datacollect.starlink.StarlinkCacheAdapter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logger.Logger2;

/**
 * Entry for Starlink events: the product's event callback (KGConfigure) sees the event first,
 * then the event is cached, off the caller's thread, for the Starlink channel to send.
 */
public class StarlinkReporter {
    private static final String TAG = "bisdk";
    private static final CacheAdapter cacheAdapter = new StarlinkCacheAdapter();
    private static final ExecutorService cacheExecutor = Executors.newSingleThreadExecutor();

    public static void report(final StarlinkEvent event) {
        if (event == null) {
            return;
        }
        KGConfigure.EventCallback callback = KGConfigure.getEventCallback(DataCollectConfig.bizId);
        if (callback != null) {
            callback.onEvent(event);
        }
        final String data = event.toCacheString();
        // An event of a product without a registered event type builds no message.
        if (data == null) {
            Logger2.debug(TAG, "[StarlinkReporter.report]no data: " + event.getEventId());
            return;
        }
        cacheExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<>();
                param.put("data", data);
                CacheRecord record = cacheAdapter.toCacheEntry(event.getEventId(), param);
                boolean saved = CacheManager.getInstance().insert(record);
                Logger2.debug(TAG, "[StarlinkReporter.report]" + event.getEventId() + " saved=" + saved);
            }
        });
    }
}
