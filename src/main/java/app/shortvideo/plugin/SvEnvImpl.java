/*
 * Supplies the short video plugin with values from the host app: app id and key, device ids,
 * config flags in a bundle, a storage root, live user state, an event bus bridge and a statistics
 * sink. It is a lazily created singleton. Every getter builds its answer anew on each call. The
 * anonymous IMutableInfo, ISvEventBus and ISvStatistics objects read state or delegate at the
 * moment each of their methods runs, so they never hold a snapshot. The statistics sink routes
 * each entity by its business type, either to an upload statistics helper or to simple or
 * parameterized trace reports.
 */
package app.shortvideo.plugin;

import app.stats.EasyTraceReporter;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.userCenter.CachedStringHolder;
import com.zaltatro.common.userCenter.HeartModeTraceConstants;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.welvanix.api.env.IMutableInfo;
import com.zaltatro.welvanix.api.env.ISvEnvImpl;
import com.zaltatro.welvanix.api.env.ISvEventBus;
import com.zaltatro.welvanix.api.env.ISvStatistics;
import com.zaltatro.welvanix.statistics.SvStatisticEntity;
import com.zaltatro.welvanix.svvalue.SvValueEntity;
import com.zaltatro.shortvideo.helper.KGCCUploadStatistics;
import com.zaltatro.shortvideo.helper.KGMVUploadStatistics;

import de.greenrobot.event.EventBus;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.user.CommonEnvManager;
import app.timing.PausableStopwatch;

import java.io.File;
import java.util.Map;

public class SvEnvImpl implements ISvEnvImpl {

    /** 单例实现 */
    private static volatile SvEnvImpl instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static SvEnvImpl getInstance() {
        if (instance == null) {
            synchronized (SvEnvImpl.class) {
                if (instance == null) {
                    instance = new SvEnvImpl();
                }
            }
        }
        return instance;
    }

    private SvEnvImpl() {
    }


    @Override
    public String getAppId() {
        // The message also calls getMid and getDFId, so those lookups run only when report logging
        // is on.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug(": getAppId = " + SystemUtils.getConfiguredTimeout()
                    + " ,getMid = " + getMid() + " ,getDFId = " + getDFId());
        }
        // The app id is the decimal string of the value returned by
        // SystemUtils.getConfiguredTimeout.
        return String.valueOf(SystemUtils.getConfiguredTimeout());
    }

    @Override
    public String getAppKey() {
        // Read from ConfigManager2 on each call, so a changed config value is picked up without
        // restarting.
        String appKey = ConfigManager2.getInstance().getString(
                CommonConfigKeys.tunedAppKey);

        return appKey;
    }

    @Nullable @Override public Bundle getBundle() {
        // Each call builds a new bundle. Each flag is true when its config value equals 1, and the
        // default of 1 makes a missing key count as true. For example, a value of 0 for the
        // concurrent switch puts false under use_concurrent_upload.
        Bundle bundle = new Bundle();
        final ConfigManager2 configManager = ConfigManager2.getInstance();
        // 是否使用并发上传
        boolean useUpload = configManager
                .getInt(KGConfigKeysBase.alveTixConcurrentSwitch, 1) == 1;
        bundle.putBoolean("use_concurrent_upload", useUpload);
        // 是否释放下载服务
        boolean releaseDownload = configManager
                .getInt(KGConfigKeysBase.svPluginDownloadRelease, 1) == 1;
        bundle.putBoolean("need_release_download_service", releaseDownload);

        return bundle;
    }

    @Override
    public Application getContext() {
        // The cast requires AppState's context to be an Application; any other Context type fails
        // with a ClassCastException.
        return (Application) AppState.getContext();
    }

    @Override
    public String getDFId() {
        return CommonSettingPrefs.getInstance().getDFId();
    }

    @Override
    public String getMid() {
        // Derived from the application context returned by getContext.
        return SystemUtils.getAppIdentifier(getContext());
    }

    @Override
    public IMutableInfo getMutableInfo() {
        // A new object on each call. Every method queries CommonEnvManager, the playback service
        // or DebugLog when it is invoked, so the plugin always sees the current login and playback
        // state.
        return new IMutableInfo() {
            @Override public int getKugouVipLevel() {
                // The VIP level reported to the plugin is the value of
                // CommonEnvManager.getUnicomCardType.
                return CommonEnvManager.getUnicomCardType();
            }

            @Override public String getToken() {
                return CommonEnvManager.getUnicomAccountTokenOrName();
            }

            @Override public long getUserId() {
                return CommonEnvManager.getUserId();
            }

            @Override public boolean isLogin() {
                return CommonEnvManager.isLoggedIn();
            }

            @Override public boolean isMusicPlaying() {
                return PlaybackServiceUtil.isPlayingNow();
            }

            @Override public boolean isOpenLog() {
                return DebugLog.debugEnabled;
            }
        };
    }


    @Override
    public String getRootPath() {
        // The path is built under the configured root directory and ends with a separator, so
        // callers can append a file name directly.
        return GlobalEnv.getDirectory(GlobalEnv.rootDirKey) + File.separator + "kugou" + File.separator + "sv"
                + File.separator;
    }


    @Override
    public ISvEventBus getSvEventBus() {
        // Every method forwards to the process-wide default EventBus, so events the plugin posts
        // reach subscribers the host registered, and the reverse.
        return new ISvEventBus() {
            @Override
            public void eventBusPost(Object obj) {
                EventBus.getDefault().post(obj);
            }

            @Override public void eventBusRegister(Object obj) {
                EventBus.getDefault().register(obj);
            }

            @Override
            public void eventBusUnregister(Object obj) {
                EventBus.getDefault().unregister(obj);
            }

            @Override
            public boolean isEventBusRegistered(Object obj) {
                return EventBus.getDefault().isRegistered(obj);
            }
        };
    }

    @Override
    public ISvStatistics getSvStatistics() {
        return new ISvStatistics() {
            @Override public void trace(SvStatisticEntity svStatisticEntity) {
                // A null entity is ignored before any field is read.
                if (svStatisticEntity == null) {
                    return;
                }

                // Logs with a stack trace so the caller of each statistic can be found while
                // debugging.
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("Statistic",
                            "trace: pageName=" + svStatisticEntity.pageName
                                    + " businessType=" + svStatisticEntity.businessType
                                    + " type=" + svStatisticEntity.type
                                    + " viewName=" + svStatisticEntity.viewName);
                }


                // TextUtils.equals accepts null, so a null business type matches no branch and the
                // entity is dropped. Types other than the five handled here are ignored as well.
                if (TextUtils.equals(svStatisticEntity.businessType,
                        "MvContribute")) {
                    KGCCUploadStatistics.getInstance().trace(svStatisticEntity);
                } else if (TextUtils.equals(svStatisticEntity.businessType,
                        "kg_mv_upload")) {
                    KGMVUploadStatistics.getInstance().trace(svStatisticEntity);
                } else if (TextUtils
                        .equals(svStatisticEntity.businessType, "kg_run_share_2")) {
                    if (TextUtils.equals(svStatisticEntity.type, "type_click")) {
                        // One click can report both an add-image event and a function item event
                        // when both keys hold non-empty values.
                        final String value = svStatisticEntity.other.get("add_image");
                        if (!TextUtils.isEmpty(value)) {
                            EasyTraceReporter.reportSimple(Function2Part1.svAddImageClick);
                        }
                        final String funcItemValue =
                                svStatisticEntity.other.get("VideoFuncItem");
                        if (!TextUtils.isEmpty(funcItemValue)) {
                            // The function item value is sent as ivar1 of the trace task.
                            EasyTraceReporter.reportDefault(
                                    new FunctionTraceTask(AppState.getContext(),
                                            Function2Part1.svVideoFuncItemClick).setIvar1((funcItemValue)));
                        }
                    }
                    // Exposure is reported only when it comes from the named activity page.
                    if (TextUtils.equals(svStatisticEntity.type, "type_exposure")
                            && TextUtils.equals(svStatisticEntity.pageName, "KGSyveNorActivity")) {
                        EasyTraceReporter.reportSimple(Function2Part1.syveNorPageExpose);
                    }
                } else if (TextUtils.equals(svStatisticEntity.businessType,
                        "kg_heartbeat_video")) {
                    Map<String, String> other = svStatisticEntity.other;
                    // If other is missing, nothing is reported for this business type.
                    if (other != null) {
                        String heartbeatKey = other.get("heartbeat_key");
                        if (TextUtils.equals("heartbeat_edit_picset_expose", heartbeatKey)) {
                            EasyTraceReporter.reportSimple(Function2Part1.heartbeatPicsetExpose);
                        } else if (TextUtils.equals("heartbeat_create_video_click_video", heartbeatKey)
                                || TextUtils.equals("heartbeat_create_video_click_picset", heartbeatKey)) {
                            // The outer condition already matched one of the two keys, so one of
                            // the branches below always sets a label.
                            // "heartbeat_create_video_click_video" gets the video label and
                            // "heartbeat_create_video_click_picset" gets the picture set label.
                            String typeStr = "";
                            if (TextUtils.equals("heartbeat_create_video_click_video", heartbeatKey)) {
                                typeStr = "生成视频";
                            } else if (TextUtils.equals("heartbeat_create_video_click_picset", heartbeatKey)) {
                                typeStr = "生成图集";
                            }
                            EasyTraceReporter.reportDefault(
                                    new FunctionTraceTask(AppState.getContext(),
                                            Function2Part1.heartbeatCreateVideoClick)
                                            .setSvar1(typeStr));
                        }
                    }
                } else if (TextUtils.equals(svStatisticEntity.businessType,
                        "kg_heartbeat_make_video")) {
                    Map<String, String> other = svStatisticEntity.other;
                    if (other != null) {
                        // This type is keyed by heartbeat_template_key, not heartbeat_key. Keys
                        // other than the three handled ones are ignored.
                        String heartbeatKey = other.get("heartbeat_template_key");
                        if (TextUtils.equals("heartbeat_template_preview_expose", heartbeatKey)) {
                            // Template preview exposure carries the string held by
                            // CachedStringHolder as svar1; the other two keys send simple reports
                            // with no parameters.
                            EasyTraceReporter
                                    .reportDefault(new FunctionTraceTask(
                                            HeartModeTraceConstants.heartModeTemplatePreviewExpose)
                                            .setSvar1(CachedStringHolder.getCachedValue()));
                        } else if (TextUtils
                                .equals("heartbeat_template_video_preview_expose", heartbeatKey)) {
                            EasyTraceReporter
                                    .reportSimple(HeartModeTraceConstants.heartModePreviewExpose);
                        } else if (TextUtils
                                .equals("heartbeat_template_video_publish_click", heartbeatKey)) {
                            EasyTraceReporter
                                    .reportSimple(HeartModeTraceConstants.heartModePreviewClick);
                        }
                    }
                }
            }

            @Override
            public void trace(SvStatisticEntity svStatisticEntity, PausableStopwatch stopwatch) {
                // Only kg_mv_upload entities are forwarded together with the stopwatch; every
                // other business type is dropped in this overload.
                if (TextUtils.equals(svStatisticEntity.businessType,
                        "kg_mv_upload")) {
                    KGMVUploadStatistics.getInstance().trace(svStatisticEntity,
                            stopwatch);
                }
            }


        };
    }

    @Override
    public SvValueEntity getSvValueEntity() {
        // A fresh default entity on each call, so the plugin never shares one instance between
        // callers.
        return new SvValueEntity();
    }

    @Override
    public boolean needRecord() {
        // Recording is enabled unconditionally.
        return true;
    }

    @Override
    public boolean needSystemLoadLib() {
        // Reflects AppState.useSystemLoadLib at the time of the call.
        return AppState.useSystemLoadLib;
    }
}
