/*
 * Tracks avatar-loading sessions for APM reporting behind an IPC service stub. getAvatarScore
 * (source M) and getAvatarState (source L) open a session. They trim older sessions of that
 * source, store a new AvatarApmData in a static map and return its key. getAvatarRecord and
 * queryAvatarData use that key to send timing points and key/value pairs to ApmMgrDelegate.
 * recordAvatar closes the session, drops every other record of its source and reports the tab,
 * setting and outcome codes. All map access goes through the shared lock, and every public method
 * first lets the SwordProxy hook answer in its place.
 */
package com.zaltatro.common.apm;

import android.text.TextUtils;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AvatarFullScreenApm extends IApmAvatarRecoderService.Stub {
    /**
     * Static, so it outlives any one instance; destroy() empties it. Keys are the hashCode values
     * that addData returns to callers.
     */
    private static final HashMap<Integer, AvatarApmData> dataMap = new HashMap<>();
    private static volatile AvatarFullScreenApm instance;
    /**
     * Guards both dataMap and the creation and clearing of the singleton instance.
     */
    private static final Object lock = new Object();
    /**
     * These three values are the outcome codes recordAvatar writes under "fs": 16 when the big
     * avatar loaded, 17 when only the mid one did, and 18 when neither did.
     */
    public static int failTabPlain = 18;
    public static int successTabFull = 17;
    public static int successTabDefault = 16;


    public static int keyDefault = 1000184;
    public static int keyAvatarL = 1200014;
    public static int keyAvatarM = 1200015;
    public static int keyAvatarS = 1200004;


    private AvatarFullScreenApm() {
    }

    /**
     * Returns the live static map, not a copy.
     */
    static HashMap getDataMap() {
        return dataMap;
    }

    //删除数据
    private void removeAllByType(ApmDataEnum type) {
        // When the proxy switch is set and the proxy reports the call as handled, the method
        // returns without touching the map; the same hook pattern opens the other methods.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 529998964543543L).isSupported) {
            return;
        }
        synchronized (lock) {
            //删除当前类型之前残留的数据
            ArrayList<Integer> tempList = new ArrayList<>();
            for (HashMap.Entry<Integer, AvatarApmData> entry : dataMap.entrySet()) {
                AvatarApmData v = entry.getValue();
                Integer k = entry.getKey();
                if (v.source == type) {
                    tempList.add(k);
                    if (DebugLog.debugEnabled)
                        DebugLog.logErrorPair("vz-apm-AvatarFullScreenApm", "removeAllFromMap()1 k = " + k + ", v = " + v);
                }
            }
            for (Integer k : tempList) {
                dataMap.remove(k);
            }
            if (tempList.size() > 0)
                if (DebugLog.debugEnabled) DebugLog.logDefault("vz-apm-AvatarFullScreenApm");
        }
    }

    /**
     * Keeps at most the five newest records of the given source. It runs just before addData, so a
     * source can hold six records right after a new session starts.
     */
    private void trimExcessByType(ApmDataEnum type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 530003259511344L).isSupported) {
            return;
        }
        synchronized (lock) {

            //删除当前类型之前残留的数据
            ArrayList<Integer> tempList = new ArrayList<>();
            for (HashMap.Entry<Integer, AvatarApmData> entry : dataMap.entrySet()) {
                AvatarApmData v = entry.getValue();
                Integer k = entry.getKey();
                if (v.source == type) {
                    tempList.add(k);
                    if (DebugLog.debugEnabled)
                        DebugLog.logErrorPair("vz-apm-AvatarFullScreenApm", "removeAllFromMap()1 k = " + k + ", v = " + v);
                }
            }
            //最多保留5个，从后往前排
            if (tempList.size() > 5) {
                // Sorts the keys newest first by startTime. Example: seven records with startTime
                // 10 to 70 sort as 70, 60, 50, 40, 30, 20, 10, and the loop from index 5 removes
                // 20 and 10.
                Collections.sort(tempList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        // The comparator has its own proxy hook, with the comparator object itself
                        // as receiver.
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult result = SwordProxy.proxy2Arg(o1, o2, this, 528792078715446L);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                        }
                        // Every key in tempList was read from the map under the same lock, so
                        // these lookups find a record.
                        if (dataMap.get(o1).startTime > dataMap.get(o2).startTime) {
                            return -1;
                        } else if (dataMap.get(o1).startTime < dataMap.get(o2).startTime) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                for (int i = 5; i < tempList.size(); i++) {
                    dataMap.remove(tempList.get(i));
                }
            }
            if (tempList.size() > 0)
                if (DebugLog.debugEnabled) DebugLog.logDefault("vz-apm-AvatarFullScreenApm");

        }
    }

    /**
     * The key is the record's hashCode, and put replaces any entry already stored under that key.
     * The start time also goes to ApmMgrDelegate for the same source.
     */
    private int addData(long beginTime, ApmDataEnum s, int mode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(beginTime, s, mode, this, 529986079641652L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        synchronized (lock) {
            AvatarApmData avatarApmData = new AvatarApmData(beginTime, mode, s);
            int i = avatarApmData.hashCode();
            dataMap.put(i, avatarApmData);
            ApmMgrDelegate.getInstance().setStartTime(s, beginTime);

            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("vz-apm-AvatarFullScreenApm", "start data:" + avatarApmData + "; key " + i);
            }
            return i;
        }

    }


    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static AvatarFullScreenApm getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 529968899772464L);
            if (result.isSupported) {
                return (AvatarFullScreenApm) result.result;
            }
        }
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AvatarFullScreenApm();
                }
            }
        }
        return instance;
    }


    /**
     * Opens an M-source session; the returned int is the session key passed to the other methods,
     * not a score.
     */
    @Override
    public int getAvatarScore(long beginTime, int mode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(beginTime, mode, this, 530007554478641L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        ApmDataEnum s = ApmDataEnum.M;
        trimExcessByType(s);
        return addData(beginTime, s, mode);
    }

    /**
     * Same as getAvatarScore, but opens an L-source session.
     */
    @Override
    public int getAvatarState(long beginTime, int mode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(beginTime, mode, this, 530011849445938L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        ApmDataEnum s = ApmDataEnum.L;
        trimExcessByType(s);
        return addData(beginTime, s, mode);
    }

    /**
     * The lookup holds the lock, but the delegate calls and the mode change run after it is
     * released. An unknown key returns null and records nothing.
     */
    @Override
    public AvatarApmData getAvatarRecord(int apmKey, long is, long endOfType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(apmKey, is, endOfType, this, 529990374608949L);
            if (result.isSupported) {
                return (AvatarApmData) result.result;
            }
        }
        AvatarApmData avatarApmData;
        synchronized (lock) {
            avatarApmData = dataMap.get(apmKey);
        }
        if (avatarApmData != null) {
            ApmMgrDelegate.getInstance().recordTimestamp(avatarApmData.source, is);
            ApmMgrDelegate.getInstance().recordPoint(avatarApmData.source, endOfType);
            // Example: is = 100 and endOfType = 250 set mode to 3, which selects the mode-3 branch
            // in recordAvatar. Equal or reversed values keep the mode given when the session
            // began.
            if (is < endOfType){
                avatarApmData.mode = 3;
            }

        }
        return avatarApmData;
    }

    /**
     * Drops every session of both sources and the singleton. The next getInstance builds a new
     * object that uses the same static map.
     */
    @Override
    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 529973194739761L).isSupported) {
            return;
        }
        if (instance != null) {
            synchronized (lock) {
                dataMap.clear();
                instance = null;
            }
        }
    }

    /**
     * A null or empty key or value is rejected before any lookup, and the method returns null.
     */
    @Override
    public AvatarApmData queryAvatarData(int apmKey, String isOn, String netMode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(apmKey, isOn, netMode, this, 529977489707058L);
            if (result.isSupported) {
                return (AvatarApmData) result.result;
            }
        }
        if (TextUtils.isEmpty(isOn) || TextUtils.isEmpty(netMode)) {
            if (DebugLog.debugEnabled)
                DebugLog.logErrorPair("vz-apm-AvatarFullScreenApm", "addKeyValue failed key " + isOn + ", value " + netMode);
            return null;
        }

        AvatarApmData avatarApmData;
        synchronized (lock) {
            avatarApmData = dataMap.get(apmKey);
        }
        if (avatarApmData != null) {
            // Every pair is forwarded to ApmMgrDelegate; only the "fs" key is also stored on the
            // record.
            ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, isOn, netMode);
            if ( "fs".equals(isOn)) {
                // netMode must be decimal integer text here, or Integer.valueOf throws
                // NumberFormatException after recordValue has already run.
                avatarApmData.setStatus(Integer.valueOf(netMode));
            }
        }
        return avatarApmData;
    }

    /**
     * A session can be ended once. Its record is removed first, so a repeat call with the same key
     * finds nothing and only logs.
     */
    @Override
    public void recordAvatar(int apmKey, long time, int avatarType, ApmDataEnum currentAvatarType, int type) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy5Arg(apmKey, time, avatarType, currentAvatarType, type, this, 529994669576246L).isSupported) {
            return;
        }

        AvatarApmData avatarApmData;
        synchronized (lock) {
            avatarApmData = dataMap.remove(apmKey);
        }
        if (avatarApmData != null) {
            // Also discards every other pending record of the same source, so only the session
            // ended here reports.
            removeAllByType(avatarApmData.source);
            // This check runs after the removals, so a tab other than 17 or 18 drops the session
            // without recording anything.
            if (avatarType != 17 && avatarType != 18) {
                if (DebugLog.debugEnabled)
                    DebugLog.logErrorPair("vz-apm-AvatarFullScreenApm", "end failed tab is error " + avatarType);
                return;
            }

            avatarApmData.tab = avatarType;

            // A null currentAvatarType, or one that differs from the session's source, only logs.
            if (currentAvatarType != null && currentAvatarType == avatarApmData.source) {
                ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "tab", String.valueOf(avatarApmData.tab));
                String p1;
                // para1 reports the auto-download avatar setting: "1" when on, "2" when off.
                if (DefaultPrefs.getInstance().isAutoDownloadAvatarOn()) {
                    p1 = "1"; //开启
                } else {
                    p1 = "2"; //关闭
                }

                ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "para1", p1);

                // Mode 1 records the timestamp and the point at the same time, so the network
                // duration comes out as zero.
                if (avatarApmData.mode == 1) { //本地文件，记录下载成功，耗时为0
                    ApmMgrDelegate.getInstance().recordTimestamp(avatarApmData.source, time);
                    ApmMgrDelegate.getInstance().recordPoint(avatarApmData.source, time);
                    if (DebugLog.debugEnabled)
                        DebugLog.logWarning("vz-apm-AvatarFullScreenApm", "end 本地文件，网络请求时长为0");
                }
                ApmMgrDelegate.getInstance().recordValue(avatarApmData.source,"state_2", String.valueOf(avatarApmData.mode));
                // 成功失败情况的组合
                boolean isBigAvatarSuccess = (type & 1) > 0;
                boolean isMidAvatarSuccess = (type & 2) > 0;
                boolean isSmallAvatarSuccess = (type & 4) > 0;

                // The flag is first set from the big result; the mid-plus-small branches below set
                // it to true again.
                ApmMgrDelegate.getInstance().setFlag(avatarApmData.source, isBigAvatarSuccess);

                // Only modes 1 and 3 record an fs value; any other mode goes straight to
                // recordTime.
                switch (avatarApmData.mode) {
                    case 1:
                        // Traces: type 1 records fs 16; type 6 sets the flag and records no fs;
                        // type 2 records 17; type 0 or 4 records 18.
                        if (isBigAvatarSuccess) {
                            ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "fs", String.valueOf(successTabDefault));
                        } else if (isMidAvatarSuccess) {
                            if (isSmallAvatarSuccess) {
                                ApmMgrDelegate.getInstance().setFlag(avatarApmData.source, true);
                            }else {
                                ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "fs", String.valueOf(successTabFull));
                            }
                        }else {
                            ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "fs", String.valueOf(failTabPlain));
                        }
                        break;

                    case 3:
                        //有可能已经被设置过
                        if (avatarApmData.status > 0) {
                            ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "fs", String.valueOf(avatarApmData.status));
                        } else if (isBigAvatarSuccess) {
                        } else if (isMidAvatarSuccess) {
                            if (isSmallAvatarSuccess) {
                                ApmMgrDelegate.getInstance().setFlag(avatarApmData.source, true);
                            }else {
                                ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "fs", String.valueOf(successTabFull));
                            }
                        }

                        // Runs after the chain above whatever it did. Type 0 with status 5 records
                        // fs 5 and then fs 18; type 2 with status 0 records 17 only.
                        if (isBigAvatarSuccess) {
                            ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "fs", String.valueOf(successTabDefault));
                        } else if (!isMidAvatarSuccess) {
                            ApmMgrDelegate.getInstance().recordValue(avatarApmData.source, "fs", String.valueOf(failTabPlain));
                        }
                        break;

                    default:

                        break;
                }

                // The end time is recorded for every matched session, whatever its mode.
                ApmMgrDelegate.getInstance().recordTime(avatarApmData.source, time);
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("vz-apm-AvatarFullScreenApm", "end successed currentAvatarType " + currentAvatarType.getLabel() + ", apmKey " + apmKey + ",tab " + avatarType);
                }
            } else {
                if (DebugLog.debugEnabled)
                    DebugLog.logErrorPair("vz-apm-AvatarFullScreenApm", "end failed currentAvatarType " + currentAvatarType + ", data.e " + avatarApmData.source);
            }
        } else {
            if (DebugLog.debugEnabled)
                DebugLog.logErrorPair("vz-apm-AvatarFullScreenApm", "end failed apmKey " + apmKey + ", data is null");
        }
        if (DebugLog.debugEnabled)
            DebugLog.logInfoWithStack("vz-apm-AvatarFullScreenApm", "end apmKey " + apmKey + ", data:" + avatarApmData);
    }

}
