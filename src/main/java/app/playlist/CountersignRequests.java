/*
 * Builds the parameter Bundles for four countersign endpoints and sends each one through
 * NetworkManager. A CountersignRequester acts as both request and response handler, and each
 * method returns the raw reply string for the caller to parse. requestTCommand and requestAppList
 * post credentials the caller has already signed. Both short-URL methods read appid and the
 * version code themselves and use GET. Every request carries the current language code as
 * area_code, and network exceptions pass straight to the caller.
 */
package app.playlist;

import android.os.Bundle;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.share.countersign.entity.ShareSongInfo;
import com.zaltatro.android.share.countersign.utils.CountersignRequester;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;

class CountersignRequests {

    /**
     * The key is taken as given: CountersignService derives it from appid, clientver and
     * clienttime, so those values must be passed unchanged or the key no longer matches them.
     */
    public static String requestTCommand(String appid, int clientver, String mid, long clienttime, String key, String data) throws Exception {
        // params
        Bundle params = new Bundle();
        params.putString("appid", appid);
        params.putInt("clientver", clientver);
        params.putString("mid", mid);
        params.putLong("clienttime", clienttime);
        params.putString("key", key);
        params.putString("data", data);
        params.putString("area_code", CommonEnvManager.getLanguageCode());

        // create request
        CountersignRequester shareRequester = new CountersignRequester(params, "POST", "listen.utilmodule.t.command");
        // Request mode 1 is set on both POST calls; the GET short-URL calls keep the requester's
        // default mode.
        shareRequester.setRequestMode(1);

        // sync send
        NetworkManager.getInstance().request(shareRequester, shareRequester);
        // The response is read right after request returns; the callers in CountersignService turn
        // a null or empty string into a CountersignException.
        return shareRequester.getResponse();
    }

    public static String requestAppList(String appid, int clientver, String mid, long clienttime, String key, int is_short, String callback, String title, String content, String icon, ArrayList<ShareSongInfo> list) throws Exception {
        Bundle params = new Bundle();
        params.putString("appid", appid);
        params.putInt("clientver", clientver);
        params.putString("mid", mid);
        params.putLong("clienttime", clienttime);
        params.putString("key", key);
        params.putInt("is_short", is_short);
        params.putString("callback", callback);
        params.putString("area_code", CommonEnvManager.getLanguageCode());

        // Title is URL-encoded into name and content into username; a null icon becomes an empty
        // string, so img is always present.
        Bundle infoBundle = new Bundle();
        infoBundle.putString("name", EncodeUtils.encodeUrl(title));
        infoBundle.putString("username", EncodeUtils.encodeUrl(content));
        if (icon == null) {
            icon = "";
        }
        infoBundle.putString("img", icon);
        params.putBundle("info", infoBundle);

        // Each non-null song becomes one map: getContent() URL-encoded as filename, getTitle() as
        // hash and getStartTime() as album_audio_id. A null list still sends data as an empty
        // list, and [null, s] yields one map.
        ArrayList<HashMap<String, Object>> paramList = new ArrayList<HashMap<String, Object>>();
        if (list != null) {
            for (ShareSongInfo temp : list) {
                if (temp != null) {
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("filename", EncodeUtils.encodeUrl(temp.getContent()));
                    dataMap.put("hash", temp.getTitle());
                    dataMap.put("album_audio_id", temp.getStartTime());
                    paramList.add(dataMap);
                }
            }
        }
        // putSerializable works here because ArrayList and HashMap are Serializable; the values
        // placed in the maps must be serializable too.
        params.putSerializable("data", paramList);
        CountersignRequester requester = new CountersignRequester(params, "POST", "listen.sharemodule.url.app_list");
        requester.setRequestMode(1);

        NetworkManager.getInstance().request(requester, requester);

        return requester.getResponse();
    }

    /**
     * clientver is sent as a string here, unlike the int used by the POST methods; chl, caller and
     * callback go out as given, null included.
     */
    public static String requestShortUrl(int cmid, String hash, String filename, int is_short, String md5, String chl, String caller, String callback, String p_speed, long album_audio_id) throws Exception {

        Bundle params = new Bundle();
        params.putString("appid", ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId));
        params.putString("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
        params.putInt("cmid", cmid);
        params.putString("filename", filename);
        params.putString("hash", hash);
        params.putInt("is_short", is_short);
        params.putString("md5", md5);
        params.putString("chl", chl);
        params.putString("caller", caller);
        params.putString("callback", callback);
        params.putString("area_code", CommonEnvManager.getLanguageCode());
        params.putString("p_speed", p_speed);
        params.putLong("album_audio_id", album_audio_id);

        // Both short-URL methods hit this endpoint; this one identifies the song by hash, filename
        // and album_audio_id, while requestShortUrlWithTimeout sends a full url instead.
        CountersignRequester requester = new CountersignRequester(params, "GET", "ktv.app.url.shorturl");

        NetworkManager.getInstance().request(requester, requester);
        return requester.getResponse();
    }

    public static String requestShortUrlWithTimeout(int cmid, String url, String hash, int is_short, String md5, String caller, String callback, String titile, long timeoutMilliSecond) throws Exception {

        Bundle params = new Bundle();
        params.putString("appid", ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId));
        params.putString("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
        params.putInt("cmid", cmid);
        params.putString("url", url);
        params.putString("hash", hash);
        params.putInt("is_short", is_short);
        params.putString("md5", md5);
        params.putString("caller", caller);
        params.putString("callback", callback);
        params.putString("area_code", CommonEnvManager.getLanguageCode());

        CountersignRequester requester = new CountersignRequester(params, "GET", "ktv.app.url.shorturl");
        // Zero or less sends the request without setting a timeout; larger values are cast to int
        // for both timeouts, so 2147483648 would wrap to -2147483648.
        if (timeoutMilliSecond <= 0) {
            NetworkManager.getInstance().request(requester, requester);
        } else {
            // the timeout applies to this client instance only
            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.setTimeout((int) timeoutMilliSecond, (int) timeoutMilliSecond);
            networkManager.request(requester, requester);
        }
        return requester.getResponse();
    }
}
