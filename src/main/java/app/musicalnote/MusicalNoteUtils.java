/*
 * Turns server task data into MusicalNoteTaskProcessRecordInfo records and answers small yes/no
 * questions about task ids and local-type bit flags. parseTaskProfile walks a whole task profile,
 * while parseTaskRecord reads one task from a JSON string. Both derive a local type through
 * getLocalTypeForTask, replace it with getDefaultLocalType for module-2 tasks that carry download
 * data, and drop or leave unfilled any task whose type is -1. The hasFlag methods test single bits
 * of that local type, and parseTaskRecord uses them to choose count-based or time-based progress.
 * For stage task 4013, parseTaskProfile starts downloadAudioTip, which shares the static
 * downloadingUrls list with its download callbacks so that each URL is fetched only once at a
 * time. Most methods first offer the call to SwordProxy when SwordSwitches.switches3 is non-null,
 * and return the proxy's result instead whenever it reports the call supported.
 */
package app.musicalnote;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.utils.CollectionUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileDowloader;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper with no instance state; its one piece of shared state is downloadingUrls,
 * which downloadAudioTip and the listener callbacks it creates both read and write.
 */
public class MusicalNoteUtils {
    // Audio tip URLs whose download is still running.
    private static List<String> downloadingUrls = new ArrayList<>();

    /**
     * Returns a new list, in the profile's task order, with one record for each task whose open
     * field is 1 and whose resolved local type is not -1. The list is empty when the profile, its
     * data or its task list is null. Closed tasks and unsupported ids are left out without any
     * report.
     */
    public static List<MusicalNoteTaskProcessRecordInfo> parseTaskProfile(MusicalNoteTaskProfile mMusicalNoteTaskProfile) {
        // If the proxy reports isSupported, its value is cast to this method's return type and
        // returned, and the code below does not run.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mMusicalNoteTaskProfile, null, 305518205113885L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<MusicalNoteTaskProcessRecordInfo> list = new ArrayList<>();
        // Because of the negated guard, the loop runs only when the profile, its data and its task
        // list all exist; otherwise the empty list is returned.
        if (!(mMusicalNoteTaskProfile == null || mMusicalNoteTaskProfile.getData() == null || mMusicalNoteTaskProfile.getData().getTask() == null)) {
            for (MusicalNoteTaskProfile.DataBean.TaskBean taskBean : mMusicalNoteTaskProfile.getData().getTask()) {
                // Only tasks with open == 1 are considered; any other value leaves the task out of
                // the result.
                if (taskBean.getOpen() == 1) {
                    MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo = new MusicalNoteTaskProcessRecordInfo(taskBean.getTaskid());
                    // The local type comes from the id table in getLocalTypeForTask, using the
                    // reward-video flag the record holds straight after construction.
                    musicalNoteTaskProcessRecordInfo.setLocalType(getLocalTypeForTask(musicalNoteTaskProcessRecordInfo.getTaskId(), musicalNoteTaskProcessRecordInfo.isRewardVideo()));
                    musicalNoteTaskProcessRecordInfo.setAwardCoins(taskBean.getAward_coins());
                    // A module-2 task with download data copies the link, both signatures, the
                    // package name and the scheme. It then takes the default local type 10, which
                    // overrides the id table. So a module-2 id that getLocalTypeForTask maps to -1
                    // is still kept.
                    if (taskBean.getModule() == 2 && taskBean.getDownload() != null) {
                        musicalNoteTaskProcessRecordInfo.setLink(taskBean.getDownload().getLink());
                        musicalNoteTaskProcessRecordInfo.setH5LinkSign(taskBean.getDownload().getH5_link_sign());
                        musicalNoteTaskProcessRecordInfo.setApkSign(taskBean.getDownload().getApk_sign());
                        musicalNoteTaskProcessRecordInfo.setPkgName(taskBean.getDownload().getPkgName());
                        musicalNoteTaskProcessRecordInfo.setAppScheme(taskBean.getDownload().getAppScheme());
                        musicalNoteTaskProcessRecordInfo.setLocalType(getDefaultLocalType());
                    }
                    // A local type of -1 marks an unsupported task; such a record is never filled
                    // further and never added to the list.
                    if (musicalNoteTaskProcessRecordInfo.getLocalType() != -1) {
                        musicalNoteTaskProcessRecordInfo.setLimitType(taskBean.getLimit_type());
                        musicalNoteTaskProcessRecordInfo.setAndroidAdid(taskBean.getAndroid_adid());
                        musicalNoteTaskProcessRecordInfo.setUniPosId(taskBean.getAndroid_uni_posid());
                        musicalNoteTaskProcessRecordInfo.setModule(taskBean.getModule());
                        musicalNoteTaskProcessRecordInfo.setAwardType(taskBean.getAward_type());
                        musicalNoteTaskProcessRecordInfo.setMinTime(taskBean.getMin_time());
                        musicalNoteTaskProcessRecordInfo.setMaxDoneCount(taskBean.getMax_done_count());
                        musicalNoteTaskProcessRecordInfo.setMaxTimeLength(taskBean.getMax_time_length());
                        // Stage tasks are ids 1148, 1149 and 4013 (see isStagesTask); only they
                        // get per-stage award data, listen texts and about-to-finish settings.
                        if (isStagesTask(musicalNoteTaskProcessRecordInfo.getTaskId())) {
                            // For 4013, the done count comes from the profile-level states list,
                            // which is read only when it is non-empty.
                            if (isTask4013(musicalNoteTaskProcessRecordInfo.getTaskId()) && CollectionUtils.isNotEmpty(mMusicalNoteTaskProfile.getData().getStates())) {
                                List<MusicalNoteTaskProfile.DataBean.StateBean> states = mMusicalNoteTaskProfile.getData().getStates();
                                int doneCount = 0;
                                int index = 0;
                                // Linear search for the first state whose taskid matches. If ids
                                // repeat, the first match wins, and doneCount stays 0 when nothing
                                // matches. For example, states for tasks 1148 and 4013 with done
                                // counts 2 and 5 give task 4013 a done count of 5.
                                while (true) {
                                    if (index >= states.size()) {
                                        break;
                                    } else if (musicalNoteTaskProcessRecordInfo.getTaskId() == states.get(index).getTaskid()) {
                                        doneCount = states.get(index).getDone_count();
                                        break;
                                    } else {
                                        index++;
                                    }
                                }
                                musicalNoteTaskProcessRecordInfo.setDoneCount(doneCount);
                            }
                            // The audio tip fields are copied only when the flag is exactly the
                            // string "1". TextUtils.equals treats a null flag as off instead of
                            // throwing.
                            if (isTask4013(musicalNoteTaskProcessRecordInfo.getTaskId()) && TextUtils.equals(taskBean.getAudio_tip_open(), "1")) {
                                musicalNoteTaskProcessRecordInfo.setAudio_tip_file(taskBean.getAudio_tip_file());
                                musicalNoteTaskProcessRecordInfo.setAudio_tip_file_md5(taskBean.getAudio_tip_file_md5());
                                musicalNoteTaskProcessRecordInfo.setAudio_popup_link(taskBean.getAudio_popup_link());
                                musicalNoteTaskProcessRecordInfo.setAudio_tip_open(taskBean.getAudio_tip_open());
                                // The download starts here, during parsing, after the URL and MD5
                                // are set on the record, because downloadAudioTip reads both from
                                // the record.
                                downloadAudioTip(musicalNoteTaskProcessRecordInfo);
                            }
                            // The four stage strings from the task bean go to the record unchanged
                            // in one call.
                            musicalNoteTaskProcessRecordInfo.setStagesAwardData(taskBean.getPer_award_str(), taskBean.getPer_duration_str(), taskBean.getPerCircleTime(), taskBean.getPerCircleSeconds());
                            musicalNoteTaskProcessRecordInfo.setStartListenText(taskBean.getStart_listen_text());
                            musicalNoteTaskProcessRecordInfo.setAboutFinishTaskText(taskBean.getIs_about_to_finish_task_text());
                            musicalNoteTaskProcessRecordInfo.setAboutFinishRemainMin(taskBean.getRemain_min());
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoWithStack("MusicalNoteUtils", " parse StagesTask:" + musicalNoteTaskProcessRecordInfo.getTaskId() + ",PerAwardStr:" + musicalNoteTaskProcessRecordInfo.getPerAwardStr() + ",PerDurationStr:" + musicalNoteTaskProcessRecordInfo.getPerDurationStr());
                            }
                        }
                        // Notify timing is copied only when the task carries a notify_setting
                        // object; notify_open is copied for every kept task either way.
                        MusicalNoteTaskProfile.DataBean.TaskBean.NotifySetting notify_setting = taskBean.getNotify_setting();
                        if (notify_setting != null) {
                            musicalNoteTaskProcessRecordInfo.setNotifySettingTimeBefore(notify_setting.time_before);
                            musicalNoteTaskProcessRecordInfo.setNotifySettingTimeLength(notify_setting.time_length);
                            musicalNoteTaskProcessRecordInfo.setNotifySettingLimit(notify_setting.limit);
                        }
                        musicalNoteTaskProcessRecordInfo.setNotifyOpen(taskBean.getNotify_open());
                        // Only records that passed the -1 check reach the list.
                        list.add(musicalNoteTaskProcessRecordInfo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns true only when all of these hold, checked in this order: the device check and the
     * network mode pass, young mode is not available, the config switch is on, the musical note
     * may be shown, and the id is 6 or 11. The first failing check returns false.
     */
    public static boolean canEnterTask(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305488140342302L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (SystemUtils.isSpecialDevice() && CommonEnvManager.checkNetMode()) {
            if (YoungModeManager.isYoungModeAvailable()) {
                return false;
            }
            if (!MusicalNoteConfig.isConfigSwitchOn()) {
                return false;
            }
            if (!MusicalNoteConfig.canShowMusicalNote()) {
                return false;
            }
            // Even with every switch on, only ids 6 and 11 can be entered; any other id returns
            // false.
            if (taskId == 6 || taskId == 11) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Tests bit 8 of a local type. Among the values returned by getLocalTypeForTask and
     * getDefaultLocalType, 9 (8+1) and 10 (8+2) give true and 5 (4+1) gives false.
     */
    public static boolean hasFlag8(int flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 305453780603422L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Any int with this bit set, including negatives such as -1, yields 8 here and so true.
        return (flag & 8) > 0;
    }

    /**
     * Returns the shared list itself rather than a copy, so the download callbacks can remove
     * their URL from it.
     */
    static List getDownloadingUrls() {
        return downloadingUrls;
    }

    /**
     * Makes sure the record's audio tip file exists in TASK_VOICE_DIR, under the file name taken
     * from its URL. It starts an asynchronous download when the file is missing or its MD5 differs
     * from the expected one. It returns at once when the URL is empty, when the file is present
     * and matches (or no MD5 is given), or when the same URL is already downloading.
     */
    private static void downloadAudioTip(MusicalNoteTaskProcessRecordInfo info) {
        // Inverted proxy guard: the body runs unless the proxy exists and claims the call, so a
        // supported proxy skips the download entirely.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(info, null, 305522500081182L).isSupported) {
            if (TextUtils.isEmpty(info.getAudio_tip_file())) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("MusicalNoteUtils", "downloadVoiceIfNeed return because Audio_tip_file null");
                }
                return;
            }
            // An empty expected MD5 turns off the hash check, so any existing file is then
            // accepted as it is.
            boolean checkMd5Empty = TextUtils.isEmpty(info.getAudio_tip_file_md5());
            String fileName = StringUtils2.getFileNameFromUrl(info.getAudio_tip_file());
            File file = new File(GlobalEnv.TASK_VOICE_DIR, fileName);
            // Downloads when the file is missing, or when an MD5 is given and the local file's
            // hash is not equal to it. For example, a partial file whose hash differs is fetched
            // again into the same path.
            if (!file.exists() || (!checkMd5Empty && file.exists() && !TextUtils.equals(Md5Hasher.getFileMd5(file), info.getAudio_tip_file_md5()))) {
                final String url = info.getAudio_tip_file();
                // Deduplicates by URL, so a second parse during a running download does not start
                // another one.
                if (downloadingUrls.contains(url)) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("MusicalNoteUtils", "downloadVoiceIfNeed return because url downloading");
                        return;
                    }
                    return;
                }
                // The URL is recorded before the download starts so that overlapping calls see it;
                // each completion callback below removes it again.
                downloadingUrls.add(url);
                FileDowloader.downloadFile(AppState.getContext(), url, GlobalEnv.TASK_VOICE_DIR, fileName, new FileDowloader.DownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(file, this, 306493162704920L).isSupported) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoFormat("task_center_voice", "onSucess, file:%s", file);
                            }
                            // Removing the URL on success lets a later call check the file and
                            // download it again if the check fails.
                            MusicalNoteUtils.getDownloadingUrls().remove(url);
                        }
                    }

                    @Override
                    public void onFailure(File file) {
                        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(file, this, 306488867737119L).isSupported) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoFormat("task_center_voice", "onFail, file:%s", file);
                            }
                            // Failure also clears the URL, so the next parse can retry the
                            // download.
                            MusicalNoteUtils.getDownloadingUrls().remove(url);
                        }
                    }

                    @Override
                    public void onProgress(long size, long total) {
                        // Progress is only logged; it never touches downloadingUrls.
                        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(Long.valueOf(size), Long.valueOf(total), this, 306484572769822L).isSupported) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoFormat("task_center_voice", "onDataReceived, size:%s, total:%s", Long.valueOf(size), Long.valueOf(total));
                            }
                        }
                    }
                });
            } else if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("task_center_voice", "file exist, needn't  download");
            }
        }
    }

    /**
     * Tests bit 4. For example, local type 5 gives true, while 9 and 10 give false.
     */
    public static boolean hasFlag4(int flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 305449485636125L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return (flag & 4) > 0;
    }

    /**
     * Tests bit 1; local types 5 and 9 give true, and 10 gives false.
     */
    public static boolean hasFlag1(int flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 305440895701531L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return (flag & 1) > 0;
    }

    /**
     * Local type used for module-2 download tasks, overriding the id table. 10 has bits 8 and 2
     * set, so hasFlag8 and hasFlag2 are true for it.
     */
    public static int getDefaultLocalType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 305496730277400L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 10;
    }

    // Maps a task id to its local task type; -1 means the task is not supported.
    public static int getLocalTypeForTask(@IntRange(from = 0) int taskId, boolean isReward) {
        // A rewarded call returns 9 for any id, including ids that would otherwise map to -1; the
        // id table below applies only when isReward is false.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(taskId), Boolean.valueOf(isReward), null, 305492435309599L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // localType starts at 9 and changes to 5 only on the branches that fall through to the
        // assignment below; every other branch returns directly.
        int localType = 9;
        if (!isReward) {
            // These five ids skip the whole nested block, so they keep the initial 9 and never
            // reach the assignment of 5.
            if (!(taskId == 6 || taskId == 9 || taskId == 11 || taskId == 48 || taskId == 1120)) {
                // 1167 skips only the inner checks, so it reaches localType = 5.
                if (taskId != 1167) {
                    if (taskId == 2108) {
                        return 9;
                    }
                    // 2111, 4013 and 31 also bypass the later checks and end at 5, while 32 just
                    // below returns 9.
                    if (!(taskId == 2111 || taskId == 4013 || taskId == 31)) {
                        if (taskId == 32) {
                            return 9;
                        }
                        // 34, 35, 1148 and 1149 end at 5 the same way.
                        if (!(taskId == 34 || taskId == 35 || taskId == 1148 || taskId == 1149)) {
                            // In these nested switches, a return gives 9 or 10 directly. A break
                            // on 1101–1104 or 21–24 only leaves the innermost switch and falls
                            // through to localType = 5. For example, 22 becomes 5, 27 becomes 10,
                            // 1140 becomes 9 and 100 becomes -1.
                            switch (taskId) {
                                case 20:
                                case 25:
                                    return 9;
                                default:
                                    switch (taskId) {
                                        case 1139:
                                        case 1140:
                                        case 1141:
                                        case 1142:
                                            return 9;
                                        default:
                                            switch (taskId) {
                                                case 1101:
                                                case 1102:
                                                case 1103:
                                                case 1104:
                                                    break;
                                                case 1105:
                                                    return 9;
                                                default:
                                                    switch (taskId) {
                                                        case 26:
                                                        case 27:
                                                        case 28:
                                                        case 29:
                                                            return 10;
                                                        default:
                                                            switch (taskId) {
                                                                case 21:
                                                                case 22:
                                                                case 23:
                                                                case 24:
                                                                    break;
                                                                default:
                                                                    // Any id not listed in this method is unsupported
                                                                    // and gets -1; parseTaskProfile then drops it and
                                                                    // parseTaskRecord leaves it mostly unfilled.
                                                                    return -1;
                                                            }
                                                    }
                                            }
                                    }
                            }
                        }
                    }
                }
                // Reached by 1167, 2111, 4013, 31, 34, 35, 1148, 1149, 1101–1104 and 21–24.
                localType = 5;
            }
        }
        return localType;
    }

    /**
     * Builds a one-field JSON object, {"status":1} for true and {"status":0} for false, and
     * returns an empty string if building it throws.
     */
    public static String buildStatusJson(boolean enable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(enable), null, 305535384983577L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("status", enable ? 1 : 0);
            return object.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Builds one record from a JSON string that holds a top-level "task" object plus optional
     * texts and "task_type". Returns null for malformed JSON, for a missing task object or taskid,
     * for a task_type other than 1, 2 or 3, or when any required field throws; every exception is
     * caught here.
     */
    public static MusicalNoteTaskProcessRecordInfo parseTaskRecord(String json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 305526795048479L);
            if (result.isSupported) {
                return (MusicalNoteTaskProcessRecordInfo) result.result;
            }
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject task = root.getJSONObject("task");
            int taskId = task.getInt("taskid");
            final MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo = new MusicalNoteTaskProcessRecordInfo(taskId);
            // Every record built here is marked for manual receiving, whatever its task type.
            musicalNoteTaskProcessRecordInfo.setManualRecevie(true);
            musicalNoteTaskProcessRecordInfo.setText(root.optString("text"));
            musicalNoteTaskProcessRecordInfo.setCancelBtnText(root.optString("cancelBtnText"));
            musicalNoteTaskProcessRecordInfo.setConfirmBtnText(root.optString("confirmBtnText"));
            musicalNoteTaskProcessRecordInfo.setGdtExpIds(toStringArray(task.optJSONArray("gdt_expids")));
            // optInt gives 0 when task_type is absent, and 0 leads to the null return below. Type
            // 3 marks a reward video, and this must be set before getLocalTypeForTask reads
            // isRewardVideo further down.
            int taskType = root.optInt("task_type");
            musicalNoteTaskProcessRecordInfo.setRewardVideo(taskType == 3);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("MusicalNoteUtils", "createTask: ");
            }
            musicalNoteTaskProcessRecordInfo.setExtraClickCoins(task.optInt("extra_click_coins"));
            musicalNoteTaskProcessRecordInfo.setVideoAdExtraData(task.optJSONObject("video_ad_extra_reward"));
            musicalNoteTaskProcessRecordInfo.setExtraClickTips(task.optString("landpage_tip", ""));
            musicalNoteTaskProcessRecordInfo.setReqSource(task.optString("reqSource"));
            // Stage data is set for every type, with empty strings for missing keys, so it is
            // already on the record when MusicalNoteStagesManager reads it below.
            musicalNoteTaskProcessRecordInfo.setStagesAwardData(task.optString("per_award_str", ""), task.optString("per_duration_str", ""), task.optString("per_circle_time", ""), task.optString("per_circle_seconds", ""));
            // Type 1 fills only the doubling code and the ad placement fields, and skips local
            // type, limits and progress entirely.
            if (taskType == 1) {
                musicalNoteTaskProcessRecordInfo.setDouble(true);
                musicalNoteTaskProcessRecordInfo.setDoubleStr(root.optString("double_code"));
                musicalNoteTaskProcessRecordInfo.setAndroidAdid(task.optString("android_adid"));
                musicalNoteTaskProcessRecordInfo.setUniPosId(task.optString("android_uni_posid"));
                musicalNoteTaskProcessRecordInfo.setUseUniSdk(task.optBoolean("use_uni_sdk", false));
            } else {
                // Types 2 and 3 share the full parse; any other type returns null.
                if (taskType != 2) {
                    if (taskType != 3) {
                        return null;
                    }
                }
                // For type 3 this always yields 9, because reward calls bypass the id table.
                musicalNoteTaskProcessRecordInfo.setLocalType(getLocalTypeForTask(taskId, musicalNoteTaskProcessRecordInfo.isRewardVideo()));
                musicalNoteTaskProcessRecordInfo.setModule(task.optInt("module"));
                musicalNoteTaskProcessRecordInfo.setAwardCoins(task.optInt("award_coins"));
                // getString, unlike optString, throws when any of the five download keys is
                // missing, so one missing key makes the whole method return null.
                if (musicalNoteTaskProcessRecordInfo.getModule() == 2 && task.has("download")) {
                    musicalNoteTaskProcessRecordInfo.setLink(task.getJSONObject("download").getString("link"));
                    musicalNoteTaskProcessRecordInfo.setH5LinkSign(task.getJSONObject("download").getString("h5_link_sign"));
                    musicalNoteTaskProcessRecordInfo.setApkSign(task.getJSONObject("download").getString("apk_sign"));
                    musicalNoteTaskProcessRecordInfo.setPkgName(task.getJSONObject("download").getString("pkgName"));
                    musicalNoteTaskProcessRecordInfo.setAppScheme(task.getJSONObject("download").getString("appScheme"));
                    musicalNoteTaskProcessRecordInfo.setLocalType(getDefaultLocalType());
                }
                if (musicalNoteTaskProcessRecordInfo.getLocalType() != -1) {
                    // limit_type is required through getInt; the remaining fields use opt getters
                    // and default to 0, empty or false.
                    musicalNoteTaskProcessRecordInfo.setLimitType(task.getInt("limit_type"));
                    musicalNoteTaskProcessRecordInfo.setAndroidAdid(task.optString("android_adid"));
                    musicalNoteTaskProcessRecordInfo.setUniPosId(task.optString("android_uni_posid"));
                    musicalNoteTaskProcessRecordInfo.setUseUniSdk(task.optBoolean("use_uni_sdk", false));
                    musicalNoteTaskProcessRecordInfo.setAwardType(task.optInt("award_type"));
                    musicalNoteTaskProcessRecordInfo.setMinTime(task.optLong("min_time"));
                    if (task.has("notify_setting")) {
                        JSONObject notifySetting = task.getJSONObject("notify_setting");
                        musicalNoteTaskProcessRecordInfo.setNotifySettingTimeBefore(notifySetting.optInt("time_before"));
                        musicalNoteTaskProcessRecordInfo.setNotifySettingLimit(notifySetting.optInt("limit"));
                        musicalNoteTaskProcessRecordInfo.setNotifySettingTimeLength(notifySetting.optInt("time_length"));
                    }
                    musicalNoteTaskProcessRecordInfo.setNotifyOpen(task.optInt("notify_open"));
                    // A condition_finish_state object supplies server progress and limits. Without
                    // it, the limits come from the task object itself and no local progress is
                    // seeded.
                    if (task.has("condition_finish_state")) {
                        JSONObject finishState = task.getJSONObject("condition_finish_state");
                        musicalNoteTaskProcessRecordInfo.setDoneCount(finishState.optInt("done_count"));
                        musicalNoteTaskProcessRecordInfo.setDoneTimelength(finishState.optInt("done_timelength"));
                        musicalNoteTaskProcessRecordInfo.setMaxTimeLength(finishState.optInt("max_time_length"));
                        musicalNoteTaskProcessRecordInfo.setMaxDoneCount(finishState.optInt("max_done_count"));
                        // Local progress is seeded only when state is 0, which includes an absent
                        // state because optInt gives 0. Local types with bit 8 (9 and 10) copy the
                        // done count, while others such as 5 copy the done time length. This
                        // relies on the local type set above.
                        if (finishState.optInt("state") == 0) {
                            if (hasFlag8(musicalNoteTaskProcessRecordInfo.getLocalType())) {
                                musicalNoteTaskProcessRecordInfo.setLocalDoneCount(musicalNoteTaskProcessRecordInfo.getDoneCount());
                            } else {
                                musicalNoteTaskProcessRecordInfo.setLocalDoneTime(musicalNoteTaskProcessRecordInfo.getDoneTimelength());
                            }
                        }
                        // Stage-task parameters are parsed by MusicalNoteStagesManager only after
                        // the done counts and the stage strings are on the record.
                        if (isStagesTask(musicalNoteTaskProcessRecordInfo.getTaskId())) {
                            MusicalNoteStagesManager.getInstance().parseParams(musicalNoteTaskProcessRecordInfo);
                        }
                    } else {
                        musicalNoteTaskProcessRecordInfo.setMaxTimeLength(task.optInt("max_time_length"));
                        musicalNoteTaskProcessRecordInfo.setMaxDoneCount(task.optInt("max_done_count"));
                    }
                }
            }
            // Records whose local type is -1 are still returned, carrying only the fields set
            // before the -1 check.
            return musicalNoteTaskProcessRecordInfo;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Reads the entrance name from the JSON config stored under MUSICAL_NOTE_NAME_CONFIG. A
     * parsable config without "entrance_name" yields an empty string from optString. Config text
     * that cannot be parsed falls back to a fixed built-in name.
     */
    public static String getEntranceName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 305556859820062L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String config = ConfigManager2.getInstance().getConfigValue(KGConfigKeysBase.MUSICAL_NOTE_NAME_CONFIG);
        try {
            return new JSONObject(config).optString("entrance_name");
        } catch (JSONException e) {
            e.printStackTrace();
            return "\u91d1\u5e01\u4e2d\u5fc3";
        }
    }

    /**
     * Linear scan of MusicalNoteTaskIds.TASK_IDS. Returns true on the first equal entry, and false
     * when nothing matches or the array is empty.
     */
    public static boolean isKnownTaskId(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305458075570719L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        for (int id : MusicalNoteTaskIds.TASK_IDS) {
            if (id == taskId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 4013 is the one stage task that reads profile states and may carry an audio tip in
     * parseTaskProfile.
     */
    public static boolean isTask4013(@IntRange(from = 0) int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305509615179291L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return taskId == 4013;
    }

    /**
     * Matches 35 and 1149, both of which map to local type 5 for non-reward calls; 1149 is also a
     * stage task.
     */
    public static boolean isTask35Or1149(@IntRange(from = 0) int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305513910146588L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return taskId == 35 || taskId == 1149;
    }

    /**
     * The stage tasks 1148, 1149 and 4013 all map to local type 5 when not rewarded.
     */
    public static boolean isStagesTask(@IntRange(from = 0) int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305505320211994L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return taskId == 1148 || taskId == 1149 || taskId == 4013;
    }

    /**
     * Returns an empty array for null or empty input, and otherwise each element cast to String,
     * in order. An index whose get throws JSONException is left out, so the result can be shorter
     * than the input.
     */
    public static String[] toStringArray(JSONArray array) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(array, null, 305531090016280L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        if (array == null || array.length() == 0) {
            return new String[0];
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            try {
                arrayList.add((String) array.get(i));
            } catch (JSONException ignored) {
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    /**
     * Returns true for any record, including null, unless the proxy supplies another answer.
     */
    public static boolean isRecordable(MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(musicalNoteTaskProcessRecordInfo, null, 305552564852765L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * Uses the same device and network checks and the same 6-or-11 id rule as canEnterTask. It
     * then defers only to MusicalNoteConfig.isTaskEntryEnabled, instead of the young-mode and
     * switch checks.
     */
    public static boolean canShowTaskType(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305479550407708L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (!SystemUtils.isSpecialDevice() || !CommonEnvManager.checkNetMode() || (taskId != 6 && taskId != 11)) {
            return false;
        } else {
            return MusicalNoteConfig.isTaskEntryEnabled();
        }
    }

    /**
     * 23 is one of the ids 21–24 that getLocalTypeForTask maps to 5.
     */
    public static boolean isTask23(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305470960473114L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return taskId == 23;
    }

    /**
     * 1148 is a stage task; unlike 1149, it is not matched by isTask35Or1149.
     */
    public static boolean isTask1148(@IntRange(from = 0) int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305475255440411L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return taskId == 1148;
    }

    /**
     * 9 is one of the ids that keep local type 9 in the id table.
     */
    public static boolean isTask9(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305462370538520L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return taskId == 9;
    }

    /**
     * Only ids 6, 32 and 48 can be available, and only when the device and network checks pass.
     */
    public static boolean isRewardAvailable(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 305483845375005L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        boolean available = false;
        if (!SystemUtils.isSpecialDevice() || !CommonEnvManager.checkNetMode()) {
            return false;
        }
        // For 32 and 48, both GoldCoinTaskManager's reward switch and an active BatchPhase are
        // required. For example, 48 with rewards enabled but an inactive phase returns false.
        if (taskId != 6) {
            if (taskId != 32 && taskId != 48) {
                return false;
            }
            if (GoldCoinTaskManager.getInstance().isRewardEnabled(taskId) && BatchPhase.instance.isActive()) {
                available = true;
            }
            // For 6, the BatchPhase requirement applies only while ObleVelAllManager reports
            // isRewardAdObleVel(true); otherwise the reward switch alone decides.
            return available;
        } else if (ObleVelAllManager.INSTANCE.isRewardAdObleVel(true)) {
            if (GoldCoinTaskManager.getInstance().isRewardEnabled(taskId) && BatchPhase.instance.isActive()) {
                available = true;
            }
            return available;
        } else {
            return GoldCoinTaskManager.getInstance().isRewardEnabled(taskId);
        }
    }

    /**
     * Tests bit 2; the default local type 10 gives true, while 5 and 9 give false.
     */
    public static boolean hasFlag2(int flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 305445190668828L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return (flag & 2) > 0;
    }

    /**
     * Whether adding this task changes the musical-note state shown (LevelEventStub: sign-in state
     * or task info): the sign-in tasks 6 and 11, whose state the sign-in manager keeps.
     */
    public static boolean needRefreshOnTaskAdded(int taskId) {
        return taskId == 6 || taskId == 11;
    }
}
