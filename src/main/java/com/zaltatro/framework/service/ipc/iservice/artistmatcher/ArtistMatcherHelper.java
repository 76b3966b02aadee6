/*
 * Wraps the cross-process artist matching service so each call returns a plain value. After
 * reporting the caught exception, any failure becomes an empty result of the method's type: ["",
 * ""], an empty list or an empty string. splitArtistTitle is the one method with its own logic.
 * When a config switch is on and the song passes isSplittable, it splits the display name on "-"
 * locally; otherwise it hands the name to segmentText. Every other public method fetches the
 * service through getService and forwards its arguments unchanged.
 */
package com.zaltatro.framework.service.ipc.iservice.artistmatcher;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.List;

import remoteconnect.MissingCurrentException;

public class ArtistMatcherHelper {

    /**
     * 判断歌曲的显示名称是否可直接用 "-" 拆分。
     * 条件：MixId 有效、有显示名称，且歌曲来源不是 1001~1004。
     */
    private static boolean isSplittable(@NonNull KGMusic music) {
        // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the
        // proxy's result is returned and the body below is skipped; every method in this class
        // starts with the same check.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 352118599433767L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // @NonNull is only an annotation, so a null can still reach here at runtime and is
        // answered with false instead of an exception.
        if (music == null) {
            return false;
        } else if (music.getMixId() <= 0L || TextUtils.isEmpty(music.getDisplayName())) {
            return false;
        } else {
            int src = music.getSongSource();
            // For example, a song with mix id 5, a display name and source 1002 is rejected, while
            // the same song with source 0 passes.
            return src != 1003 && src != 1004 && src != 1002 && src != 1001;
        }
    }

    /**
     * 从 KGMusic 的显示名称中拆分出两部分。
     * 开关关闭或歌曲不满足拆分条件时交给分词服务处理；
     * 否则按 "-" 拆分，须恰好得到两段非空内容，不满足时同样交给分词服务。
     * @return 拆分结果，失败时返回 ["", ""]
     */
    public static String[] splitArtistTitle(@NonNull KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 352114304466470L);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }

        if (music == null) {
            return new String[]{"", ""};
        } else {
            String displayName = music.getDisplayName();

            try {
                // With no stored value the switch reads as false, so the local split is skipped
                // and every display name goes to the service.
                if (!ConfigManager2.getInstance().getBoolean(CommonConfigKeys.artistTracktitlefixEnable, false)) {
                    return segmentText(displayName);
                } else if (!isSplittable(music)) {
                    return segmentText(displayName);
                } else {
                    // String.split drops trailing empty parts. "Singer - Song" gives ["Singer ", "
                    // Song"] and returns ["Singer", "Song"]. "A-B-C" gives three parts and "A-"
                    // gives one, so both fall back to segmentText. "-B" fails the empty check on
                    // its first part.
                    String[] result = displayName.split("-");
                    if (result != null && result.length == 2 && !TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])) {
                        // Emptiness is tested before trimming, so a part made only of spaces, as
                        // in "A - ", passes the check and comes back as an empty string.
                        return new String[]{result[0].trim(), result[1].trim()};
                    } else {
                        return segmentText(displayName);
                    }
                }
            } catch (Exception e) {
                // Covers exceptions from the config lookup and the local split; segmentText
                // catches its own.
                DebugLog.reportException(e);
                return new String[]{"", ""};
            }
        }
    }

    public static String[] segmentText(String textInput) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(textInput, null, 352122894401568L);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }

        try {
            // getService throws when no binder is available; that exception and any
            // RemoteException from the call both land in the catch below.
            return getService().splitText(textInput);
        } catch (Exception e) {
            DebugLog.reportException(e);
            // The first argument, 1 here, separates this call site from segmentTextPair and
            // segmentBatch, which report 2 and 8.
            ScanUtil.reportInfo(1, textInput);
            return new String[]{"", ""};
        }
    }

    public static String[] segmentTextPair(String title, String artist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(title, artist, null, 352127189368865L);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }

        try {
            return getService().splitTextPair(title, artist);
        } catch (Exception e) {
            DebugLog.reportException(e);
            ScanUtil.reportInfo(2, title);
            return new String[]{"", ""};
        }
    }

    public static List<ArtistMatcherExtra> segmentBatch(List<ArtistMatcherExtra> items) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(items, null, 352148664205350L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }

        try {
            return getService().segmentBatch(items);
        } catch (Exception e) {
            DebugLog.reportException(e);
            ScanUtil.reportInfo(8, "批量分词");
            // A new empty list rather than null, so callers can iterate the result without a null
            // check.
            return new ArrayList();
        }
    }

    public static String normalizeArtist(String artist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(artist, null, 352105714531876L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        try {
            return getService().normalizeArtist(artist);
        } catch (Exception e) {
            DebugLog.reportException(e);
            // An empty string on failure, so callers cannot tell a failed call from a service
            // answer that was itself empty.
            return "";
        }
    }

    /**
     * 获取跨进程的歌手匹配服务，取不到时抛出异常。
     */
    private static IArtistMatcherService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 352097124597282L);
            if (proxyResult.isSupported) {
                return (IArtistMatcherService) proxyResult.result;
            }
        }

        // The binder is looked up again on every call, with no caching here. asInterface gives the
        // in-process implementation directly when one is registered, or else a Proxy that sends
        // each call to the other process.
        IArtistMatcherService service = IArtistMatcherService.Stub.asInterface(ServiceBridge.getBinder("@2:@jit:ArtistMatcher"));
        if (service == null) {
            // Each caller catches this along with RemoteException, so a missing service gives the
            // same empty result as a failed call.
            throw new MissingCurrentException("@2:@jit:ArtistMatcher");
        } else {
            return service;
        }
    }

    public static String simplifyArtist(String artist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(artist, null, 352110009499173L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        try {
            // Same forwarding and empty-string fallback as normalizeArtist; the same pattern
            // follows in stripArtistNoise and trimArtistSuffix.
            return getService().simplifyArtist(artist);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    public static String stripArtistNoise(String artist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(artist, null, 352140074270756L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        try {
            return getService().stripArtistNoise(artist);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    public static String trimArtistSuffix(String artist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(artist, null, 352144369238053L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        try {
            return getService().trimArtistSuffix(artist);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }
}
