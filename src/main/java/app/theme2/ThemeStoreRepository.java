/*
 * Fetches the skin-center theme categories from the network, parses them into a
 * ThemeCategoryResult, and falls back to a cached copy of the raw JSON. fetchThemes builds a
 * ThemeStoreRequest and sends it through NetworkManager with a ThemeStoreResponse, which keeps the
 * raw body bytes from setContext. getResponseData then turns that body into categories and
 * de-duplicated themes. Status and errCode live on the outer repository, so every
 * ThemeStoreResponse it creates writes the same two fields, and fetchThemes reads them after
 * parsing. A successful pull with at least one theme is cached as text, and otherwise
 * loadCachedThemes reparses that text.
 */
package app.theme2;

import android.text.TextUtils;

import app.account3.BelriVikStateUtils;
import app.context2.AppState;
import netapm.NetApmData;
import nightmode.NightModeUtils;
import app.skin.SkinThemeManager;
import app.theme.SkinCategoryEntry;
import app.theme.SkinFeatureSwitch;
import app.user.CommonEnvManager;

import apm.ApmResponseHandler;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.skin.SkinCategoryBean;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.VideoModelMerger;

import java.util.Arrays;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 皮肤中心数据访问对象,<br/>
 * 统一交由此类访问网络与缓存的数据<br/>
 * 访问网络获取数据以及存储到使用字段内，再由皮肤对象提取部分使用
 */
public class ThemeStoreRepository {
    /**
     * Holds the last parsed "status". It stays 0 until some body is parsed, and a cache parse in
     * loadCachedThemes also overwrites it.
     */
    private int status;
    private int errCode;
    /**
     * One static ACache key, shared by every repository instance, under which the exact response
     * text is stored.
     */
    private static String cacheKey = "_acache_key_theme_store_json_string";

    /**
     * 接口请求主类
     */
    public class ThemeStoreRequest extends ConfigKeyPackage {

        public ThemeStoreRequest() {
            // Parameters are built once, at construction, so clienttime and signature reflect when
            // the request object was created.
            initParams();
        }

        /**
         * 定制网络访问协议
         * 参数整合
         */
        private void initParams() {
            // Order matters: the signature covers every parameter put before it, including the raw
            // device model, and "model" is replaced with its encoded form only after signing.
            mParams = new Hashtable<>();
            mParams.put("plat", SystemUtils.getNetworkType2(AppState.getContext()));
            mParams.put("version", SystemUtils.getVersionCode(AppState.getContext()));
            mParams.put("tversion", NightModeUtils.getSkinVersion());
            mParams.put("model", SystemUtils.getDeviceModel());
            mParams.put("is_show_activity", "1");
            // apiver is 5 when the V5 switch is on, otherwise 4 when SSvip config is allowed,
            // otherwise 3.
            if (BelriVikStateUtils.isThemeApiV5Enabled()) {
                mParams.put("apiver", String.valueOf(5));
            } else if (VipIdentityUtils.isAllowSSvipConfig()) {
                mParams.put("apiver", String.valueOf(4));
            } else {
                mParams.put("apiver", String.valueOf(3));
            }
            mParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());
            mParams.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
            mParams.put("userid", "" + CommonEnvManager.getUserId());
            mParams.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            mParams.put("appid", String.valueOf(SystemUtils.getConfiguredTimeout()));
            mParams.put("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
            mParams.put("clienttime", String.valueOf(SystemUtils.currentTimeSeconds()));
            mParams.put("signature", ParamGenerator.generateSignature(mParams, ""));
            // Overwrites the raw "model" put earlier, so the sent value differs from the signed
            // one.
            mParams.put("model", VideoModelMerger.encode(SystemUtils.getDeviceModel()));
        }

        @Override
        public ConfigKey getConfigKey() {
            return KGConfigKeys.themeCategoryV2;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // Returns no body, which matches the GET type below.
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return "ThemeStore";
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getUrl() {
            // Uses the configured URL when present, and the built-in gateway URL when the config
            // yields null or empty.
            String url = super.getUrl();
            return TextUtils.isEmpty(url) ? "https://gateway.example/ocean/v6/theme/category" : url;
        }

    }

    /**
     * 继承通用的响应类，并进行数据回调
     * 基础接口用原始json字符串进行解析，方便后续缓存本地文件
     */
    public class ThemeStoreResponse extends ApmResponseHandler<ThemeCategoryResult> {

        /**
         * Keeps the raw text so fetchThemes can cache it verbatim and loadCachedThemes can feed it
         * back through the same parser.
         */
        private String jsonBody;

        /**
         * Filled by onRecord and copied onto the returned result by fetchThemes.
         */
        public NetApmData meta;

        @Override
        public void onRecord(NetApmData data) {
            meta = data;
        }

        @Override
        public void setContext(byte[] content) {
            // A null or empty payload leaves jsonBody as it was, which is null for a fresh
            // response.
            if (content != null && content.length > 0) {
                // Decodes with the platform default charset.
                jsonBody = new String(content);
            }
        }

        @Override
        public void onHeaderException(int statusCode, String errorString, int
                retryCount, Header[] headers) {

        }

        @Override
        public void onContentException(int statusCode, String errorString, int
                retryCount, byte[] content) {

        }

        @Override
        public void getResponseData(ThemeCategoryResult category) {
            try {
                JSONObject jsonObject = new JSONObject(jsonBody);
                // The status is stored on the outer repository before it is copied to the result,
                // so fetchThemes can read it even if later parsing throws.
                setStatus(jsonObject.getInt("status"));
                category.status = getStatus();
                // Any status other than 1 records errcode and returns with no categories or
                // themes.
                if (getStatus() != 1) {
                    setErrCode(jsonObject.getInt("errcode"));
                    category.errCode = getErrCode();
                    //接口异常
                    return;
                }
                // getString yields the text of "data" whether it is a nested object or a JSON
                // string, and that text is then parsed again.
                jsonObject = new JSONObject(jsonObject.getString("data"));
                JSONArray infoArray = jsonObject.getJSONArray("info");
                final int categorySize = infoArray.length();
                for (int i = 0; i < categorySize; i++) {
                    jsonObject = infoArray.getJSONObject(i);
                    final int id = jsonObject.optInt("id", Integer.MIN_VALUE);
                    final String name = jsonObject.optString("name");
                    // Integer.MIN_VALUE marks a missing id. Categories with no id, an empty name
                    // or the default name are dropped.
                    if (id == Integer.MIN_VALUE || TextUtils.isEmpty(name) ||
                            SkinFeatureSwitch.defaultName.equals(name)) {
                        //跳过错误的分类
                        continue;
                    }
                    final JSONArray themesArray = jsonObject.optJSONArray("themes");
                    if (themesArray == null || themesArray.length() == 0) {
                        //跳过没有列表的分类
                        continue;
                    }
                    final int themeSize = themesArray.length();
                    // Sized for every entry, then trimmed: 4 entries with one missing themeid give
                    // validSize 3 and a colors array of length 3.
                    final int[] themeIds = new int[themeSize];
                    int validSize = 0;
                    for (int j = 0; j < themeSize; j++) {
                        jsonObject = themesArray.getJSONObject(j);
                        final int themeid = jsonObject.optInt("themeid", Integer.MIN_VALUE);
                        if (themeid == Integer.MIN_VALUE) {
                            continue;
                        }
                        final ThemeItem themeItem = getThemeItem(category, themeid, jsonObject);
                        if (themeItem != null) {
                            // The index is j, the raw position counting skipped entries. A theme
                            // shared by several categories keeps the index from the last category
                            // parsed.
                            themeItem.setIndex(j);
                        }
                        // The id is listed even when parseTheme produced no item.
                        themeIds[validSize++] = themeid;
                    }
                    final SkinCategoryEntry entry = new SkinCategoryEntry();
                    // i is the position in the info array, so skipped categories leave gaps in
                    // these positions.
                    entry.skin = new SkinCategoryBean(id, name, i);
                    entry.colors = Arrays.copyOf(themeIds, validSize);
                    category.categories.add(entry);
                }
            } catch (Exception e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.printIfEnabled(e);
                }
                // Any parse failure empties the result, but status and errCode set earlier stay. A
                // status of 1 with no themes then sends fetchThemes to the cache.
                category.maxThemeId = Integer.MIN_VALUE;
                category.themes.clear();
                category.categories.clear();
            }
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        public String getJsonBody() {
            return jsonBody;
        }

        public void setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    private void setStatus(int value) {
        status = value;
    }

    private int getStatus() {
        return status;
    }

    private void setErrCode(int value) {
        errCode = value;
    }

    private int getErrCode() {
        return errCode;
    }

    private static ThemeItem getThemeItem(final ThemeCategoryResult category, int id, JSONObject jsonObject) {
        // Delegates unchanged to loadThemeItem.
        return loadThemeItem(category, id, jsonObject);
    }

    /**
     * 取已加载的皮肤，不存在时从json解析并记录，同时更新最大皮肤ID
     */
    private static ThemeItem loadThemeItem(final ThemeCategoryResult category, int id, JSONObject jsonObject) {
        //查询当前的皮肤是否存在
        ThemeItem themeItem = category.themes.get(id, null);
        // Themes are unique by id across categories: the first parsed instance is reused, and
        // later JSON for the same id is ignored.
        if (themeItem != null) {
            return themeItem;
        }
        //不存在则从json解析
        themeItem = SkinThemeManager.parseTheme(jsonObject);
        if (themeItem != null) {
            //存在数据，则存入皮肤SparseArray里面
            category.themes.append(id, themeItem);
        }
        //设置最大皮肤ID
        category.maxThemeId = Math.max(category.maxThemeId, id);

        return themeItem;
    }


    private void logDebug(String inMessage) {
        // Messages are logged only when report logging is enabled.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("devSkinCenter", inMessage);
        }
    }

    /**
     * 使用此方法，则为拉取去拉取网络数据
     */
    public ThemeCategoryResult fetchThemes(ACache aCache) {
        final ThemeCategoryResult category = new ThemeCategoryResult();
        final ThemeStoreRequest request = new ThemeStoreRequest();
        final ThemeStoreResponse response = new ThemeStoreResponse();
        logDebug("开始访问皮肤接口获取数据");
        int networkResult = 0;
        try {
            // The response is read right after this call, so the code relies on the request having
            // finished when it returns.
            NetworkManager.getInstance().request(request, (ResponsePackage) response);
            logDebug("接口访问完毕");
            response.getResponseData(category);
            logDebug("接口数据分拣完毕");
            // getResponseData catches its own errors, so a parse failure still ends here with
            // networkResult 1.
            networkResult = 1;
        } catch (Exception e) {
            logDebug("皮肤接口抛异常");
            e.printStackTrace();
            DebugLog.reportException(e);
            networkResult = 0;
        }
        category.responseMeta = response.meta;
        // Success needs status 1 and at least one parsed theme. An empty themes list fails, even
        // with status 1.
        if (getStatus() == 1 && category.themes != null && category.themes.size() > 0) {
            if (networkResult != 0) {
                //网络访问没问题，则拉取数据成功并且在于缓存本地状态，并缓存本地
                logDebug("接口数据拉取成功，保存本地");
                // The cache time and the raw text are saved only for a pull that succeeded without
                // throwing.
                CommonSettingPrefs.getInstance().setThemeStoreCacheTime(System.currentTimeMillis());
                aCache.put(cacheKey, response.getJsonBody());
            }
            logDebug("接口执行完毕，返回");
            return category;
        } else {
            logDebug("接口拉取失败，拿本地数据");
            //接口判断不成功或者网络读取失败，则拉取本地数据
            final ThemeCategoryResult cacheResult = loadCachedThemes(aCache);
            cacheResult.responseMeta = response.meta;
            // loadCachedThemes parses through this same repository, so when a cache was read,
            // getStatus and getErrCode return the cached body's values instead of the network
            // ones.
            cacheResult.status = getStatus();
            cacheResult.errCode = getErrCode();
            return cacheResult;
        }

    }

    /**
     * 加载本地缓存的皮肤方法
     */
    public ThemeCategoryResult loadCachedThemes(ACache aCache) {
        final ThemeCategoryResult category = new ThemeCategoryResult();
        // A null string means nothing is cached, and the method then returns an empty result. A
        // cached string that fails to parse is cleared by the catch in getResponseData.
        final String cache = aCache.getAsString(cacheKey);
        if ((cache != null)) {
            //当缓存存在时
            final ThemeStoreResponse response = new ThemeStoreResponse();
            // The cached text is injected directly, bypassing setContext, and parsed like a
            // network body.
            response.setJsonBody(cache);
            response.getResponseData(category);
        }
        return category;
    }

}
