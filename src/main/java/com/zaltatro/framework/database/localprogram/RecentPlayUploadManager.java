/*
 * Uploads a signed-in user's recent-play records to a server through an API implementation loaded
 * by class name, at most once per configured interval and only for users chosen by a remote config
 * value. uploadReadRecord checks, in order, network, database schema, user selection, elapsed
 * time, user id and API; then it starts a one-second delayed Rx chain that reads records from
 * RecentPlayProgramDao, drops those without a mix id or duration, posts the rest and marks them
 * uploaded. The time of the last successful upload is stored in EvbeVikPlaySpeedPrefs and read
 * back to enforce the interval. A subscription field keeps one upload in flight per instance.
 */
package com.zaltatro.framework.database.localprogram;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.RecentPlayProgram;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import classloader.ClassUtils;
import app.artist.CollectionUtils;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.evbevik.EvbeVikPlaySpeedPrefs;
import app.user.CommonEnvManager;

public class RecentPlayUploadManager {
    private final String logTag = "RecentPlayUploadManager";

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RecentPlayUploadManager instance;
    /**
     * Static and shared; set lazily by initApi and left null if loading fails. getApi exposes it
     * to the upload chain and to other code in this package.
     */
    private static IRecentPlayProgramApi api;
    /**
     * Holds the running upload chain. In RxJava 1 a chain that has finished or failed reports
     * itself unsubscribed, which lets the next call start a new upload.
     */
    private Subscription uploadSubscription;

    private RecentPlayUploadManager() {
        initApi();
    }

    static IRecentPlayProgramApi getApi() {
        return api;
    }

    /**
     * Runs only while api is null. It instantiates the named class through its no-arg constructor
     * and casts it; a missing class, a failing constructor or a wrong type is reported and leaves
     * api null, so uploadReadRecord tries again later.
     */
    private void initApi() {
        if (api == null) {
            try {
                api = (IRecentPlayProgramApi) ClassUtils.loadClassByName("com.zaltatro.android.audiobook.recentplay.RecentPlayService").newInstance();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static RecentPlayUploadManager getInstance() {
        if (instance == null) {
            synchronized (RecentPlayUploadManager.class) {
                if (instance == null) {
                    instance = new RecentPlayUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The config value is in hours and defaults to 0. Example: 6 gives 6 × 3,600,000 = 21,600,000
     * ms; 0 or a negative value gives 0, so the elapsed-time check in uploadReadRecord always
     * passes.
     */
    public long getUploadIntervalMillis() {
        int audioRecentPlayUploadTime = ConfigManager2.getInstance().getInt(KGConfigKeysBase.audioRecentPlayUploadTime, 0);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "=====mAudioRecentPlayUploadTime====" + audioRecentPlayUploadTime);
        }
        // 配置单位为小时，负数按 0 处理
        int interval = 3600 * 1000;
        int hours = audioRecentPlayUploadTime >= 0 ? audioRecentPlayUploadTime : 0;
        return hours * interval;
    }

    public boolean isUploadNeeded() {
        // The config is either empty (nobody uploads), "all" (everyone uploads), or a
        // comma-separated list of user-id tail characters.
        String userTailIds = ConfigManager2.getInstance().getString(KGConfigKeysBase.evbeVikRecentPlayStyle);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(logTag, "===isNeedUploadRecentPlayProgram==userTailIds====" + userTailIds);
            // When file logging is also on, the check is forced to "all" so every user uploads.
            if (DebugLog.getFileLogEnabled()) {
                userTailIds = "all";
            }
        }
        if (TextUtils.isEmpty(userTailIds)) {
            return false;
        } else if (userTailIds.equalsIgnoreCase("all")) {
            return true;
        }
        String userTailId;
        // The tail id is the last digit of the user id; a logged-out user gets "a", so the config
        // can list that case too. Example: user 10237 gives "7", which matches the config "3,7".
        if (CommonEnvManager.isLoggedIn()) {
            StringBuilder sb = new StringBuilder(String.valueOf(CommonEnvManager.getUserId()));
            int length = sb.length();
            if (length >= 1) {
                userTailId = sb.substring(length - 1, length);
            } else {
                userTailId = sb.toString();
            }
        } else {
            userTailId = "a";
        }
        if (!TextUtils.isEmpty(userTailIds)) {
            String[] split = userTailIds.split(",");
            // split drops trailing empty strings, so it yields no entries only for a value made of
            // commas; in that case the whole string is compared instead.
            if (split.length <= 0) {
                return TextUtils.equals(userTailIds, userTailId);
            } else {
                for (String userId2 : split) {
                    if (TextUtils.equals(userId2, userTailId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns early, with only a log line, at the first check that fails. The upload itself runs
     * asynchronously, so this method returns before any network call is made.
     */
    public void uploadReadRecord(@IntRange(from = 0) final long userId) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(logTag, "=======getProcessName:::" + AppState.getProcessName());
        }

        if (!SystemUtils.isNetworkAvailableStrict(AppState.getContext())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(logTag, "==无网或仅wifi==:::");
            }
            return;
        }
        // Skips the upload when the DAO reports no audio-hash support, which the log message
        // treats as a failed upgrade of the recent-play database.
        if (!RecentPlayProgramDao.isAudioHashSupported()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(logTag, "==最近播放数据库升级失败==:::");
            }
            return;
        }

        // Math.abs makes a stored time later than now count by its distance as well. Example: with
        // a 2-hour interval, a last upload 3 hours ago gives true and one 1 hour ago gives false.
        boolean isCanUpload = (Math.abs(System.currentTimeMillis() - EvbeVikPlaySpeedPrefs.getInstance().getRecentPlayUploadTime())) >= getUploadIntervalMillis();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(logTag, "==uploadReadRecord==isCanUpload:::" + isCanUpload);
        }
        if (!isUploadNeeded()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(logTag, "==uploadReadRecord==isNeedUploadRecentPlayProgram:::false");
            }
            return;
        } else if (!isCanUpload) {
            return;
        }
        // A userId of zero or less is treated as not logged in.
        if (userId <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(logTag, "==uploadReadRecord==没登录不需要上传:::");
            }
            return;
        } else if (api == null) {
            initApi();
        }

        if (api == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(logTag, "==iRecentPlayProgramApi==反射失败:::");
            }
            return;
        }

        // Starts a new chain only if none is running, so repeated calls during an upload just log.
        if (uploadSubscription == null || uploadSubscription.isUnsubscribed()) {
            uploadSubscription =
                    Observable.just(null)
                            .delay(1L, TimeUnit.SECONDS)
                            .map(new Func1<Object, RecentPlayProgramUploadBean>() {
                                @Override
                                public RecentPlayProgramUploadBean call(Object o) {
                                    // Reads this user's records from the DAO with the arguments 0
                                    // and 200.
                                    List<RecentPlayProgram> recentPlayProgramList = RecentPlayProgramDao.getRecentPlayPrograms(userId, 0, 200);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logErrorPair(logTag, "==uploadReadRecord==recentPlayProgramList.size:::" + recentPlayProgramList.size());
                                    }
                                    if (CollectionUtils.isNotEmpty(recentPlayProgramList)) {
                                        // 剔除 mixId 或时长无效的记录
                                        List<RecentPlayProgram> invalidPlayProgramList = new ArrayList<>();
                                        for (RecentPlayProgram program : recentPlayProgramList) {
                                            // Records with a mix id or duration of zero or less
                                            // are collected first and removed after the loop,
                                            // because removing them from the list while iterating
                                            // over it would throw.
                                            if (program != null && (program.getMixId() <= 0 || program.getDuration() <= 0)) {
                                                if (DebugLog.anyLogEnabled) {
                                                    DebugLog.logInfoWithStack(logTag, "==========getListName:::" + program.getListName() + "=====getMixId:::" + program.getMixId() + "====getDuration:::" + program.getDuration());
                                                }
                                                invalidPlayProgramList.add(program);
                                            }
                                        }
                                        if (CollectionUtils.isNotEmpty(invalidPlayProgramList)) {
                                            recentPlayProgramList.removeAll(invalidPlayProgramList);
                                        }
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.logErrorPair(logTag, "==uploadReadRecord=删除无效数据之后=recentPlayProgramList.size:::" + recentPlayProgramList.size());
                                        }
                                        if (CollectionUtils.isNotEmpty(recentPlayProgramList)) {
                                            // If the API returns no Call, the chain falls through
                                            // to return null and counts as nothing uploaded.
                                            Call<RecentPlayProgramUploadBean> uploadRecentPlaysCall = getApi().uploadRecentPlays(userId, recentPlayProgramList);
                                            if (uploadRecentPlaysCall != null) {
                                                try {
                                                    // execute() is synchronous and blocks the scheduler
                                                    // thread until the response arrives. An IOException
                                                    // is only printed and gives null, while other
                                                    // runtime exceptions go to the error callback.
                                                    Response<RecentPlayProgramUploadBean> uploadRecentPlaysResponse = uploadRecentPlaysCall.execute();
                                                    RecentPlayProgramUploadBean recentPlayProgramUploadBean = uploadRecentPlaysResponse.body();
                                                    if (recentPlayProgramUploadBean != null) {
                                                        if (recentPlayProgramUploadBean.isSuccess()) {
                                                            if (CollectionUtils.isNotEmpty(recentPlayProgramList)) {
                                                                // After the server reports success, the sent records
                                                                // are marked with upload_status 1 for this user; the
                                                                // returned row count is only logged.
                                                                int effectCount = RecentPlayProgramDao.updateUploadStatus(userId, 1, recentPlayProgramList);
                                                                if (DebugLog.anyLogEnabled) {
                                                                    DebugLog.logErrorPair(logTag, "===recentPlayProgramList=size:::" + effectCount);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The body is returned even when it reports failure,
                                                    // leaving the subscriber to decide whether to record
                                                    // the upload time.
                                                    return recentPlayProgramUploadBean;
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    return null;
                                }
                            })
                            .subscribe(new Action1<RecentPlayProgramUploadBean>() {
                                @Override
                                public void call(RecentPlayProgramUploadBean bean) {
                                    if (bean != null && bean.isSuccess()) {
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.logInfoWithStack(logTag, "专辑播放记录上传成功");
                                        }
                                        // The upload time is saved only on success. After a
                                        // failure, or when there was nothing to send, the stored
                                        // time stays as it was, so the next call can try again
                                        // without waiting a full interval.
                                        EvbeVikPlaySpeedPrefs.getInstance().setRecentPlayUploadTime(System.currentTimeMillis());
                                    } else {
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.logInfoWithStack(logTag, "专辑播放记录上传失败或者本次没有需要上传的专辑");
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logInfoWithStack(logTag, "专辑播放记录上传失败或 throwable" + throwable.toString());
                                    }
                                }
                            });
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(logTag, "==uploadReadRecord==播放记录上报中......");
            }
        }
    }
}
