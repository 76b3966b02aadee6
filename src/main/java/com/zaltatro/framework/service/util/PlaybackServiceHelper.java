/*
 * Static wrappers around the playback service's simple-URL player, each calling the service
 * returned by PlaybackServiceUtil.getPlaybackService(). Every method first lets SwordProxy answer
 * when SwordSwitches.switches4 is set and the proxy reports the call supported; only otherwise
 * does the local body run. Exceptions from the service are passed to ExceptionReporter and turned
 * into a fallback return (-1 or false) instead of propagating. playUrl names the track through
 * getFileName, so both share the same URL-to-name rule.
 */
package com.zaltatro.framework.service.util;

import android.text.TextUtils;

import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.service.entity.SimpleUrlPlayerEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import exception.report.ExceptionReporter;

public class PlaybackServiceHelper extends PlaybackServiceUtil {

    public static String getFileName(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 341406950838305L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String name = null;
        // An empty URL skips parsing and goes straight to the hash fallback below.
        if (url.length() > 0) {
            try {
                name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(name)){
            name = Md5Hasher.getMd5(url);
        }
        return name;
    }

    /**
     * Returns the service's position value unchanged. Returns -1 if the service call throws.
     */
    public static long getCurrentPosition4() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341428425674790L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        try {
            return PlaybackServiceUtil.getPlaybackService().getSimpleUrlPlayerPosition();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        // -1 tells callers that no position could be read, so they must treat a negative value as
        // unavailable rather than as a real position.
        return -1;
    }

    /**
     * Returns the duration the service reports, or -1 when the service call throws, like
     * getCurrentPosition4.
     */
    public static long getDuration9() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341432720642087L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        try {
            return PlaybackServiceUtil.getPlaybackService().getSimpleUrlPlayerDuration();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        return -1;
    }

    /**
     * Returns false both when nothing is playing and when the service call fails, so callers
     * cannot tell the two cases apart.
     */
    public static boolean isPlaying11() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341424130707493L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        try {
            return PlaybackServiceUtil.getPlaybackService().isSimpleUrlPlayerPlaying();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        return false;
    }

    /**
     * For void methods, a supported proxy result alone ends the call, so the service is never
     * called.
     */
    public static void pausePlayback7() {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(null, 341415540772899L).isSupported) {
            return;
        }
        try {
            PlaybackServiceUtil.getPlaybackService().pauseSimpleUrlPlayer();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * Resumes through the service. A supported proxy result skips the call, and service exceptions
     * are reported but not rethrown.
     */
    public static void resumePlayback() {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(null, 341411245805602L).isSupported) {
            return;
        }
        try {
            PlaybackServiceUtil.getPlaybackService().resumeSimpleUrlPlayer();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * 播放指定链接
     *
     * @param autoPlay 是否自动播放
     */
    public static boolean playUrl(String url, boolean autoPlay) {
        // The proxy receives both arguments and, when it reports the call supported, its boolean
        // replaces the whole local path.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(url, autoPlay, null, 341394065935910L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        SimpleUrlPlayerEntity simpleUrlPlayerEntity = new SimpleUrlPlayerEntity();
        simpleUrlPlayerEntity.setUrl(url);
        simpleUrlPlayerEntity.setName(getFileName(url));
        // The extension is always "mp3", whatever the URL actually ends with.
        simpleUrlPlayerEntity.setExtName("mp3");
        simpleUrlPlayerEntity.setAutoPlay(autoPlay);
        try {
            // True here means only that playSimpleUrl returned without throwing. It does not
            // confirm that playback started.
            PlaybackServiceUtil.getPlaybackService().playSimpleUrl(simpleUrlPlayerEntity);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        return false;
    }

    /**
     * Skips through the service's skipSimpleUrlPlayer. Failures are reported and swallowed.
     */
    public static void skipToNext() {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(null, 341419835740196L).isSupported) {
            return;
        }
        try {
            PlaybackServiceUtil.getPlaybackService().skipSimpleUrlPlayer();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }
}
