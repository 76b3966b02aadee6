package app.net.protocol;

import android.text.TextUtils;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;

/**
 * Where a simple group-api request goes: the remote config key of its url, the url used while that
 * key is unset, and the module name the request is logged under.
 */
public class RequestConfig {
    public final ConfigKey urlKey;
    public final String defaultUrl;
    public final String moduleName;

    public RequestConfig(ConfigKey urlKey, String defaultUrl, String moduleName) {
        this.urlKey = urlKey;
        this.defaultUrl = defaultUrl;
        this.moduleName = moduleName;
    }

    /** The configured url, else the default one. */
    public String getUrl() {
        String url = urlKey == null ? null : ConfigManager2.getInstance().getConfig(urlKey);
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }
}
