/*
 * Builds one upload line for a trace event by combining the fields a subclass supplies with a
 * shared block of device, user and app environment fields. recordLine() assembles the list only
 * while it is still empty, so each task is filled once. It then reports a copy of the fields to
 * the task event reporter and router and, for postponed tasks, marks the line with llc=2. A global
 * sequence counter supplies the "z" field and is read and advanced under the class lock.
 * Subclasses implement assembleKeyValueList and may override isCustomizeSk.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.sword.patch.SwordEnv;
import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.KeyValue;
import com.zaltatro.common.userCenter.UserCenterHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.tasksys.TaskEventReporter;
import com.zaltatro.ktv.android.common.taskcenter.KtvTaskKeyValueTrain;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.record.KeyValueList;
import app.record.PublicIpProvider;
import app.brivelin.BriveLinRouter;
import app.user.CommonEnvManager;
import device.info.DeviceInfo2;

public abstract class BaseTraceTask {
    protected static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    public static int sSequence = 0;
    private boolean mSync = false;
    private static String sChannelID = "";
    /**
     * 为 true 时，获取日志行会追加 llc=2
     */
    protected boolean isPostpone;

    protected KeyValueList mKeyValueList;

    /**
     * Holds the llc=1 entry that buildEnviromentList creates, so postponed lines can put it again
     * before llc is overwritten with 2.
     */
    protected KeyValue mLLCKeyValue;

    protected Context mContext;

    boolean isSentToBI = false;

    /**
     * The list starts empty, and recordLine treats an empty list as meaning that assembly is still
     * pending.
     */
    public BaseTraceTask(Context context) {
        mContext = context;
        mKeyValueList = new KeyValueList();
    }

    /**
     * Once this has added any field, the list is no longer empty, so a later recordLine skips z,
     * lvt, the environment fields and the event reporting.
     */
    public void preBuildKeyValueList(){
        assembleKeyValueList();
    }

    protected abstract void assembleKeyValueList();

    public KeyValueList getmKeyValueList() {
        return mKeyValueList;
    }

    public void setSyncTrace() {
        mSync = true;
    }

    public boolean isSync(){
        return mSync;
    }

    public void toggleSyncTrace(boolean sync) {
        mSync = sync;
    }

    public BaseTraceTask setPostpone() {
        isPostpone = true;
        return this;
    }

    /**
     * 首次调用时组装字段，返回拼接好的日志上传字符串
     *
     * @return 日志上传的字符串
     */
    public String recordLine() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ZhangSan-trace", "mKeyValueList empty:" + mKeyValueList.isEmpty());
        }
        // The empty check makes assembly, z numbering and event reporting happen once per task, so
        // repeated recordLine calls rebuild only the output string.
        if (mKeyValueList.isEmpty()) {
            assembleKeyValueList();
            // The z counter is shared by all tasks, so the class lock keeps its read and increment
            // from interleaving with other threads.
            synchronized (BaseTraceTask.class) {
                mKeyValueList.putInt("z", getAndAddZValue());
            }

            mKeyValueList.putString("lvt", PublicIpProvider.formatTime(System.currentTimeMillis(),TIME_FORMAT));

            buildEnviromentList();
            // The copy fixes the reported fields at this point, so later puts such as the postpone
            // llc change do not reach the list handed to the reporter and router.
            final List<KeyValue> newList = new ArrayList<>(mKeyValueList.toList());
            TaskEventReporter.reportEvents(newList);
            BriveLinRouter.route(new KtvTaskKeyValueTrain(newList));
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ZhangSan-trace", "isPostpone:" + isPostpone);
        }
        // Postponed tasks put back the saved llc entry and then set llc to "2", so the line is
        // built with llc=2 instead of the 1 added during assembly.
        if (isPostpone) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ZhangSan-trace", "mLLCKeyValue != null:" + (mLLCKeyValue != null));
            }
            if (mLLCKeyValue != null) {
                mKeyValueList.putKeyValue(mLLCKeyValue);
            }

            mKeyValueList.putString("llc", "2");
        }
        // Serialises whatever the list holds at this moment, including any postpone changes.
        return PublicIpProvider.buildLine(mKeyValueList);
    }

    /**
     * The caller supplies the sequence value and timestamp, so no counter lock is taken here, and
     * logTime is formatted with TIME_FORMAT.
     */
    public String recordLine(@IntRange(from = Integer.MIN_VALUE) int zValue,
                             @IntRange(from = Integer.MIN_VALUE) long logTime) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ZhangSan-trace", "mKeyValueList empty:" + mKeyValueList.isEmpty());
        }
        if (mKeyValueList.isEmpty()) {
            assembleKeyValueList();
            mKeyValueList.putInt("z", zValue);
            mKeyValueList.putString("lvt", PublicIpProvider.formatTime(logTime, TIME_FORMAT));
            // The reported copy is taken before buildEnviromentList runs, so it holds only the
            // assembled fields plus z and lvt.
            final List<KeyValue> newList = new ArrayList<>(mKeyValueList.toList());
            TaskEventReporter.reportEvents(newList);
            BriveLinRouter.route(new KtvTaskKeyValueTrain(newList));
            buildEnviromentList();
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ZhangSan-trace", "isPostpone:" + isPostpone);
        }
        if (isPostpone) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ZhangSan-trace", "mLLCKeyValue != null:" + (mLLCKeyValue != null));
            }
            if (mLLCKeyValue != null) {
                mKeyValueList.putKeyValue(mLLCKeyValue);
            }

            mKeyValueList.putString("llc", "2");
        }

        return PublicIpProvider.buildLine(mKeyValueList);
    }


    /**
     * 将环境变量写入日志
     */
    protected void buildEnviromentList() {
        String udid = CommonEnvManager.getDeviceId();
        long userId = CommonEnvManager.getUserId();

        mKeyValueList.putString("sid", udid);

        // A client id is generated once as a random UUID and persisted, so every later line from
        // this install reuses the same "c" value.
        String channelId = CommonSettingPrefs.getInstance().getTraceClientId();
        if (TextUtils.isEmpty(channelId)) {
            channelId = UUID.randomUUID().toString();
            CommonSettingPrefs.getInstance().setTraceClientId(channelId);
        }

        mKeyValueList.putString("c", channelId);

        mKeyValueList.putLong("i", userId);
        // A non-zero user id picks one of two labels from isFlag16, and a zero id gets the third
        // label.
        if (userId != 0) {
            if (CommonEnvManager.isFlag16()) {
                mKeyValueList.putString("lm", "自动");
            } else {
                mKeyValueList.putString("lm", "手动");
            }
        } else {
            mKeyValueList.putString("lm", "未登录");
        }
        // loginType stays 0 unless logged in; values other than 0, 93, 3 and 92 add no "ltp" field
        // at all.
        int loginType = 0;
        if (CommonEnvManager.isLoggedIn()) {
            loginType = CommonSettingPrefs.getInstance().getLoginType();
        }

        if (loginType == 0) {
            mKeyValueList.putString("ltp", "无");
        } else if (loginType == 93) {
            mKeyValueList.putString("ltp", "QQ");
        } else if (loginType == 3) {
            mKeyValueList.putString("ltp", "新浪微博");
        } else if (loginType == 92) {
            mKeyValueList.putString("ltp", "微信");
        }

        String mid = StringUtils2.md5(SystemUtils.getChannelId(mContext));
        mKeyValueList.putString("mid", mid);
        String model = Build.MODEL;
        mKeyValueList.putString("hwm", model);
        // The two resolution values are joined with a comma, e.g. {1080, 2340} becomes
        // "1080,2340".
        int[] result = SystemUtils.getScreenResolution(mContext);
        mKeyValueList.putString("n", result[0] + "," + result[1]);
        mKeyValueList.putString("e", SystemUtils.getOsReleaseVersion());
        mKeyValueList.putString("nw", SystemUtils.getNetworkType(mContext));

        // The static cache is shared by all tasks, so the lookup runs only while it is still
        // empty.
        if (TextUtils.isEmpty(sChannelID)) {
            sChannelID = SystemUtils.getAppChannel2(mContext);
        }
        mKeyValueList.putString("o", sChannelID);
        if (!isCustomizeSk()) {
            mKeyValueList.putString("sk", skin());
        }
        mKeyValueList.putInt("tv1", SystemUtils.getVersionCode(mContext));
        mKeyValueList.putString("uuid", CommonSettingPrefs.getInstance().getUuid());

        // Keeps a reference to the llc entry so that recordLine can reuse it for postponed lines.
        mKeyValueList.addKeyValue(mLLCKeyValue = new KeyValue("llc", "1"));

        mKeyValueList.putString("newtv", DeviceInfo2.getLocalIdHex());

        // Each of these lookups is guarded on its own, so a failure drops only its field and
        // assembly continues.
        try {
            String qimei = DataCollector2.getInstance().getQimei();
            mKeyValueList.putString("q36", qimei);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            mKeyValueList.putInt("isGray", SystemUtils.isGrayChannel() ? 1 : 0);
        }catch (Exception e){
            e.printStackTrace();
        }

        mKeyValueList.putInt("user_type", UserCenterHelper.getVipUserType());

        //增加swordVersion
        String ver = SwordEnv.getInstance().getInstallCmd();
        if(!TextUtils.isEmpty(ver)) {
            mKeyValueList.putString("sword_ver", ver);
        }
    }
    /**
     * Classifies the current skin path. A null or empty path, or one containing either default
     * spelling, gives the default label, e.g. "custom/abc" gives the custom label and any other
     * path the download label. An OutOfMemoryError while reading the path is reported, and the
     * method falls back to the default label.
     */
    private String skin() {
        String mNightModePathName = null;
        try {
            mNightModePathName = CommonSettingPrefs.getInstance().getCurrentSkinPath();
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
        }

        if (TextUtils.isEmpty(mNightModePathName)) {
            return "默认";
        }

        if (mNightModePathName.contains("default_skin") || mNightModePathName.contains("defalut_skin")) {
            return "默认";
        }

        if (mNightModePathName.startsWith("custom/")) {
            return "自定义";
        }

        return "下载";
    }

    /**
     * Returns the counter value from before the increment, e.g. a count of 5 returns 5 and leaves
     * 6. The method itself takes no lock, so callers wrap it in the class lock.
     */
    public int getAndAddZValue(){
        int currentZ;
        currentZ = CommonEnvManager.getCount32();
        CommonEnvManager.incrementCount32();
        return currentZ;
    }

    /**
     * Subclasses return true to stop buildEnviromentList from writing "sk", which leaves that key
     * to their own assembly.
     */
    protected boolean isCustomizeSk() {
        return false;
    }

    /**
     * Takes the next sequence value under the same class lock that recordLine() uses, so values
     * from both paths are never handed out twice.
     */
    public int getZValueWhenTrySend(){
        synchronized (BaseTraceTask.class) {
            return getAndAddZValue();
        }
    }

    public Context getContext() {
        return mContext;
    }
}
