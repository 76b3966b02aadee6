/*
 * Base Hippy view controller that drives an EvvivoVideoView from script calls and from the
 * "videoConfig" prop. dispatchFunction maps each function name to a view call. It reads arguments
 * from the first element of params and converts times between the view's values and seconds. When
 * a promise is given, it resolves it with EvvivoVideoData.create(1, info), even for names it does
 * not know. onViewDestroy lets the base class tear down first and then calls the view's own
 * onDestroy.
 */
package com.zaltatro.evvivo.video;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

/**
 *  video相关方法
 */

public abstract class AbsEvvivoVideoViewController<T extends EvvivoVideoView> extends HippyViewController<T> {
    private static final String TAG = "EvvivoVideoViewController";

    @Override
    public void dispatchFunction(T view, String functionName, HippyArray params, Promise promise) {
        // The base class handles the call first; the switch below then acts on the same call.
        super.dispatchFunction(view, functionName, params, promise);
        log("dispatchFunction view:%s, function:%s, params:%s", view, functionName, params);
        // Only the first array element is read, as a map of named arguments; a null params array
        // leaves param null, so every setter case below does nothing.
        HippyMap param = params == null ? null : params.getMap(0);
        // Commands that return nothing leave info null, so their promise resolves with null info.
        Object info = null;
        // Names not listed here make no change to the view, but the promise below is still
        // resolved.
        switch (functionName) {
            case "play":
                if (view != null) {
                    view.start();
                }
                break;
            case "stop":
                if (view != null) {
                    view.stop();
                }
                break;
            case "pause":
                if (view != null) {
                    view.pause();
                }
                break;
            case "getCurrentTime":
                // The position is divided by 1000.0, e.g. 2500 becomes 2.5; with no view the
                // result is 0.0.
                info = view == null ? 0.0 : view.getCurrentPosition() / 1000.0;
                break;
            case "getDuration":
                // Same conversion as getCurrentTime, e.g. 61000 becomes 61.0.
                info = view == null ? 0.0 : view.getDuration() / 1000.0;
                break;
            case "setMuted":
                if (view != null && param != null) {
                    view.setMute(param.getBoolean("muted"));
                }
                break;
            case "getVolume":
                info = view == null ? 0 : view.getVolume();
                break;
            case "setVolume":
                if (view != null && param != null) {
                    view.setVolume((float) param.getDouble("volume"));
                }
                break;
            case "setPlaybackRate":
                if (view != null && param != null) {
                    view.setPlaybackRate((float) param.getDouble("rate"));
                }
                break;
            case "isPlaying":
                // With no view this reports false rather than leaving info null.
                info = view != null && view.isPlaying();
                break;
            case "seek":
                if (view != null && param != null) {
                    // progress is multiplied by 1000 before seeking, e.g. a progress of 3 seeks to
                    // 3000; this mirrors the division in getCurrentTime.
                    view.seekTo(1000 * param.getInt("progress"));
                }
                break;
        }
        if (promise != null) {
            // Status 1 is the same value EvvivoVideoPlayerEventDispatcher uses as STATUS_READY, so
            // promise results and events share one shape.
            HippyMap data = EvvivoVideoData.create(1, info);
            promise.resolve(data);
            log("function:%s, value:%s", functionName, data);
        }
    }

    @Override
    public void onViewDestroy(T view) {
        super.onViewDestroy(view);
        log("onViewDestroy:%s", view);
        if (view != null) {
            // Called after the base teardown, and only for a non-null view.
            view.onDestroy();
        }
    }

    /**
     * The check is done before the call, so format arguments are not formatted when all logging is
     * off.
     */
    private static void log(String formatter, Object... param) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(TAG, formatter, param);
        }
    }

    /**
     * Keys are applied one at a time in the map's iteration order; empty keys and unknown keys are
     * ignored, and a null view or config does nothing.
     */
    @HippyControllerProps(name = "videoConfig", defaultType = "map")
    public void setInitProps(T view, HippyMap videoConfig) {
        log("setInitProps:%s", videoConfig);
        if (view != null && videoConfig != null) {
            for (String end : videoConfig.keySet()) {
                if (TextUtils.isEmpty(end)) {
                    continue;
                }
                switch (end) {
                    case "playbackRate":
                        view.setPlaybackRate((float) videoConfig.getDouble(end));
                        break;
                    case "volume":
                        view.setVolume((float) videoConfig.getDouble(end));
                        break;
                    case "muted":
                        view.setMute(videoConfig.getBoolean(end));
                        break;
                    case "src":
                        view.setVideoPath(videoConfig.getString(end));
                        break;
                    case "autoplay":
                        view.setAutoPlay(videoConfig.getBoolean(end));
                        break;
                    case "loop":
                        view.setLoop(videoConfig.getBoolean(end));
                        break;
                    case "poster":
                        view.setCover(videoConfig.getString(end));
                        break;
                }
            }
        }
    }
}
