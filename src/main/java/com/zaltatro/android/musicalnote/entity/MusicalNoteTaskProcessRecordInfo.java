/*
 * Holds one task's configuration and progress record. It keeps server-side limits and counters
 * (doneCount, maxDoneCount, minTime, maxTimeLength), display texts, links, notification settings,
 * and progress accumulated on the device in localDoneCount and localDoneTime. Nearly every method
 * first checks SwordSwitches.switches3 and asks SwordProxy whether it handles the call; if so, the
 * proxy's result is returned or the body is skipped, otherwise the plain field logic runs.
 * Progress grows through addLocalDoneCount and addLocalDoneTime, is cleared by reset, and is
 * written out by toJson, whose shape depends on flag bits in localType. Stage-award strings enter
 * through setStagesAwardData, and the award list is refreshed through StageTaskUtils.
 */
package com.zaltatro.android.musicalnote.entity;

import androidx.annotation.IntRange;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.musicalnote.MusicalNoteUtils;
import app.musicalnote.MusicalNoteStagesManager;
import app.musicalnote.stage.StageTaskUtils;
import app.musicalnote.stage.TaskStageAward;

/**
 * The only constructor takes a taskId, and every other field starts at its Java default (0, false
 * or null) until a setter fills it. MusicalNoteStagesManager and StageTaskUtils receive this
 * object itself, so anything they change on it is visible to later getters here.
 */
public class MusicalNoteTaskProcessRecordInfo implements PtcBaseEntity {
    /**
     * Besides its getter, taskId is read by setStagesAwardData to decide, through
     * MusicalNoteUtils.isStagesTask, whether the stage manager is involved. It is also written
     * into toJson as "taskid".
     */
    private int taskId;
    private int limitType;
    private int module;
    private int awardType;
    private String pkgName;
    private String link;
    private String apkSign;
    private String appScheme;
    private String h5LinkSign;
    /**
     * doneCount, doneTimelength, maxDoneCount, minTime and maxTimeLength are only stored and
     * returned here. Nothing in this class compares local progress with them, and reset leaves
     * them untouched.
     */
    private int doneCount;
    private long doneTimelength;
    private int maxDoneCount;
    private long minTime;
    private long maxTimeLength;

    /**
     * Progress counted on the device, kept apart from the server-side doneCount and
     * doneTimelength. toJson reports one of the two local values, reset sets both to 0, and the
     * add methods grow them.
     */
    private int localDoneCount;
    /**
     * toJson reports this after integer division by 1000, so it is kept in units a thousand times
     * finer than the value sent. For example, 65999 is sent as 65.
     */
    private long localDoneTime;

    /**
     * reset puts this back to 0; setRewardStatus is the only other writer inside this class.
     */
    private int rewardStatus;

    /**
     * Plain flag paired with doubleStr; both are only stored, returned and printed by toString.
     */
    private boolean isDouble;
    private String doubleStr;
    private String androidAdid;
    private String text;
    private String cancelBtnText;
    private String confirmBtnText;
    /**
     * Treated as unset while it is 0 or negative. initFirstTaskReceiveTime writes it only in that
     * state, while setFirstTaskReceiveTime overwrites it unconditionally. reset does not clear it.
     */
    private long firstTaskReceiveTime;
    private int awardCoins;
    private boolean manualRecevie;
    /**
     * Bit flags tested by toJson through MusicalNoteUtils.hasFlag8 and hasFlag4. The flag-8 test
     * runs first, so a value carrying both flags is serialized as a count record.
     */
    private int localType;
    private int notifyOpen;
    private int notifySettingTimeBefore;
    private int notifySettingLimit;
    private int notifySettingTimeLength;
    private String startListenText;
    private boolean useUniSdk;
    private String uniPosId;
    private int extraClickCoins;
    private String extraClickTips;
    /**
     * Held by reference. The getter returns the same JSONObject, so a caller's changes to it show
     * up in this record and in toString.
     */
    private JSONObject videoAdExtraData;
    private String audio_popup_link;
    private String audio_tip_file;
    private String audio_tip_file_md5;
    private String audio_tip_open;
    /**
     * This field and aboutFinishRemainMin are set independently; nothing here derives the text
     * from the minute count.
     */
    private String aboutFinishTaskText;//距离完成任务还有(文)
    private int aboutFinishRemainMin;//(剩余完成任务分钟数)
    private String reqSource; //请求来源
    /**
     * The array is stored and returned by reference, not copied. toString prints it through
     * Arrays.toString, which yields "null" while it is unset.
     */
    private String[] gdtExpIds; //多实验id

    /**
     * Only setAwardList assigns this field inside this class. getAwardListAndRefresh returns it
     * after StageTaskUtils.setupAwardStates has run on this object, and it may still be null.
     */
    private List<TaskStageAward> awardList; //奖励列表
    
    /**
     * The three stage strings have getters but no individual setters. setStagesAwardData is the
     * only way they change, and it assigns all three together, whether or not the task is a stage
     * task.
     */
    private String perAwardStr;
    private String perDurationStr;
    private String perCycleTimeStr;
    /**
     * When true, toJson reports "task_type" 3 instead of 2. toJson reads this field directly, so a
     * result supplied by the proxy to isRewardVideo() does not affect serialization.
     */
    private boolean isRewardVideo;

    public boolean isRewardVideo() {
        // Each accessor uses the same guard. When SwordSwitches.switches3 is non-null, SwordProxy
        // is offered the call with this object and the method's own constant; if it reports
        // isSupported, its result replaces the field logic. When switches3 is null, the proxy is
        // never consulted.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303834577908765L);
            if (result.isSupported) {
                // The cast unboxes result.result, so a proxied call must return a Boolean; a null
                // there would throw NullPointerException on unboxing.
                return (Boolean) result.result;
            }
        }
        return isRewardVideo;
    }

    public void setRewardVideo(boolean rewardVideo) {
        // Setters fold the check and the proxy call into one condition. When the proxy handles the
        // value, the field keeps its previous value.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rewardVideo, this, 303838872876062L).isSupported) {
            return;
        }
        isRewardVideo = rewardVideo;
    }

    /**
     * Returns a boxed Boolean although the field is a primitive. The field path autoboxes and
     * never yields null; only the proxied path can return null.
     */
    public Boolean getUseUniSdk() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303611239606297L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return useUniSdk;
    }

    public void setUseUniSdk(boolean useUniSdk) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(useUniSdk, this, 303606944639000L).isSupported) {
            return;
        }
        this.useUniSdk = useUniSdk;
    }

    /**
     * Plain accessor pair for uniPosId. Like useUniSdk, this field is not included in toString.
     */
    public String getUniPosId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303598354703902L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return uniPosId;
    }

    public void setUniPosId(String uniPosId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(uniPosId, this, 303602649671199L).isSupported) {
            return;
        }
        this.uniPosId = uniPosId;
    }

    /**
     * Passes an empty tag to the four-argument overload after its own proxy check. That overload
     * runs a second check, so either guard can stop the call.
     */
    public void setStagesAwardData(String perAwardStr, String perDurationStr, String perCycleTimeStr){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(perAwardStr, perDurationStr, perCycleTimeStr,
                this, 303546815095834L).isSupported) {
            return;
        }
        setStagesAwardData(perAwardStr, perDurationStr, perCycleTimeStr, "");
    }


    /**
     * For tasks accepted by MusicalNoteUtils.isStagesTask, MusicalNoteStagesManager is called
     * first with this object and the raw strings. The fields are assigned afterwards, so while the
     * manager runs, getPerAwardStr and the other two getters still return the previous strings.
     */
    public void setStagesAwardData(String perAwardStr, String perDurationStr, String perCycleTimeStr, String tag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(perAwardStr, perDurationStr, perCycleTimeStr, tag,
                this, 303551110063131L).isSupported) {
            return;
        }
        // Uses the taskId held at call time. Calling setTaskId afterwards does not re-run this
        // branch for strings that were already stored.
        if(MusicalNoteUtils.isStagesTask(taskId)){
            MusicalNoteStagesManager.getInstance().setStagesAwardData(this, perAwardStr, perDurationStr, perCycleTimeStr, tag);
        }
        // Assigned even when the stage manager was skipped, so non-stage tasks still expose the
        // strings through the getters.
        this.perAwardStr = perAwardStr;
        this.perDurationStr = perDurationStr;
        this.perCycleTimeStr = perCycleTimeStr;
    }


    /**
     * Assigns taskId directly, bypassing the proxy guard that setTaskId applies.
     */
    public MusicalNoteTaskProcessRecordInfo(int taskId) {
        this.taskId = taskId;
    }

    /**
     * The four notify fields are plain values with no checks between them; toString prints all
     * four.
     */
    public int getNotifyOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303821693006874L);
            if (result.isSupported) {
                // The Integer cast requires the proxy to return an Integer for int getters. The
                // same holds for every int getter below, and a Long for the long ones.
                return (Integer) result.result;
            }
        }
        return notifyOpen;
    }

    public void setNotifyOpen(int notifyOpen) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(notifyOpen, this, 303825987974171L).isSupported) {
            return;
        }
        this.notifyOpen = notifyOpen;
    }

    public int getNotifySettingTimeBefore() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303795923202588L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return notifySettingTimeBefore;
    }

    /**
     * Stores any int as given, including negatives; no range is enforced here for this or the
     * other notify settings.
     */
    public void setNotifySettingTimeBefore(int notifySettingTimeBefore) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(notifySettingTimeBefore, this, 303800218169885L).isSupported) {
            return;
        }
        this.notifySettingTimeBefore = notifySettingTimeBefore;
    }

    public int getNotifySettingLimit() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303804513137182L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return notifySettingLimit;
    }

    public void setNotifySettingLimit(int notifySettingLimit) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(notifySettingLimit, this, 303808808104479L).isSupported) {
            return;
        }
        this.notifySettingLimit = notifySettingLimit;
    }

    public int getNotifySettingTimeLength() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303813103072280L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return notifySettingTimeLength;
    }

    public void setNotifySettingTimeLength(int notifySettingTimeLength) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(notifySettingTimeLength, this, 303817398039577L).isSupported) {
            return;
        }
        this.notifySettingTimeLength = notifySettingTimeLength;
    }

    /**
     * toJson tests this value to choose between the count record and the time record. With neither
     * flag set, toJson returns null.
     */
    public int getLocalType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303624124508188L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return localType;
    }

    public void setLocalType(int localType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localType, this, 303662779214365L).isSupported) {
            return;
        }
        this.localType = localType;
    }

    /**
     * Cleared to false by reset together with the local progress; otherwise only setManualRecevie
     * changes it.
     */
    public boolean isManualRecevie() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303473800650777L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return manualRecevie;
    }

    public void setManualRecevie(boolean manualRecevie) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(manualRecevie, this, 303478095618074L).isSupported) {
            return;
        }
        this.manualRecevie = manualRecevie;
    }

    public int getTaskId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303731498692125L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return taskId;
    }

    /**
     * toJson and later setStagesAwardData calls use the new id; work already done for the old id
     * is not repeated.
     */
    public void setTaskId(int taskId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskId, this, 303667074181662L).isSupported) {
            return;
        }
        this.taskId = taskId;
    }

    public int getLimitType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303735793659422L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return limitType;
    }

    public void setLimitType(int limitType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(limitType, this, 303671369148959L).isSupported) {
            return;
        }
        this.limitType = limitType;
    }

    /**
     * module, limitType and awardType are stored as given; no method here reads them except
     * toString.
     */
    public int getModule() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303740088626719L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return module;
    }

    public void setModule(int module) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(module, this, 303675664116760L).isSupported) {
            return;
        }
        this.module = module;
    }

    public int getAwardType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303744383594520L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return awardType;
    }

    public void setAwardType(int awardType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(awardType, this, 303679959084057L).isSupported) {
            return;
        }
        this.awardType = awardType;
    }

    /**
     * pkgName, link, apkSign, appScheme and h5LinkSign are independent strings; no value here is
     * checked against another.
     */
    public String getPkgName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303748678561817L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pkgName, this, 303684254051354L).isSupported) {
            return;
        }
        this.pkgName = pkgName;
    }

    public String getLink() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303628419475485L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return link;
    }

    public void setLink(String link) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(link, this, 303632714442782L).isSupported) {
            return;
        }
        this.link = link;
    }

    public String getApkSign() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303637009410079L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return apkSign;
    }

    public void setApkSign(String apkSign) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(apkSign, this, 303641304377880L).isSupported) {
            return;
        }
        this.apkSign = apkSign;
    }

    public String getAppScheme() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303645599345177L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(appScheme, this, 303649894312474L).isSupported) {
            return;
        }
        this.appScheme = appScheme;
    }

    public String getH5LinkSign() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303654189279771L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return h5LinkSign;
    }

    public void setH5LinkSign(String h5LinkSign) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(h5LinkSign, this, 303658484247068L).isSupported) {
            return;
        }
        this.h5LinkSign = h5LinkSign;
    }

    /**
     * Server-side count. Unlike localDoneCount, it is not touched by reset or by the add methods.
     */
    public int getDoneCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303752973529114L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return doneCount;
    }

    /**
     * Stored and returned as is. Nothing in this class compares localDoneTime with it or with
     * maxTimeLength.
     */
    public long getMinTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303765858431005L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return minTime;
    }

    public void setMinTime(long minTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(minTime, this, 303701433920542L).isSupported) {
            return;
        }
        this.minTime = minTime;
    }

    public void setDoneCount(int doneCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(doneCount, this, 303688549018651L).isSupported) {
            return;
        }
        this.doneCount = doneCount;
    }

    public long getDoneTimelength() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303757268496411L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return doneTimelength;
    }

    public void setDoneTimelength(long doneTimelength) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(doneTimelength, this, 303692843985948L).isSupported) {
            return;
        }
        this.doneTimelength = doneTimelength;
    }

    /**
     * addLocalDoneCount does not consult this limit, so localDoneCount can exceed it unless a
     * caller checks first.
     */
    public int getMaxDoneCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303761563463708L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return maxDoneCount;
    }

    public void setMaxDoneCount(int maxDoneCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(maxDoneCount, this, 303697138953245L).isSupported) {
            return;
        }
        this.maxDoneCount = maxDoneCount;
    }

    public long getMaxTimeLength() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303770153398302L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return maxTimeLength;
    }

    public void setMaxTimeLength(long maxTimeLength) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(maxTimeLength, this, 303705728887839L).isSupported) {
            return;
        }
        this.maxTimeLength = maxTimeLength;
    }

    /**
     * Local counterpart of doneCount. toJson sends it as "condition_is_done_count" when the count
     * flag is set in localType.
     */
    public int getLocalDoneCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303774448365599L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return localDoneCount;
    }

    public void setLocalDoneCount(int localDoneCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localDoneCount, this, 303710023855640L).isSupported) {
            return;
        }
        this.localDoneCount = localDoneCount;
    }

    /**
     * Adds exactly one with no upper bound. At Integer.MAX_VALUE, the increment wraps to
     * Integer.MIN_VALUE, following Java int arithmetic.
     */
    public void addLocalDoneCount() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 303843167843359L).isSupported) {
            return;
        }
        this.localDoneCount++;
    }

    public long getLocalDoneTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303778743333400L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return localDoneTime;
    }

    /**
     * Overwrites the accumulated time. setLocalDoneTime(0) has the same effect on this field as
     * reset.
     */
    public void setLocalDoneTime(long localDoneTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localDoneTime, this, 303714318822937L).isSupported) {
            return;
        }
        this.localDoneTime = localDoneTime;
    }

    /**
     * Returns the new total, so callers need no separate getter call. For example, a stored 3000
     * plus dt 1500 leaves 4500 and returns 4500. A negative dt lowers the total, and no bound is
     * applied.
     */
    public long addLocalDoneTime(long dt) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dt, this, 303830282941468L);
            if (result.isSupported) {
                // When the proxy handles the call, its Long is returned and localDoneTime is left
                // unchanged.
                return (Long) result.result;
            }
        }
        this.localDoneTime += dt;
        // Reads the field after the addition so the returned value matches what the getter will
        // report next.
        return this.localDoneTime;
    }

    public int getRewardStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303783038300697L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rewardStatus;
    }

    /**
     * Any int is accepted, and reset later forces it back to 0.
     */
    public void setRewardStatus(int rewardStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rewardStatus, this, 303718613790234L).isSupported) {
            return;
        }
        this.rewardStatus = rewardStatus;
    }

    public boolean isDouble() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303787333267994L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isDouble;
    }

    public void setDouble(boolean aDouble) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(aDouble, this, 303722908757531L).isSupported) {
            return;
        }
        isDouble = aDouble;
    }

    public String getDoubleStr() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303791628235291L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return doubleStr;
    }

    public void setDoubleStr(String doubleStr) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(doubleStr, this, 303727203724828L).isSupported) {
            return;
        }
        this.doubleStr = doubleStr;
    }

    public String getAndroidAdid() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303615534573594L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return androidAdid;
    }

    public void setAndroidAdid(String androidAdid) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(androidAdid, this, 303619829540891L).isSupported) {
            return;
        }
        this.androidAdid = androidAdid;
    }

    public long getFirstTaskReceiveTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303465210715679L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return firstTaskReceiveTime;
    }

    /**
     * Overwrites unconditionally, including with 0 or a negative value, which lets
     * initFirstTaskReceiveTime write again afterwards.
     */
    public void setFirstTaskReceiveTime(long firstTaskReceiveTime) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(firstTaskReceiveTime, this, 303482390585371L).isSupported) {
            return;
        }
        this.firstTaskReceiveTime = firstTaskReceiveTime;
    }

    /**
     * Writes only while the stored time is 0 or negative, so the first positive value sticks. With
     * the field at 0, calling with 500 stores 500, and a later call with 900 is ignored.
     */
    public void initFirstTaskReceiveTime(long firstTaskReceiveTime) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(firstTaskReceiveTime, this, 303469505683480L).isSupported) {
            return;
        }
        // Reads the field directly rather than getFirstTaskReceiveTime, so a proxied getter cannot
        // influence this decision.
        if (this.firstTaskReceiveTime <= 0) {
            // Routed through the setter, so that setter's proxy guard can still block the write
            // even after this method's own guard has passed.
            setFirstTaskReceiveTime(firstTaskReceiveTime);
        }
    }

    public String getCancelBtnText() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303495275487262L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return cancelBtnText;
    }

    public void setCancelBtnText(String cancelBtnText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cancelBtnText, this, 303499570454559L).isSupported) {
            return;
        }
        this.cancelBtnText = cancelBtnText;
    }

    public String getConfirmBtnText() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303503865422360L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return confirmBtnText;
    }

    public void setConfirmBtnText(String confirmBtnText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(confirmBtnText, this, 303508160389657L).isSupported) {
            return;
        }
        this.confirmBtnText = confirmBtnText;
    }

    public String getText() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303486685552668L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return text;
    }

    public void setText(String text) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(text, this, 303490980519965L).isSupported) {
            return;
        }
        this.text = text;
    }

    public int getAwardCoins() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303512455356954L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return awardCoins;
    }

    /**
     * Any int is stored, including 0 or negatives; nothing here relates it to awardType or
     * extraClickCoins.
     */
    public void setAwardCoins(int awardCoins) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(awardCoins, this, 303516750324251L).isSupported) {
            return;
        }
        this.awardCoins = awardCoins;
    }

    public String getStartListenText() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303521045291548L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return startListenText;
    }

    public void setStartListenText(String startListenText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startListenText, this, 303525340258845L).isSupported) {
            return;
        }
        this.startListenText = startListenText;
    }

    /**
     * Clears only progress-related state: reward status, local count, local time and
     * manualRecevie. Server configuration, firstTaskReceiveTime, the stage strings and awardList
     * keep their values, so after reset toJson reports a count of 0 or a time of 0 for the same
     * taskid.
     */
    public void reset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 303860347713051L).isSupported) {
            return;
        }
        this.rewardStatus = 0;
        this.localDoneCount = 0;
        this.localDoneTime = 0;
        this.manualRecevie = false;
    }

    public int getExtraClickCoins() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303572584900120L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return extraClickCoins;
    }

    public void setExtraClickCoins(@IntRange(from = -2147483648L, to = 2147483647L) int extraClickCoins) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extraClickCoins, this, 303576879867417L).isSupported) {
            return;
        }
        this.extraClickCoins = extraClickCoins;
    }

    public String getExtraClickTips() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303589764769308L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extraClickTips;
    }

    public void setExtraClickTips(String extraClickTips) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extraClickTips, this, 303594059736605L).isSupported) {
            return;
        }
        this.extraClickTips = extraClickTips;
    }

    public JSONObject getVideoAdExtraData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303581174834714L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        return videoAdExtraData;
    }

    public void setVideoAdExtraData(JSONObject videoAdExtraData) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(videoAdExtraData, this, 303585469802011L).isSupported) {
            return;
        }
        this.videoAdExtraData = videoAdExtraData;
    }

    public String getAudio_popup_link() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303426556009502L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audio_popup_link;
    }

    public void setAudio_popup_link(String audio_popup_link) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(audio_popup_link, this, 303430850976799L).isSupported) {
            return;
        }
        this.audio_popup_link = audio_popup_link;
    }

    /**
     * The audio tip file and its md5 string are stored separately; no check here ties the hash to
     * the file value.
     */
    public String getAudio_tip_file() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303409376140314L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audio_tip_file;
    }

    public void setAudio_tip_file(String audio_tip_file) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(audio_tip_file, this, 303413671107611L).isSupported) {
            return;
        }
        this.audio_tip_file = audio_tip_file;
    }

    public String getAudio_tip_file_md5() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303417966074908L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audio_tip_file_md5;
    }

    public void setAudio_tip_file_md5(String audio_tip_file_md5) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(audio_tip_file_md5, this, 303422261042205L).isSupported) {
            return;
        }
        this.audio_tip_file_md5 = audio_tip_file_md5;
    }

    public String getAudio_tip_open() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303435145944600L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audio_tip_open;
    }

    public void setAudio_tip_open(String audio_tip_open) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(audio_tip_open, this, 303439440911897L).isSupported) {
            return;
        }
        this.audio_tip_open = audio_tip_open;
    }

    public String getAboutFinishTaskText() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303529635226142L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return aboutFinishTaskText;
    }

    public void setAboutFinishTaskText(String aboutFinishTaskText) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(aboutFinishTaskText, this, 303533930193439L).isSupported) {
            return;
        }
        this.aboutFinishTaskText = aboutFinishTaskText;
    }

    public int getAboutFinishRemainMin() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303538225161240L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return aboutFinishRemainMin;
    }

    public void setAboutFinishRemainMin(int aboutFinishRemainMin) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(aboutFinishRemainMin, this, 303542520128537L).isSupported) {
            return;
        }
        this.aboutFinishRemainMin = aboutFinishRemainMin;
    }

    /**
     * Runs StageTaskUtils.setupAwardStates on this object without checking isStagesTask, so every
     * task reaches that helper; what it updates is decided there.
     */
    public void ensureParseStageTaskState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 303555405030428L).isSupported) {
            return;
        }
        StageTaskUtils.setupAwardStates(this);
    }

    /**
     * Returns the field without any refresh. Use getAwardListAndRefresh when setupAwardStates must
     * run first. The cast on the proxied path is unchecked.
     */
    public List<TaskStageAward> getAwardList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303448030846491L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return awardList;
    }

    public void setAwardList(List<TaskStageAward> awardList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(awardList, this, 303452325813788L).isSupported) {
            return;
        }
        this.awardList = awardList;
    }

    /**
     * Runs ensureParseStageTaskState on every call before returning, so each call repeats that
     * work. The returned list is the field as it stands afterwards and may be null.
     */
    public List<TaskStageAward> getAwardListAndRefresh() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303443735879194L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // The refresh goes through ensureParseStageTaskState, so that method's own proxy guard can
        // skip setupAwardStates while this method still returns the field.
        ensureParseStageTaskState();
        return awardList;
    }

    /**
     * Builds the progress payload from localType. The count flag gives taskid,
     * condition_is_done_count and task_type 2. Otherwise the time flag gives taskid,
     * condition_time_length after division by 1000, and task_type 2. With neither flag, the result
     * is null, so callers must handle null. For example, only the time flag, taskId 7 and
     * localDoneTime 65999 give taskid 7, condition_time_length 65 and task_type 2.
     */
    public JSONObject toJson() throws JSONException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303856052745754L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = null;
        // Checked before the time flag, so a localType carrying both flags is reported by count
        // only, and localDoneTime is not sent.
        if (MusicalNoteUtils.hasFlag8(getLocalType())) {//次数
            json = new JSONObject();
            json.put("taskid", getTaskId());
            json.put("condition_is_done_count", getLocalDoneCount());
            json.put("task_type", 2);

        } else if (MusicalNoteUtils.hasFlag4(getLocalType())) {//时长
            json = new JSONObject();
            json.put("taskid", getTaskId());
            // Integer division truncates, so 999 is sent as 0 and 1000 as 1; a negative local time
            // truncates toward zero.
            json.put("condition_time_length", getLocalDoneTime()/1000);
            json.put("task_type", 2);
        }
        // The null check keeps a record with neither flag returning null even for reward videos.
        // Calling put with the existing key replaces task_type 2 with 3.
        if(json != null && isRewardVideo){
            json.put("task_type", 3);
        }
        // Returns a fresh JSONObject on each call, so callers may modify it without affecting this
        // record.
        return json;
    }

    public String getReqSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303456620781085L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return reqSource;
    }

    public void setReqSource(String reqSource) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(reqSource, this, 303460915748382L).isSupported) {
            return;
        }
        this.reqSource = reqSource;
    }

    /**
     * Returns the stored array itself, so writes into it change this record's value.
     */
    public String[] getGdtExpIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303847462811160L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        return gdtExpIds;
    }

    public void setGdtExpIds(String[] gdtExpIds) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(gdtExpIds, this, 303851757778457L).isSupported) {
            return;
        }
        this.gdtExpIds = gdtExpIds;
    }

    /**
     * Reflects the last value passed to setStagesAwardData, including null or an empty string; the
     * string is not parsed here.
     */
    public String getPerAwardStr() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303559699997725L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return perAwardStr;
    }

    public String getPerDurationStr() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303563994965022L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return perDurationStr;
    }

    /**
     * Set only by setStagesAwardData together with the other two strings. Unlike them, it does not
     * appear in toString.
     */
    public String getPerCycleTimeStr() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303568289932319L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return perCycleTimeStr;
    }

    /**
     * Built straight from the fields with no proxy guard, so it can differ from what the proxied
     * getters return. It leaves out useUniSdk, uniPosId, startListenText, the extra-click, audio
     * and remaining-time fields, reqSource, awardList and perCycleTimeStr.
     */
    @Override
    public String toString() {
        return "MusicalNoteTaskProcessRecordInfo{" +
                "taskId=" + taskId +
                ", limitType=" + limitType +
                ", module=" + module +
                ", awardType=" + awardType +
                ", pkgName='" + pkgName + '\'' +
                ", link='" + link + '\'' +
                ", apkSign='" + apkSign + '\'' +
                ", appScheme='" + appScheme + '\'' +
                ", h5LinkSign='" + h5LinkSign + '\'' +
                ", doneCount=" + doneCount +
                ", doneTimelength=" + doneTimelength +
                ", maxDoneCount=" + maxDoneCount +
                ", minTime=" + minTime +
                ", maxTimeLength=" + maxTimeLength +
                ", localDoneCount=" + localDoneCount +
                ", localDoneTime=" + localDoneTime +
                ", rewardStatus=" + rewardStatus +
                ", isDouble=" + isDouble +
                ", doubleStr='" + doubleStr + '\'' +
                ", androidAdid='" + androidAdid + '\'' +
                ", text='" + text + '\'' +
                ", cancelBtnText='" + cancelBtnText + '\'' +
                ", confirmBtnText='" + confirmBtnText + '\'' +
                ", firstTaskReceiveTime=" + firstTaskReceiveTime +
                ", awardCoins=" + awardCoins +
                ", manualRecevie=" + manualRecevie +
                ", localType=" + localType +
                ", notifySettingTimeBefore=" + notifySettingTimeBefore +
                ", notifySettingLimit=" + notifySettingLimit +
                ", notifySettingTimeLength=" + notifySettingTimeLength +
                ",gdtExpIds=" + Arrays.toString(gdtExpIds) +
                ", notifyOpen=" + notifyOpen +
                ", isRewardVideo=" + isRewardVideo +
                ", perAwardStr=" + perAwardStr +
                ", perDurationStr=" + perDurationStr +
                ", videoAdExtraData=" + videoAdExtraData +
                '}';
    }
}
