/*
 * Keeps a small persistent queue of event records and resends them later. The queue is one JSON
 * array string stored under a single key in an SPUtils preference file. cacheEvent appends a
 * record only while the array holds fewer than maxCacheSize entries, getCacheSize parses the array
 * to count it, and popFirstEvent removes and returns its head. uploadCachedEvents runs on a
 * ThreadUtils worker thread with its own Looper and drains the queue through
 * PromoEventReporter.sendEvent at a two-second pace. The queue methods are synchronized on the
 * instance, so each read-modify-write of the stored string completes before another begins.
 */
package com.cmic.promopush;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;

import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class EventCache {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile EventCache instance;
    private static final String TAG = "com.cmic.promopush.c";
    /**
     * Hard cap on queued records: with five already stored, a sixth cacheEvent is logged and
     * dropped, and older entries are never evicted to make room.
     */
    private int maxCacheSize = 5;

    static {
        SdkLoadIndicator_108.trigger();
    }

    static String getTag() {
        return TAG;
    }

    /**
     * One report's six string fields, converted to and from the JSON object form kept in the
     * queue; toJsonString and the JSON constructor use the same keys, so a stored record
     * round-trips into the same getters.
     */
    @SdkMark(code = 108)
    public static class EventRecord {
        private String appId;
        private String extra;
        private String eventName;
        private String data;
        private String rzzzId;
        private String sendTime;

        public EventRecord(String appId, String extra, String eventName, String data, String rzzzId, String sendTime) {
            this.appId = appId;
            this.extra = extra;
            this.eventName = eventName;
            this.data = data;
            this.rzzzId = rzzzId;
            this.sendTime = sendTime;
        }
        /**
         * Rebuilds a record from text produced by toJsonString; optString gives an empty string
         * for an absent key, while malformed JSON is only printed and leaves every field null.
         */
        public EventRecord(String eventRecordJson){
            try {
                JSONObject object = new JSONObject(eventRecordJson);
                appId = object.optString("appid");
                extra = object.optString("");
                eventName = object.optString("eventName");
                data = object.optString("data");
                rzzzId = object.optString("rzzzid");
                sendTime = object.optString("sendTime");
                EventRecord eventRecord = new EventRecord(appId, extra, eventName, data, rzzzId, sendTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getAppId() {
            return appId;
        }

        public String getData() {
            return data;
        }

        public String getEventName() {
            return eventName;
        }

        public String getRzzzId() {
            return rzzzId;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getExtra() {
            return extra;
        }

        /**
         * Returns an empty string if a put throws; cacheEvent then fails to parse it as an object,
         * catches the JSONException and stores nothing.
         */
        public String toJsonString() {
            JSONObject object = new JSONObject();
            try {
                object.put("appid", appId);
                object.put("",extra);
                object.put("eventName", eventName);
                object.put("data", data);
                object.put("rzzzid", rzzzId);
                object.put("sendTime", sendTime);
                return  object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    // 缓存一条数据
    public synchronized void cacheEvent(EventRecord event) {
        // Reads the whole stored array (defaulting to "[]" when the key is absent), appends this
        // record and writes the whole array back, so any JSON error leaves the stored value
        // untouched.
        RzLogUtils.d(TAG,"");
        if (getCacheSize() < maxCacheSize) {
            try {
                String eventRecordJson = event.toJsonString();
                String cachedJsonStr = SPUtils.getInstance("event_cache_file").getString("key_cachedata","[]");
                JSONArray cardData = new JSONArray(cachedJsonStr);
                // Added as a JSONObject rather than a string so the array holds nested objects,
                // which popFirstEvent later reads back with getJSONObject.
                cardData.put(new JSONObject(eventRecordJson));
                SPUtils.getInstance("event_cache_file").put("key_cachedata",cardData.toString(),true);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            RzLogUtils.d(TAG,"缓存已满，丢弃当前数据");
        }
    }

    // 检查并尝试重发
    public synchronized void uploadCachedEvents(Context context) {
        // Returns at once; the work runs on a sub thread, and that thread stays blocked in
        // Looper.loop until the timer's onFinish quits the looper.
        ThreadUtils.executeSubThread(new ThreadUtils.SafeRunnable() {
            @Override
            protected void runSub() {
                // CountDownTimer posts its callbacks through a Handler bound to the creating
                // thread's Looper, so a plain worker thread needs one prepared first.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                    Looper  mLooper = Looper.myLooper();
                }
                RzLogUtils.d(getTag(), "当前线程名字为"+ Thread.currentThread().getName());
                RzLogUtils.d(getTag(), "开始尝试上传失败缓存");
                // The timer length is fixed from this count: with 3 queued records it runs 6000 ms
                // with a 2000 ms interval. Records queued after this point may not be drained in
                // this run, and a tick that finds the queue empty gets "" and sends nothing.
                int count = getCacheSize();
                if (count == 0) {
                    return;
                }
                // 每2秒取出一条缓存事件重新上报
                CountDownTimer timer = new CountDownTimer(count * 2000, 2000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The record is removed before it is sent; this method never puts it back,
                        // whatever the outcome of sendEvent.
                        String event = getInstance().popFirstEvent();
                        RzLogUtils.d(getTag(), Thread.currentThread().getName() + ":从缓存获取到的数据 json："+event);
                        if (!TextUtils.isEmpty(event)) {
                            EventRecord eventRecord = new EventRecord(event);

                            PromoEventReporter.sendEvent(context,eventRecord.getAppId(),eventRecord.getExtra(),eventRecord.getEventName(),eventRecord.getData(),eventRecord.getRzzzId(),eventRecord.getSendTime());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // quitSafely lets messages already due run first, then ends Looper.loop so
                        // the worker thread's runnable can return.
                        RzLogUtils.d(getTag(), Thread.currentThread().getName() + ":CountDownTimer onFinish");
                        Looper looper = Looper.myLooper();
                        if(looper!=null){
                            RzLogUtils.d(getTag(),"looper quit");
                            looper.quitSafely();
                        }
                    }
                };
                timer.start();
                Looper.loop();
            }


        });
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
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

    // 获取缓存大小
    public synchronized int getCacheSize() {
        // Parses the stored array only to count it, returning 0 when the stored text is not a
        // valid JSON array.
        String cachedJsonStr = SPUtils.getInstance("event_cache_file").getString("key_cachedata","[]");
        try {
            JSONArray cardData = new JSONArray(cachedJsonStr);
            RzLogUtils.d(TAG,"当前缓存大小："+cardData.length());
            return cardData.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 获取一条数据并删除
    public synchronized String popFirstEvent() {
        // Rebuilds the array without index 0 and saves it, so for [A, B, C] it stores [B, C] and
        // returns A's JSON text. It returns an empty string when the queue is empty or the stored
        // text fails to parse.
        String cachedJsonStr = SPUtils.getInstance("event_cache_file").getString("key_cachedata","[]");
        try {
            JSONArray cardData = new JSONArray(cachedJsonStr);
            if (cardData.length() > 0) {
                JSONObject firstEvent = cardData.getJSONObject(0);
                JSONArray newCardData = new JSONArray();
                for (int i = 1; i < cardData.length(); i++) {
                    newCardData.put(cardData.getJSONObject(i));
                }
                SPUtils.getInstance("event_cache_file").put("key_cachedata",newCardData.toString(),true);
                return  firstEvent.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }
}
