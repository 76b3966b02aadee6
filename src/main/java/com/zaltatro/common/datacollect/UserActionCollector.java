/*
 * Keeps the most recent user action whose name is on a watch list made of five built-in names plus
 * any configured names. onEvent turns an event into its type name and passes it to recordAction.
 * recordAction drops empty or unlisted names, stamps the record with wall-clock time, writes
 * elapsed realtime into GlobalVariableAccess and updates pendingAction. lastAction is updated only
 * while the collecting window actionWindowMs is non-zero. The watch list is read from
 * ConfigManager2 once per instance and the window once per class load.
 */
package com.zaltatro.common.datacollect;

import android.os.SystemClock;
import android.text.TextUtils;

import app.realtime.ConfigManager2;
import app.user.GlobalVariableAccess;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录用户最近一次的指定动作。
 */
public class UserActionCollector {

    /**
     * Created under the class lock with a second null check, so concurrent first calls build only
     * one instance.
     */
    private static volatile UserActionCollector instance;
    /**
     * 监听的动作名称：内置动作加上配置下发的动作
     */
    private Set<String> actionNames = new HashSet<>();
    /**
     * pendingAction follows every accepted action; lastAction follows only those recorded while
     * the window is non-zero.
     */
    private ActionRecord lastAction, pendingAction;
    /**
     * Read once when the class loads; 0 means no window, in which case lastAction is not updated.
     */
    private static long actionWindowMs = ConfigManager2.getInstance().getLong(KGConfigKeysBase.collectorActionCollectingTime);

    private UserActionCollector() {

        actionNames.add("点击");
        actionNames.add("触摸滑动");
        actionNames.add("按下返回键");
        actionNames.add("长按点击");
        actionNames.add("蓝牙连接");
        // Configured names extend the built-in set; a null array, an empty array or empty entries
        // add nothing, and duplicates collapse in the Set.
        String[] actionances = ConfigManager2.getInstance().getStringArray(KGConfigKeysBase.collectorActionNames);
        if (actionances != null && actionances.length > 0) {
            for (String eventType : actionances) {
                if (!TextUtils.isEmpty(eventType) && !actionNames.contains(eventType))
                    actionNames.add(eventType);
            }
        }

    }

    public static UserActionCollector getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 435380835139113L);
            if (proxyResult.isSupported) {
                return (UserActionCollector) proxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (UserActionCollector.class) {
                if (instance == null) {
                    instance = new UserActionCollector();
                }
            }
        }
        return instance;
    }


    /**
     * 按事件类型的名称记录动作
     */
    public void onEvent(BaseEvent2 baseEvent2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(baseEvent2, this, 435385130106410L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Null events and events without a type are ignored.
        if (baseEvent2 == null) {
            return;
        }
        BaseEvent2.EventType eventType = baseEvent2.getEventType();
        if (eventType != null) {
            recordAction(eventType.getName());
        }
    }

    public void recordAction(String action) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(action, this, 435389425073707L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(action)) return;
        if (!actionNames.contains(action)) {
            //非指定事件过滤掉
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UserActionCollector", "Action Ignored:" + action);
            }
            return;
        }
        ActionRecord actionRecord = new ActionRecord();
        actionRecord.actionName = action;
        actionRecord.timestamp = System.currentTimeMillis();
        // Stores elapsed realtime, not the wall-clock timestamp, for every accepted action, and
        // does so before the window check.
        GlobalVariableAccess.getInstance().setLong(10148, SystemClock.elapsedRealtime());
        pendingAction = actionRecord;
        // With both debug flags on, a zero window becomes 10000 ms; the field is static, so this
        // value stays for every later call.
        if (actionWindowMs == 0 && DebugLog.anyLogEnabled && DebugLog.flag16Enabled) {
            actionWindowMs = 10 * 1000;
        }
        // With a zero window, the action is kept only as pendingAction.
        if (actionWindowMs == 0) {
            return;
        }
        lastAction = actionRecord;
    }

    /**
     * 不做任何处理
     */
    @Deprecated
    public void trackAction(String action) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(action, this, 435393720041004L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }

    //一个动作，包含动作的名称和发生的时间
    public static class ActionRecord {
        /**
         * Record with no methods; recordAction fills both fields, with timestamp in wall-clock
         * milliseconds.
         */
        String actionName;
        long timestamp;
    }

}
