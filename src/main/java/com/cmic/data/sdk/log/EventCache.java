/*
 * Keeps events whose upload failed in a FIFO queue, stored through StoreFactory as one JSON array
 * string, and later replays them. cacheEvent appends to the tail while the queue is shorter than
 * maxSize, pollEvent removes the head, and getCacheSize counts the entries. Each of these rereads
 * and rewrites the whole array, and all are synchronized on the single instance, so their
 * read-modify-write steps don't interleave. uploadCachedEvents drains the queue on a worker
 * thread, posting about one event every two seconds.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code=108)
public class EventCache {
    /**
     * The queue's capacity, 5 by default; TYRZDataAgent.setFailCacheSize accepts only 5 through
     * 30.
     */
    private volatile int maxSize = 5;
    static String getTag() {
        return tag;
    }

    private static final String tag = "com.cmic.data.sdk.log.c";

    private static volatile EventCache instance;

    static {
        SdkLoadIndicator_108.trigger();
    }

    public synchronized void cacheEvent(CachedEvent c) {

        SdkLogger.logDebug(tag, "尝试存失败请求");
        int size = getCacheSize();
        // When the queue is full, the incoming event is dropped rather than the oldest; e.g. with
        // maxSize 5 and five events stored, a sixth is discarded.
        if (size < maxSize) {
            try {
                String s = c.toJson();

                String cacheData = StoreFactory.getInstance("youshu_event_cache_file").getString("youshu_key_cachedata", "[]");

                JSONArray jsonArray = new JSONArray(cacheData);
                JSONObject jsonObject = new JSONObject(s);
                jsonArray.put(jsonObject);
                StoreFactory.getInstance("youshu_event_cache_file").putString7("youshu_key_cachedata", jsonArray.toString(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SdkLogger.logDebug(tag, "缓存已满，丢弃当前数据");
        }
    }

    public synchronized void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void uploadCachedEvents(final Context context) {
        TaskExecutor.runTask(new TaskExecutor.ExceptionHandlingTask() {
            @Override
            protected void runTask() {
                // The worker thread needs its own Looper for the CountDownTimer callbacks;
                // Looper.loop below blocks this thread to dispatch them.
                Looper.prepare();
                SdkLogger.logDebug(getTag(), "开始尝试上传失败缓存");
                int cacheSize = getCacheSize();

                if (cacheSize == 0) {
                    return;
                } else {
                    // The total time is cacheSize times 2000 ms with a tick every 2000 ms, giving
                    // roughly one poll per cached event; e.g. three cached events give a 6000 ms
                    // timer.
                    new CountDownTimer(cacheSize * 2000, 2000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each tick posts from a separate task, so network time doesn't hold
                            // up the timer; an empty string means the queue was already drained.
                            String s = EventCache.getInstance().pollEvent();
                            SdkLogger.logDebug(getTag(), "从缓存获取到的数据 json：" + s);
                            if (!TextUtils.isEmpty(s)) {
                                final CachedEvent event = new CachedEvent(s);
                                TaskExecutor.runTask(new TaskExecutor.ExceptionHandlingTask() {
                                    @Override
                                    protected void runTask() {
                                        HttpPoster.httpPost(event.getUri(), event.getTraceId(),
                                                event.getContent());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                }
                Looper.loop();
            }
        });

    }


    public static EventCache getInstance() {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the stored string doesn't parse as a JSON array.
     */
    public synchronized int getCacheSize() {
        String cacheData = StoreFactory.getInstance("youshu_event_cache_file").getString("youshu_key_cachedata", "[]");
        try {
            JSONArray jsonArray = new JSONArray(cacheData);
            SdkLogger.logDebug(tag, "当前缓存大小：" + jsonArray.length());
            return jsonArray.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public synchronized String pollEvent() {
        String cacheData = StoreFactory.getInstance("youshu_event_cache_file").getString("youshu_key_cachedata", "[]");
        try {
            JSONArray jsonArray = new JSONArray(cacheData);
            // Copies entries 1 onward into a new array and stores it, so the head is removed
            // before it is returned; an empty queue or a parse failure gives an empty string.
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                JSONArray out = new JSONArray();
                for (int i = 1; i < jsonArray.length(); i++) {
                    out.put(jsonArray.getJSONObject(i));
                }
                StoreFactory.getInstance("youshu_event_cache_file").putString7("youshu_key_cachedata", out.toString(), true);
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    
    @SdkMark(code=108)
    public static class CachedEvent {
        private String uri;
        private String traceId;
        private String content;

        public CachedEvent(String uri, String traceId, String content) {
            this.uri = uri;
            this.traceId = traceId;
            this.content = content;
        }

        /**
         * Parses the form that toJson writes; missing keys become empty strings through optString,
         * and a parse failure leaves all three fields null.
         */
        public CachedEvent(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                uri = jsonObject.optString("uri");
                traceId = jsonObject.optString("traceId");
                content = jsonObject.optString("content");
                new CachedEvent(uri, traceId, content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getContent() {
            return content;
        }

        public String getTraceId() {
            return traceId;
        }

        public String getUri() {
            return uri;
        }

        /**
         * Produces the object that cacheEvent appends and pollEvent returns, or an empty string on
         * failure.
         */
        public String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uri", uri);
                jsonObject.put("traceId", traceId);
                jsonObject.put("content", content);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

    }

}
