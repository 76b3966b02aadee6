/*
 * Decides whether a URL's host may be cached, from an on/off flag and a JSON config whose
 * "host_list" array names the hosts. Each constructor call parses its config and becomes the
 * shared instance that the static isHostCacheable reads, so the most recently built one wins.
 * Until one is built, every check returns false.
 */
package app.network2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.kugouvolley.VolleyLogSwitch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheControl {

    private static CacheControl instance;

    private final boolean enabled;
    private final List<String> hostList = new ArrayList<>();

    public CacheControl(boolean enabled, String config) {
        this.enabled = enabled;
        try {
            JSONObject jsonObject = new JSONObject(config);
            JSONArray hostArray = jsonObject.optJSONArray("host_list");
            if (hostArray != null && hostArray.length() > 0) {
                for (int i = 0; i < hostArray.length(); i++) {
                    hostList.add(hostArray.getString(i));
                }
            }
        } catch (Exception e) {
            if (VolleyLogSwitch.isEnabled())
                Log.i("CacheControlConfig", "CacheControlConfig init exception:" + e.getMessage());
            // Any parse failure, even after some hosts were added, empties the list, so a
            // half-read config never applies and no host is cacheable.
            hostList.clear();
        }
        instance = this;
        if (VolleyLogSwitch.isEnabled())
            Log.i("CacheControl", instance + "");
    }

    public static boolean isHostCacheable(String url) {
        if (instance == null
                || !instance.enabled
                || TextUtils.isEmpty(url)
                || !url.startsWith("http"))
            return false;
        return instance.hostList.contains(Uri.parse(url).getHost());
    }

    @NonNull
    @Override
    public String toString() {
        return "CacheControl{" +
                "configPick=" + enabled +
                ", hostList=" + hostList +
                '}';
    }
}
