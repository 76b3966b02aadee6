package app.cache5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.model4.RedDotChangedEvent;
import com.zaltatro.common.msgcenter.utils.FeedbackMsgHelper;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 红点信息的缓存类。
 */
public class RedDotCache {

    private static final String TAG = "zlx_fb";

    // 红点信息的缓存 KEY
    private static final String KEY_RED_DOT = "red_dot_cache";

    private static volatile RedDotCache instance;

    // 红点计数
    private Map<String, Integer> redDotCounts = new HashMap<>();


    public static RedDotCache getInstance(Context context) {
        if (instance == null)
            instance = new RedDotCache(context);
        return instance;
    }

    private RedDotCache(Context context) {
        // 加载缓存数据
        loadCache();
    }

    private void loadCache() {
        String str = KgFileCache.getFileCache(AppState.getContext()).getAsString(KEY_RED_DOT);
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "cache string: " + str);
        if (TextUtils.isEmpty(str))
            return;

        redDotCounts.clear();
        String[] lines = str.split("#");
        for (String s : lines) {
            if (TextUtils.isEmpty(s))
                continue;
            String[] array = s.split("=");
            redDotCounts.put(array[0], Integer.parseInt(array[1]));
        }

        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "cache result: " + redDotCounts.toString());
    }

    private void saveCache() {
        StringBuilder fileData = new StringBuilder();
        for (String key : redDotCounts.keySet()) {
            int count = redDotCounts.get(key);
            if (count > 0) {
                fileData.append(key)
                        .append("=")
                        .append(count);
            }
            fileData.append("#");
        }
        if (fileData.length() > 0)
            fileData.subSequence(0, fileData.length() - 1);
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "for save string: " + fileData.toString());
        KgFileCache.getFileCache(AppState.getContext()).put(KEY_RED_DOT, fileData.toString());
    }

    /**
     * 重置红点状态，并发送红点变化事件
     */
    public void resetAll() {
        FeedbackMsgHelper.syncFeedbackRead();
        CommonSettingPrefs.getInstance().setRedDotVisible(false);
        CommonSettingPrefs.getInstance().setExtraRedDotVisible(false);
        EventBus.getDefault().post(new MsgLoadParams(true));
        EventBus.getDefault().post(new RedDotChangedEvent());
    }

    /**
     * 判断缓存的红点信息是否还有数据
     *
     * @return true - 还有数据可以展示
     */
    public boolean hasRedDot() {
        if (redDotCounts.size() == 0)
            return false;

        for (String key : redDotCounts.keySet())
            if (redDotCounts.get(key) > 0)
                return true;

        return false;
    }

    public int getCount(String key) {
        if (!redDotCounts.containsKey(key))
            return 0;
        return redDotCounts.get(key);
    }

    /**
     * 在红点消失的时候调用此方法
     *
     * @param key key值
     */
    public void clearRedDot(String key) {
        clearRedDotWithNotify(key, false);
    }

    /**
     * 在红点消失的时候调用此方法
     *
     * @param key    key值
     * @param notify 是否发送红点变化事件
     */
    public void clearRedDotWithNotify(String key, boolean notify) {
        if (!redDotCounts.containsKey(key))
            return;

        // 置目前红点消息为0，表示已读
        redDotCounts.put(key, 0);
        saveCache();

        // 如果所有红点消息都没有了，将状态置为false
        if (!hasRedDot()) {
            FeedbackMsgHelper.syncFeedbackRead();
            CommonSettingPrefs.getInstance().setRedDotVisible(false);
            CommonSettingPrefs.getInstance().setExtraRedDotVisible(false);

            EventBus.getDefault().post(new MsgLoadParams(true));
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.local_broadcasr_action"));

            if (notify) {
                EventBus.getDefault().post(new RedDotChangedEvent());
            }
        }
    }

    /**
     * 添加红点
     *
     * @param key key值
     */
    public void addRedDot(int key) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("zlx", "add data to cache file :" + key);
        if (key <= 0) {
            return;
        }
        String strKey = String.valueOf(key);

        // 更新未读消息数量
        if (redDotCounts.containsKey(strKey))
            redDotCounts.put(strKey, redDotCounts.get(strKey) + 1);
        else
            redDotCounts.put(strKey, 1);

        //存储缓存
        saveCache();

        // 显示红点
        CommonSettingPrefs.getInstance().setRedDotVisible(true);
        EventBus.getDefault().post(new MsgLoadParams(true));

        // 发送本地广播刷新红点
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.local_broadcasr_action"));
        CommonSettingPrefs.getInstance().setRedDotState(-1);
    }
}
