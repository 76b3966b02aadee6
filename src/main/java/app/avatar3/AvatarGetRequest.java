/*
 * Builds the GET request that asks the avatar service about one track or artist: headers carry
 * device and account identity, and the query string wraps the request's JSON parameters. The
 * constructor takes a parameter object, setImages may supply a ready JSON array instead, and
 * getGetRequestParams then moves a few keys to the top level and serializes the rest under "data".
 * There is no body, so the post entity is null.
 */
package app.avatar3;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import app.user.CommonEnvManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

class AvatarGetRequest extends ConfigKeyPackage {
    private JSONArray images;
    private long evleLioId;
    private JSONObject params;

    @Override
    public HttpEntity getPostRequestEntity() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "GET";
    }

    /**
     * params is kept by reference, and getGetRequestParams removes keys from it, which changes the
     * caller's object. A missing evleLioId reads as 0.
     */
    AvatarGetRequest(JSONObject params) {
        this.params = params;
        this.evleLioId = params.optLong("evleLioId");
    }

    @Override
    public String getRequestModuleName() {
        return "Avatar";
    }

    @Override
    public ConfigKey getConfigKey() {
        return CommonConfigKeys.albumSingerCdnV2Url;
    }

    @Override
    public Header[] getHttpHeaders() {
        // The token header falls back to a single space when the account token is empty, so the
        // header is never sent with an empty value.
        return new Header[]{new BasicHeader("mid", SystemUtils.getMid(AppState.getContext())), new BasicHeader("appid", "" + DeviceInfoUtils.getAppId()), new BasicHeader("clientVer", "" + SystemUtils.getVersionCode(AppState.getContext())), new BasicHeader("uuid", CommonSettingPrefs.getInstance().getUuid(87)), new BasicHeader("dfid", CommonSettingPrefs.getInstance().getDfid()), new BasicHeader("userid", "" + CommonEnvManager.getUserId()), new BasicHeader("token", "".equals(CommonEnvManager.getUnicomAccountTokenOrName()) ? " " : CommonEnvManager.getUnicomAccountTokenOrName()), new BasicHeader("KG-TID", String.valueOf(336))};
    }

    public void setImages(JSONArray images) {
        this.images = images;
    }

    @Override
    public String getGetRequestParams() {
        // these keys are sent as top-level parameters instead of inside "data"
        Object publishTime = this.params.remove("publish_time");
        Object count = this.params.remove("count");
        Object version = this.params.remove("version");
        // If setImages gave a non-null array it becomes the whole "data" value and params are not
        // sent; otherwise data is a one-element array holding what is left of params. Example:
        // {evleLioId:5, hash:"h", count:3} yields data=[{"evleLioId":5,"hash":"h"}] plus a
        // separate count=3.
        JSONArray data = new JSONArray();
        JSONArray images = this.images;
        if (images != null) {
            data = images;
        } else {
            data.put(this.params);
        }
        ParamGenerator generator = ParamGenerator.create().addAppParams().addClientParams().putString("author_image_type", "4,5").putString("album_image_type", "-3").put("isCdn", 1).putString("data", data.toString());
        // A repeated call finds these three keys already removed from params and so sends none of
        // them.
        if (publishTime != null) {
            generator.put("publish_time", publishTime);
        }
        if (count != null) {
            generator.put("count", count);
        }
        if (version != null) {
            generator.put("version", version);
        }
        return ParamGenerator.toQueryString(generator.build(), true);
    }
}
