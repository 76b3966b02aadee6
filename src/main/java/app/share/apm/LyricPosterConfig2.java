/*
 * Builds share links and share texts, decides which share channels may be offered, reports share
 * events and shows share toasts, all through static methods. Every method except
 * showShareSuccessToast first checks SwordSwitches.switches6. When it is non-null, the method
 * passes its arguments and a fixed id to SwordProxy and returns the proxy's result, skipping its
 * own body, if that result reports isSupported. Link builders read base addresses from
 * ConfigManager2 and fall back on built-in defaults when the config is empty. getShareH5Url
 * returns a template with three placeholders, which getShareSongText and buildShareText fill
 * through formatText. reportShare reads values held in global slots and resets them once it has
 * reported.
 */
package app.share.apm;

import android.app.Activity;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.lbook.AudioLabels;
import nightmode.NightModeUtils;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import toast.ToastHelper;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.utils.PredictionConfig;
import com.zaltatro.android.increase.entity.ShareSongCache;
import com.zaltatro.common.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

public class LyricPosterConfig2 {

    /**
     * Sends one SHARE_REPORT trace per call, at most. If slot 239 holds a ShareSongCache, the
     * trace compares the cached song with srcSong. Otherwise a non-empty tag string in slot 256 is
     * reported. If neither is present, nothing is sent.
     */
    public static void reportShare(KGTalleRel srcSong, String shareType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(srcSong, shareType, null, 540216691893298L).isSupported) {
            return;
        }
        // A null song ends the call before either global slot is read or reset, so any pending
        // cache stays in place for a later call.
        if (srcSong == null) {
            return;
        }
        Parcelable parcelable = GlobalVariateHelper.getParcelable(239);
        // The instanceof check also rejects a null parcelable, so an empty slot falls through to
        // the tag path.
        if (parcelable instanceof ShareSongCache) {
            ShareSongCache cache = (ShareSongCache) parcelable;
            String fs = "0";

            // fs is "1" only when the mix ids match and the song's source equals the cache's
            // extraInfo1. Example: cache mixId 10 and song mixId 10, both with source "x", give
            // "1". A mixId of 11 gives "0".
            if (cache.getMixId() == srcSong.getMixId() && srcSong.getSource().equals(cache.getExtraInfo1())) {
                fs = "1";
            }

            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.SHARE_REPORT)
                    .setFs(fs)
                    .setFo(cache.getExtraInfo1())
                    .setScidAlbumid(String.valueOf(cache.getMixId()))
                    .setSvar1(String.valueOf(cache.getExtraLong()))
                    .setSvar2(String.valueOf(srcSong.getMixId()))
                    .setAbsSvar3(srcSong.getSource())
                    .setSvar4(srcSong.getSongDisplayName())
                    .setAbsSvar5(cache.getExtraInfo2())
                    .setIvar1("212")
                    .setIvar2(shareType));
            // Writing null back to slot 239 means the same cache is reported once. A later call
            // then takes the tag path.
            GlobalVariateHelper.setParcelable(239, null);
        } else {
            // Fallback path. The string passed here is the default when slot 256 holds nothing.
            // The tag is reported as ivar1, and fs is "2" so this path can be told apart from the
            // cache path.
            String logTag = GlobalVariateHelper.getString3(256, "");
            if (!TextUtils.isEmpty(logTag)) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.SHARE_REPORT)
                        .setFs("2")
                        .setSvar2(String.valueOf(srcSong.getMixId()))
                        .setAbsSvar3(srcSong.getSource())
                        .setSvar4(srcSong.getSongDisplayName())
                        .setIvar1(logTag)
                        .setIvar2(shareType));
                // The tag is reset through GlobalVariableAccess, not through the
                // GlobalVariateHelper used to read it. This keeps a second share from reporting
                // the same tag again.
                GlobalVariableAccess.getInstance().setString(256, "");
            }
        }
    }



    /**
     * Formats text with the default locale. Null or empty text returns "" without calling
     * String.format. Any format failure is caught and printed, and "" is returned. Example: a
     * template with three %s and only two arguments throws MissingFormatArgumentException, which
     * leads to "". Extra arguments are ignored by String.format.
     */
    public static String formatText(String text, Object... objects) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(text, objects, null, 540281116403761L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";

        if (!TextUtils.isEmpty(text)) {
            try {
                result = String.format(Locale.getDefault(), text, objects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Unless the proxy supplies a result, this always returns false.
     */
    public static boolean isShareEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 540220986860595L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    /**
     * The configured h5 link, or the built-in default if that is empty, gets a query template
     * appended. Its three %s are meant to be filled in order by formatText. Example: mixId 123,
     * "share" and 0 produce "?mixsongid=123&hreffrom=share&userid=0" after the base.
     */
    public static String getShareH5Url() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 540263936534069L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String shareH5 = ConfigManager2.getInstance().getString(new ConfigKey("listen.sharemodule.h5.link"));

        return (TextUtils.isEmpty(shareH5) ? "https://share.example/songshare/home" : shareH5) + "?mixsongid=%s&hreffrom=%s&userid=%s";
    }

    @Deprecated
    public static String buildShareText(String channelTitle, String message, long cmtId, String shareUrl, String shareContentUrl, ShareSong song) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(channelTitle, message, cmtId, shareUrl, shareContentUrl, song, null, 540255346599475L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // singerId is parsed from song.singerName with 0L passed as the default. It stays 0 when
        // song is null.
        long singerId = 0;
        if (song != null) {
            singerId = StringUtils2.parseLong(song.singerName, 0L);
        }
        StringBuilder sb = new StringBuilder();

        // Only shareContentUrl, the literal "share" and singerId reach the template. The other
        // parameters do not change the result.
        sb.append(formatText(getShareH5Url(), shareContentUrl, "share", singerId));
        return sb.toString();
    }

    /**
     * Reads a string config value and hands it, together with defaultValue, to
     * StringUtils2.getOrDefault. The MV and video link builders use this helper.
     */
    private static String getConfigOrDefault(ConfigKey key, String defaultValue) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, defaultValue, null, 540276821436464L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return StringUtils2.getOrDefault(ConfigManager2.getInstance().getString(key), defaultValue);
    }

    public static String getMvShareUrl(String mvId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mvId, null, 540272526468663L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Example: mvId "42" yields the base followed by "?mvid=42&hreffrom=mv&type=share". mvId
        // is concatenated without encoding, and a null mvId becomes the text "null".
        String baseUrl = getConfigOrDefault(KGConfigKeys.shareMvUrl,
                "https://share.example/songshare/mv");
        return baseUrl + "?mvid=" + mvId + "&hreffrom=mv&type=share";
    }

    /**
     * Appends a song share link to builder in place. If builder or song is null, nothing is
     * appended. The config key, and with it the default page, depends on isAikSong.
     */
    public static void appendShareUrl(StringBuilder builder, ShareSong song, String singerId) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(builder, song, singerId, null, 540242461697584L).isSupported) {
            return;
        }
        if (builder != null && song != null) {
            ConfigKey key = song.isAikSong() ?
                    KGConfigKeys.ShareAikSongUrl :
                    KGConfigKeys.ShareOtherSongUrl;
            String url = ConfigManager2.getInstance().getString(key);
            if (TextUtils.isEmpty(url)) {
                url = "https://activity.example/synthesis/v-a3b55e46/shareSong.html";
            }
            builder.append(url);
            // Picks the separator from the base: a base that already has a query gets "&", any
            // other gets "?". This keeps exactly one "?" before userid. Example: a base ending in
            // "?x=1" becomes "...?x=1&userid=".
            builder.append(url.contains("?") ? "&" : "?");
            builder.append("userid=");
            builder.append(CommonEnvManager.getUserId());

            // The aik branch appends fixed flags, then hash, duration, singerId and albumId. The
            // other branch appends song.shareExtra as given.
            if (song.isAikSong()) {
                builder.append("&isAIKSong=1&action=single&issoft=1&MicroBlog=2");
                builder.append("&hash=");
                builder.append(song.hashValue);
                builder.append("&timelen=");
                builder.append(song.duration);
                builder.append("");
                builder.append(singerId);
                builder.append("&album_id=");
                builder.append(song.albumId);
            } else {
                builder.append("");
                builder.append(song.shareExtra);
            }
        }
    }

    /**
     * Returns "" for a null channel or one with an empty title. Otherwise the result is derived
     * from the title, isShortName and useQqName.
     */
    public static String getShareChannelName(ShareItem channel, boolean isShortName, boolean useQqName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(channel, isShortName, useQqName, null, 540173742219824L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (channel != null && !TextUtils.isEmpty(channel.getTitle())) {
            String shortName = channel.getTitle();
            boolean isExactTitle = shortName.equals("");
            String channelTitleName = "";
            if (!isExactTitle && channel.getTitle().contains("") || isShortName) {
                shortName = "";
            }
            if (channel.getTitle().contains("")) {
                if (!isShortName) {
                    channelTitleName = "";
                }
            } else {
                channelTitleName = shortName;
            }
            return channel.getTitle().equalsIgnoreCase("") && useQqName ? "QQ" : channelTitleName;
        }
        return "";
    }

    public static String getVideoShareUrl(String hash, int id) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, id, null, 540268231501366L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Example: hash "abc" and id 7 give the base followed by "?shareid=abc&source=7". Neither
        // value is encoded.
        String baseUrl = getConfigOrDefault(KGConfigKeys.shareVideoUrl,
                "https://share.example/songshare/video");
        return baseUrl + "?shareid="
                + hash + "&source=" + id;
    }

    /**
     * Same as buildShareContent with isVipShare false, so only the fixed fallback sentence or the
     * common string resource can result.
     */
    public static String getShareText(String title, String shareType, String albumTitle, String albumTag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(title, shareType, albumTitle, albumTag, null, 540186627121715L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return buildShareContent(title, shareType, albumTitle, albumTag, false);
    }

    /**
     * For "album" the album title replaces title as the content, and the type label is filled in
     * only for audiobook tags. Any other shareType keeps title and leaves the type empty.
     */
    public static String buildShareContent(String title, String shareType, String albumTitle, String albumTag, boolean isVipShare) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(title, shareType, albumTitle, albumTag, isVipShare, null, 540190922089012L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String type = "";
        String content = title;
        if ("album".equals(shareType)) {
            if (PredictionConfig.isAudioBook(albumTag)) {
                type = AudioLabels.getTypeLabel();
            }
            content = albumTitle;
        }
        String shareContentStr;
        // Empty content yields a fixed sentence, roughly "sharing a good <type>, come and listen
        // too", with an empty type for non-audiobooks. That sentence is non-empty, so the resource
        // fallback below is skipped.
        if (TextUtils.isEmpty(content) || "".equals(content)) {
            shareContentStr = "分享一个不错的" + type + "，你也来听听吧!";
        } else {
            // VIP text is tried only when isVipShare is set and shareType is "special" or "album".
            // Every other case leaves the string empty so that the resource fallback applies.
            if (isVipShare) {
                if ("special".equals(shareType)) {
                    shareContentStr = ShareTextHelper.getVipSpecialText(content);
                } else if ("album".equals(shareType)) {
                    shareContentStr = ShareTextHelper.getVipAlbumText(content, PredictionConfig.isAudioBook(albumTag));
                } else {
                    shareContentStr = "";
                }
            } else {
                shareContentStr = "";
            }
        }
        // Fallback for every empty result. Example: shareType "album", albumTitle "X", not VIP:
        // kg_share_normal_common_text is formatted with "X".
        if (TextUtils.isEmpty(shareContentStr)) {
            shareContentStr = AppState.getContext().getString(R.string.kg_share_normal_common_text, content);
        }
        return shareContentStr;
    }

    /**
     * Empty or null shareType returns albumName untouched, null included. For any other type, "" +
     * albumName turns a null name into the text "null". Only an "album" with an audiobook tag gets
     * AudioLabels' name prefix.
     */
    public static String getAlbumShareText(String shareType, String albumName, String albumTag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(shareType, albumName, albumTag, null, 540182332154418L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(shareType)) {
            if ("album".equals(shareType)) {
                return PredictionConfig.isAudioBook(albumTag) ? AudioLabels.getNamePrefix() + albumName : "" + albumName;
            }
            return "" + albumName;
        }
        return albumName;
    }

    public static String getShareSongText(ShareSong song) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, null, 540259641566772L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // With a null song, mixId and singerId both stay 0, so the link still forms, with zeros in
        // two of the placeholders.
        long mixId = 0;
        long singerId = 0;
        if (song != null) {
            singerId = StringUtils2.parseLong(song.singerName, 0L);
            mixId = song.mixId;
        }

        return formatText(getShareH5Url(), mixId, "share", singerId);
    }

    public static boolean isShareSupported(ShareItem shareChannel) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(shareChannel, null, 540233871762486L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // shareChannel must be non-null, since getType is called on it directly. True when the
        // channel is visible with type 1, has type 0, 3, 4, 5, 15, 19 or 21 whatever its hidden
        // flag, is hidden with type 2 to 6, or is selected. Example: a hidden type-1 channel is
        // false unless it is selected.
        int type = shareChannel.getType();
        return (!shareChannel.isHidden() && type == 1) ||
                type == 0
                || type == 3
                || type == 4
                || type == 5
                || type == 15
                || type == 19
                || type == 21
                || (shareChannel.isHidden() && (shareChannel.getType() == 2 ||
                shareChannel.getType() == 3 ||
                shareChannel.getType() == 4 ||
                shareChannel.getType() == 5 ||
                shareChannel.getType() == 6)) ||
                shareChannel.isSelected();
    }

    public static boolean isShareAllowed(ShareItem shareChannel) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(shareChannel, null, 540238166729783L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // If any of the four NightModeUtils checks fails, the result is false whatever the
        // channel. Only when all pass does isShareSupported decide.
        return (!NightModeUtils.isSupported() || NightModeUtils.isRestricted() || NightModeUtils.isLimited() || NightModeUtils.isBlocked()) ? false : isShareSupported(shareChannel);
    }

    public static boolean isUploadShareEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 540229576795189L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The default passed here is 0, and only a value of exactly 1 enables the feature. A value
        // of 2 counts as off.
        int uploadShare = ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.tuned.share_upload"), 0);
        return uploadShare == 1;
    }

    public static boolean isWxSongShareEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 540225281827892L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Unlike the upload switch, this one passes 1 as the default, so it is on unless the
        // config holds a different value.
        int isWxSongShareEnabled = ConfigManager2.getInstance().getInt(
                new ConfigKey("listen.switchparam.tuned.share_wx_song"), 1);
        return isWxSongShareEnabled == 1;
    }

    public static boolean isWeiboInstalled(Activity activity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(activity, null, 540178037187121L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null activity returns true, so callers without an activity treat the app as installed
        // rather than blocking the share.
        if (activity == null) {
            return true;
        }

        // Checks whether the package named in the literal is installed.
        return AppInfoHelper.isPackageInstalled(activity, "com.sina.weibo");
    }

    public static void showErrorToast(@IntRange(from = Integer.MIN_VALUE) int errorCode, String errorMsg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(errorCode, errorMsg, null, 540251051632178L).isSupported) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // This code shows a fixed message asking the user to install the latest client
                // version. -10000013 and -10000014 share one fixed message, and any other code
                // uses errorMsg.
                if (errorCode == -10000003) {
                    ToastHelper.makeText(AppState.getContext(),
                            "请安装最新版本的小红书客户端",
                            Toast.LENGTH_SHORT).show();
                } else if (errorCode == -10000013 || errorCode == -10000014) {
                    ToastHelper.makeText(AppState.getContext(),
                            "",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The ":" separator is added only when errorMsg is non-empty.
                    ToastHelper.makeText(AppState.getContext(),
                            "" + (TextUtils.isEmpty(errorMsg) ? "" : ":") + errorMsg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** "分享成功" toast, posted the way the fail toast is. */
    public static void showShareSuccessToast() {
        // No proxy check here, unlike the fail toast. This toast always shows once the Runnable
        // runs.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.makeText(AppState.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a fixed short toast through ThreadUtils2.runOnIoThread unless the proxy handles the
     * call.
     */
    public static void showShareFailToast() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 540246756664881L).isSupported) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.makeText(AppState.getContext(),
                        "",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

}
