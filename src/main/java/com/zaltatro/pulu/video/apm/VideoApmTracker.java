package com.zaltatro.pulu.video.apm;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.bean.MutableVideoPlaySource;
import com.zaltatro.svplayer.api.SVPlayerUtils;
import com.zaltatro.svplayer.api.SVPlayerView;

import java.util.HashMap;
import java.util.Map;

import app.report4.TimedEvent;

import app.context2.AppState;
import model2.TypedEntry;

/**
 * 视频 APM 性能埋点工具类
 *
 * <h3>事件</h3>
 * <ul>
 *   <li>{@code 114024} — start 事件对象</li>
 *   <li>{@code 114025} — 缓冲事件，每次调用构造一个新事件</li>
 *   <li>{@code 114026} — end 事件对象</li>
 * </ul>
 *
 * <h3>公共参数（所有事件）</h3>
 * realtime1=videoId, hash, loadtime, streamid, realtime2=0/1(HEVC), sbr, para1=playUrl
 */
public class VideoApmTracker {

    // ========== 事件 ID 常量 ==========
    /** 播放开始事件 shortName */
    static final String APM_EVENT_START  = "114024";
    /** 缓冲事件 shortName */
    static final String APM_EVENT_BUFFER = "114025";
    /** 播放结束事件 shortName */
    static final String APM_EVENT_END    = "114026";

    /**
     * 当前使用的上报实现
     */
    private static Reporter reporter = new DefaultApmReporter();

    /**
     * 上报 APM 事件，附带公共参数与 datetime。
     *
     * @param evt                   由 {@link #getEndEvent(IVideo)} 或 {@link #getStartEvent(IVideo)} 获取
     * @param video                 当前播放的视频对象
     * @param playerView            当前播放器视图
     * @param resultCode            结果码
     * @param isFirstPlay           透传给事件上报的标志位
     * @param adjustedPlayDuration  写入 datetime 的时长
     */
    public static void reportEvent(TimedEvent evt, IVideo video, SVPlayerView playerView, int resultCode, boolean isFirstPlay, long adjustedPlayDuration) {
        try {
            // Any Throwable from the reporter stops here, so a reporting failure never reaches the
            // playback caller.
            reporter.reportEvent(evt, video, playerView, resultCode, isFirstPlay, adjustedPlayDuration);
        } catch (Throwable ignored) {
            // 埋点异常忽略
        }
    }

    /**
     * 上报带 sap 字段的 APM 事件。
     *
     * @param evt                   start/end 事件对象
     * @param video                 当前视频
     * @param playerView            当前播放器视图
     * @param resultCode            结果码
     * @param isFirstPlay           透传给事件上报的标志位
     * @param adjustedPlayDuration  写入 datetime 的时长
     * @param sap                   sap 字段值
     */
    public static void reportWithSap(TimedEvent evt, IVideo video, SVPlayerView playerView, int resultCode, boolean isFirstPlay, long adjustedPlayDuration, int sap) {
        try {
            reporter.reportWithSap(evt, video, playerView, resultCode, isFirstPlay, adjustedPlayDuration, sap);
        } catch (Throwable ignored) {
            // 埋点异常忽略
        }
    }

    /**
     * 上报缓冲事件。
     * 每次调用构造一个新的 114025 事件；缓冲时长不大于 0 时不上报。
     * state_1 固定为 1。
     *
     * @param video          当前视频对象
     * @param playerView     当前播放器视图
     * @param playResultCode 结果码
     * @param isFirstPlay    透传给事件上报的标志位
     * @param loadingNumber  缓冲次数
     * @param loadingValueMs 缓冲时长
     */
    public static void reportBuffering(IVideo video, SVPlayerView playerView, int playResultCode, boolean isFirstPlay, long loadingNumber, long loadingValueMs) {
        try {
            reporter.reportBuffering(video, playerView, playResultCode, isFirstPlay, loadingNumber, loadingValueMs);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 获取 start 事件。
     *
     * @param video 当前播放的视频对象
     * @return {@link TimedEvent} 对象，video 为 null 或出错时返回 null
     */
    public static TimedEvent getStartEvent(IVideo video) {
        try {
            return reporter.getStartEvent(video);
        } catch (Throwable ignored) {
            // Null means either a null video or a reporter that threw. Callers handle both the
            // same way.
            return null;
        }
    }

    /**
     * 获取 end 事件。
     *
     * @param video 当前播放的视频对象
     * @return {@link TimedEvent} 对象，video 为 null 或出错时返回 null
     */
    public static TimedEvent getEndEvent(IVideo video) {
        try {
            return reporter.getEndEvent(video);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 上报接口，用于定制不同的上报实现
     */
    public interface Reporter {
        /**
         * 上报 APM 事件。
         *
         * @param evt                  由 {@link #getEndEvent(IVideo)} 或 {@link #getStartEvent(IVideo)} 获取
         * @param video                当前播放的视频对象
         * @param playerView           当前播放器视图
         * @param playResultCode       结果码
         * @param isFirstPlay          透传给事件上报的标志位
         * @param adjustedPlayDuration 写入 datetime 的时长
         */
        void reportEvent(TimedEvent evt, IVideo video, SVPlayerView playerView, int playResultCode, boolean isFirstPlay, long adjustedPlayDuration);

        /**
         * 上报带 sap 字段的 APM 事件
         *
         * @param evt                  start/end 事件对象
         * @param video                当前视频
         * @param playerView           当前播放器视图
         * @param playResultCode       结果码
         * @param isFirstPlay          透传给事件上报的标志位
         * @param adjustedPlayDuration 写入 datetime 的时长
         * @param sap                  sap 字段值
         */
        void reportWithSap(TimedEvent evt, IVideo video, SVPlayerView playerView, int playResultCode, boolean isFirstPlay, long adjustedPlayDuration, int sap);

        /**
         * 获取 start 事件
         *
         * @param video 当前播放的视频对象
         */
        TimedEvent getStartEvent(IVideo video);

        /**
         * 获取 end 事件
         *
         * @param video 当前播放的视频对象
         */
        TimedEvent getEndEvent(IVideo video);

        /**
         * 上报缓冲事件。
         * state_1 固定为 1。
         *
         * @param video          当前视频对象
         * @param playerView     当前播放器视图
         * @param playResultCode 结果码
         * @param isFirstPlay    透传给事件上报的标志位
         * @param loadingNumber  缓冲次数
         * @param loadingValueMs 缓冲时长
         */
        void reportBuffering(IVideo video, SVPlayerView playerView, int playResultCode, boolean isFirstPlay, long loadingNumber, long loadingValueMs);
    }

    /**
     * 默认 APM 上报实现。
     */
    private static final class DefaultApmReporter implements Reporter {

        /**
         * 判断当前设备是否支持 HEVC（H.265）。
         */
        private boolean isHevcSupported() {
            try {
                // Any failure from the player library counts as unsupported, so realtime2 falls
                // back to "0".
                return SVPlayerUtils.isHevcSupported(AppState.getContext());
            } catch (Throwable e) {
                return false;
            }
        }

        private Map<String, String> buildParams(IVideo video) {
            Map<String, String> map = new HashMap<>();
            boolean hevcSupported = isHevcSupported();
            // Only items that also implement MutableVideoPlaySource supply a snapshot. Any other
            // IVideo reports its own hash, quality and URL.
            MutableVideoPlaySource source = video instanceof MutableVideoPlaySource
                    ? (MutableVideoPlaySource) video
                    : null;
            TypedEntry apmSource = source == null ? null : source.getApmPlaySource();
            map.put("realtime1", String.valueOf(video.getId()));
            // hash and para1 fall back to "" and never carry null.
            map.put("hash", nonNullOrEmpty(apmSource == null ? video.getPlayHash() : apmSource.getValue()));
            // Negative durations are clamped, e.g. -1 is reported as "0".
            map.put("loadtime", String.valueOf(Math.max(0L, video.getMediaDuration())));
            // streamid stays empty unless the snapshot has a positive count, e.g. count 3 gives
            // "3" and 0 gives "".
            map.put("streamid", apmSource != null && apmSource.getCount() > 0
                    ? String.valueOf(apmSource.getCount())
                    : "");
            map.put("realtime2", hevcSupported ? "1" : "0");
            // A negative type or quality is reported as 0.
            map.put("sbr", String.valueOf(Math.max(0, apmSource == null
                    ? video.getPlayQuality()
                    : apmSource.getType())));
            map.put("para1", nonNullOrEmpty(apmSource == null ? video.getPlayUrl() : apmSource.getKey()));
            return map;
        }

        private String nonNullOrEmpty(String value) {
            return value == null ? "" : value;
        }

        private void sendEvent(TimedEvent event, IVideo video, int resultCode, boolean isSuccess, long datetime, Map<String, String> extraParams) {
            // A null event, as returned for a null video or a reporter failure, drops the report
            // without error.
            if (event == null || video == null) {
                return;
            }
            Map<String, String> map = buildParams(video);
            // datetime is written after the common params and extraParams last, so an extra key
            // with the same name overrides either.
            map.put("datetime", String.valueOf(Math.max(0L, datetime)));
            if (extraParams != null) {
                map.putAll(extraParams);
            }
            event.report(isSuccess, String.valueOf(resultCode), map);
        }

        @Override
        public void reportEvent(TimedEvent evt, IVideo video, SVPlayerView playerView, int resultCode, boolean success, long duration) {
            sendEvent(evt, video, resultCode, success, duration, null);
        }

        @Override
        public void reportWithSap(TimedEvent evt, IVideo video, SVPlayerView playerView, int resultCode, boolean success, long duration, int sap) {
            Map<String, String> extra = new HashMap<>();
            // sap is the only extra key added on this path.
            extra.put("sap", String.valueOf(sap));
            sendEvent(evt, video, resultCode, success, duration, extra);
        }

        @Override
        public TimedEvent getStartEvent(IVideo video) {
            if (video == null) return null;
            return TimedEvent.start(APM_EVENT_START);
        }

        @Override
        public TimedEvent getEndEvent(IVideo video) {
            if (video == null) return null;
            // The end event is also created through TimedEvent.start. Only the event id
            // distinguishes it.
            return TimedEvent.start(APM_EVENT_END);
        }

        @Override
        public void reportBuffering(IVideo video, SVPlayerView playerView, int resultCode, boolean success, long bufferCount, long bufferDurationMs) {
            // Zero or negative buffering time is never reported. The count is not checked here.
            if (video == null || bufferDurationMs <= 0) return;
            TimedEvent evt = TimedEvent.start(APM_EVENT_BUFFER);
            // A new event is created on every call. If it cannot report, the params are not built.
            if (!evt.canReport()) return;
            Map<String, String> map = buildParams(video);
            // sap is fixed at 1 for buffering events.
            map.put("sap", String.valueOf(1));
            map.put("state_1", "1");
            // Negative counts are clamped to 0. buf_time is already positive from the check above.
            map.put("buf_cnt", String.valueOf(Math.max(0L, bufferCount)));
            map.put("buf_time", String.valueOf(Math.max(0L, bufferDurationMs)));
            evt.report(success, String.valueOf(resultCode), map);
        }
    }
}
