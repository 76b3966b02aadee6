/*
 * Builds share-page URLs by appending query parameters to fixed base URLs. Only buildZlistUrlFull
 * signs its parameters; it passes them to ParamSigner with the class secret and login data. Most
 * values are concatenated as they are, without URL encoding; the singer name in
 * buildSingerShareUrl is the one value encoded. Several builders delegate to one another, and some
 * arguments land under other query keys than their names suggest.
 */
package com.zaltatro.framework.share.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.UrlUtils;

import java.util.Hashtable;

import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;

public class ShareUrlBuilder {
    private static String zlistUrl = "http://m.musicapp.example/share/zlist.html";
    /**
     * Passed to ParamSigner.sign as the key secret for zlist URLs.
     */
    private static String signSecret = "YOUR_SHARE_SIGN_SECRET";
    private static String defaultListUrl = "http://m.musicapp.example/share/default_list.html";
    /**
     * Already carries "?action=single", so the builders below join each further field with "&".
     */
    private static String singleShareBaseUrl = "http://web.musicapp.example/?action=single";

    /**
     * Returns null when listid is 0 or channel is empty. uid is not checked, so a null uid appears
     * as "null". For example, 5, "wx", "9" gives
     * default_list.html?uid=9&listid=5&share_type=default_list&chl=wx.
     */
    public static String buildDefaultListUrl(int listid, String channel, String uid) {
        if (listid != 0 && !TextUtils.isEmpty(channel)) {
            String url = defaultListUrl + "?uid=" + uid + "&listid=" + listid + "&share_type=default_list" + "&chl=" + channel;
            return url;
        } else {
            return null;
        }
    }

    public static String buildSingleShareUrl(String fileHash, int albumId, String imgUrl, String shareTxt,
                                             String channel, int privilege, String shareType) {
        // The "name" parameter is always left empty.
        String shareURLFormat = singleShareBaseUrl + "&name=";
        String url = shareURLFormat;
        // fileHash becomes chl, imgUrl becomes global_collection_id, and shareTxt becomes
        // share_type.
        url = url + "&id=" + albumId;
        if (!TextUtils.isEmpty(shareType)) {
            url = url + "&share_subtype=" + shareType;
        }
        if(!TextUtils.isEmpty(imgUrl)){
            url = url + "&global_collection_id=" + imgUrl;
        }
        url = url + "&chl=" + fileHash;
        url = url + "&microblog=1";
        url = url + "&share_type=" + shareTxt;
        url = url + "&isnew=0";
        // -1 means no ctype; any other value, including 0, is appended.
        if(privilege != -1){
            url = url + "&ctype=" + privilege;
        }
        return url;
    }

    /**
     * Passes an empty callbackUrl, so the cover parameter is never added on this path.
     */
    public static String buildZlistUrl(String shareInfo, String title, String imgUrl, long uid, int playCount,
                                       int mixTypeId, String channel) {
        return buildZlistUrlFull(shareInfo, title, imgUrl, uid, playCount, mixTypeId, channel, "");
    }

    public static String buildZlistUrlFull(String shareInfo, String title, String imgUrl,
                                           @IntRange(from = Long.MIN_VALUE,to = Long.MAX_VALUE) long uid,
                                           @IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int playCount,
                                           @IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int mixTypeId,
                                           String channel,
                                           String callbackUrl) {

        ThirdAuthInfo loginUserInfo = CommonEnvManager.getLoginInfo();
        String token = loginUserInfo.title;
        // Seconds since the epoch; the same string is both signed and sent as _t.
        String timeStr = String.valueOf(System.currentTimeMillis() / 1000L);

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // Hashtable.put throws NullPointerException on a null value. A null token or login
        // timestamp therefore fails here, and channel is guarded before it is put.
        params.put("listid", String.valueOf(playCount));
        if (!TextUtils.isEmpty(channel)) {
            params.put("global_collection_id", channel);
        }
        params.put("uid", loginUserInfo.timestamp);
        params.put("type", String.valueOf(mixTypeId));
        params.put("token", token);
        params.put("_t", timeStr);
        // A null mid signs only listid, the optional global_collection_id, uid, type, token and
        // _t; chl and cover are not covered.
        String sign = ParamSigner.sign(signSecret, params, null);
        String url = zlistUrl + "?listid=" + playCount;

        if (!TextUtils.isEmpty(channel)) {
            url = url + "&global_collection_id=" + channel;
        }

        // The URL carries the uid argument, while the signature was computed over the login info
        // value.
        url = url + "&uid=" + uid;
        url = url + "&type=" + mixTypeId;
        url = url + "&_t=" + timeStr;
        url = url + "&token=" + token;
        url = url + "&sign=" + sign;
        url = url + "&chl=" + shareInfo;

        // cover is added only for title "myplaylist", a non-empty callbackUrl, and an imgUrl that
        // equals or contains the liked-list labels.
        if (!TextUtils.isEmpty(callbackUrl) && TextUtils.equals(title, "myplaylist")) {
            if (!TextUtils.isEmpty(imgUrl) && (imgUrl.equals("我喜欢") || imgUrl.contains("喜欢的音乐"))) {
                url = url + "&cover=" + callbackUrl;
            }
        }

        if (DebugLog.anyLogEnabled) {
            // The url carries the login token, so only the list id is logged
            DebugLog.logDebugPair("ShareUrlLog", "zlist share url built, listid=" + playCount);
        }
        return url;
    }

    public static String buildZlistUrlWithCover(String shareInfo, String title, String imgUrl,
                                                long uid,
                                                int playCount,
                                                int mixTypeId,
                                                String channel) {
        // Delegates through buildZlistUrlWithSubtype to buildCollectionShareUrl, so the result is
        // a single-share URL, not a zlist one.
        return buildZlistUrlWithSubtype(shareInfo, title, imgUrl, uid, playCount, mixTypeId, channel, "");
    }

    /**
     * @param imgUrl         imgUrl暂不使用
     */
    public static String buildZlistUrlWithSubtype(String shareInfo, String title, String imgUrl,
                                                  @IntRange(from = Long.MIN_VALUE) long uid,
                                                  @IntRange(from = Integer.MIN_VALUE) int playCount,
                                                  @IntRange(from = Integer.MIN_VALUE) int mixTypeId,
                                                  String channel,
                                                  String shareSuabTytpe) {
        // Arguments shift position here: mixTypeId becomes the id value, playCount becomes slid,
        // and uid becomes suid. An empty suid drops src_global_collection_id.
        return buildCollectionShareUrl(shareInfo, title, imgUrl, "", uid, playCount, mixTypeId, channel, shareSuabTytpe);
    }

    /**
     * shareType is sent as chl, title as share_type, and channel as global_collection_id when
     * non-empty.
     */
    public static String buildSuidShareUrl(String shareType, String title, String imgUrl, long suid, int slid, String channel) {
        String shareURLFormat = singleShareBaseUrl + "&name=";

        String url = shareURLFormat;
        url = url + "&chl=" + shareType;
        url = url + "&microblog=1";
        url = url + "&share_type=" + title;
        url = url + "&isnew=0";
        url = url + "&suid=" + suid;
        url = url + "&slid=" + slid;
        if(!TextUtils.isEmpty(channel)){
            url = url + "&global_collection_id=" + channel;
        }
        return url;
    }

    /**
     * suid becomes src_global_collection_id, while the suid query key carries the uid argument.
     */
    public static String buildCollectionShareUrl(String shareType, String title, String imgUrl,
                                                 String suid,
                                                 @IntRange(from = Long.MIN_VALUE) long uid,
                                                 @IntRange(from = Integer.MIN_VALUE) int slid,
                                                 @IntRange(from = Integer.MIN_VALUE) int playCount,
                                                 String channel,
                                                 String shareSubtype) {
        String shareURLFormat = singleShareBaseUrl + "&name=";

        String url = shareURLFormat;
        url = url + "&id=" + playCount;
        if(!TextUtils.isEmpty(channel)){
            url = url + "&global_collection_id=" + channel;
        }
        if (!TextUtils.isEmpty(shareSubtype)) {
            url = url + "&share_subtype=" + shareSubtype;
        }
        if(!TextUtils.isEmpty(suid)){
            url = url + "&src_global_collection_id=" + suid;
        }
        url = url + "&chl=" + shareType;
        url = url + "&microblog=1";
        url = url + "&share_type=" + title;
        url = url + "&isnew=0";
        url = url + "&suid=" + uid;
        url = url + "&slid=" + slid;

        return url;
    }

    /**
     * plat is always sent as 0, and the plat argument is sent as volid.
     */
    public static String buildRankShareUrl(String shareType, String rankId, String rankType, String plat, String channel) {
        String url = "http://m.musicapp.example/share/?share_type=" + shareType;
        url = url + "&rankid=" + rankId;
        url = url + "&ranktype=" + rankType;
        url = url + "&plat=0";
        url = url + "&volid=" + plat;
        url = url + "&chl=" + channel;

        return url;
    }

    public static String buildSingerShareUrl(String shareType, String singerId, String singerName, String channel) {
        String url = "http://m.musicapp.example/share/?share_type=" + shareType;

        url = url + "&singerid=" + singerId;
        // The singer name is the only value encoded, as UTF-8, because it can hold spaces and
        // non-ASCII characters.
        url = url + "&keyword=" + UrlUtils.encodeUrlWithCharset(singerName, "UTF-8");
        url = url + "&plat=0";
        url = url + "&privilege=1";
        url = url + "&showtype=2";
        url = url + "&chl=" + channel;

        return url;
    }
}
