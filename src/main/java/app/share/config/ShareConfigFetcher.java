/*
 * Builds a signed GET request for the share panel configuration, sends it through NetworkManager,
 * and parses the JSON reply into an ItemPage of ItemRecords. fetchPanelConfig collects the query
 * parameters, signs them, and stores the client time in the static lastClientTime.
 * PanelConfigRequest reads that value when it builds its headers, so the clienttime header matches
 * the signed parameter. PanelConfigResponse fills the caller's ItemPage in place. A request that
 * throws makes fetchPanelConfig return null instead of a page.
 */
package app.share.config;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.items.ItemPage;
import app.items.ItemRecord;
import app.user.CommonEnvManager;
import app.account3.StringUtil;

import patch.AppInfoProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfigFetcher {
    /**
     * Shared across every fetch: each call overwrites it and PanelConfigRequest.getHttpHeaders
     * reads it, so the most recent fetch's time is the one sent in the header.
     */
    private static String lastClientTime;
    static String getLastClientTime(){return lastClientTime;}
    public ItemPage fetchPanelConfig() {
        RequestBase requestBase = new PanelConfigRequest();
        Hashtable<String, Object> params = new Hashtable<>();

        String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
        params.put("kugouid", CommonEnvManager.getUserId());
        params.put("appid", appId);

        params.put("patchid", AppInfoProvider.getPatchVersion());

        // Seconds, not milliseconds; the same string goes into both the signed parameters and the
        // clienttime header.
        String clientTime = String.valueOf(SystemUtils.currentTimeSeconds());
        // The assignment expression updates the static field and the parameter map in one step.
        params.put("clienttime", lastClientTime = clientTime);

        params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(251));
        params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        String clientver = String.valueOf(StringUtil.getVersionCode(AppState.getContext()));
        params.put("clientver", clientver);

        // 签名
        String _signature = ParamGenerator.sign(ParamGenerator.joinParams(params));
        // Added only after joinParams has been signed, so the signature is not part of its own
        // input; any parameter added after this line would not be covered by it.
        params.put("signature", _signature);
        requestBase.setParams(params);

        ItemPage itemPager = new ItemPage();
        ResponsePackage responsePackage = new PanelConfigResponse();
        boolean result;

        // Any exception from the request, including network or protocol errors, is caught here and
        // collapsed into a false result.
        try {
            NetworkManager.getInstance().request(requestBase, responsePackage);
            result = true;
        } catch (Exception e) {
            result = false;
        }

        if (result) {
            // Runs only after a request that did not throw; the page can still come back with no
            // items if the status is not 1 or the list is missing.
            responsePackage.getResponseData(itemPager);
        } else {
            // Null tells the caller the request failed, as distinct from a successful reply that
            // yielded an empty page.
            itemPager = null;
        }

        return itemPager;
    }

    /**
     * GET request with no body, tagged with the module name "Share"; its parameters come from
     * setParams in fetchPanelConfig.
     */
    private static class PanelConfigRequest extends RequestBase {
        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getRequestModuleName() {
            return "Share";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getUrl() {
            ConfigManager2 config = ConfigManager2.getInstance();
            String url = config.getString(CommonConfigKeys.shareT);

            // Uses the fixed HTTPS endpoint when the configured URL is empty or equals the bare
            // default host value.
            if (TextUtils.isEmpty(url) || "http://t.share.example".equals(url)) {
                url = "https://t.share.example/v2/share/getpanelconf";
            }
            return url;
        }


        @Override
        public Header[] getHttpHeaders() {
            List<Header> headers = new ArrayList<>();
            // Reuses the time from the last fetchPanelConfig call so it matches the signed
            // parameter; if no fetch has set it yet, the current time in seconds is used instead.
            headers.add(new BasicHeader("clienttime", TextUtils.isEmpty(ShareConfigFetcher.getLastClientTime()) ? String.valueOf(SystemUtils.currentTimeSeconds()) : ShareConfigFetcher.getLastClientTime()));
            headers.add(new BasicHeader("mid", SystemUtils.getAppIdentifier(AppState.getContext())));
            headers.add(new BasicHeader("uuid", CommonSettingPrefs.getInstance().getUuid(252)));
            headers.add(new BasicHeader("dfid", CommonSettingPrefs.getInstance().getDfid()));

            return headers.toArray(new Header[headers.size()]);
        }
    }

    /**
     * Parses the reply body held in mJsonString into the page passed in, writing its fields
     * directly.
     */
    private static class PanelConfigResponse extends BaseProtocolResponse<ItemPage> {

        @Override
        @SuppressWarnings("unchecked")
        public void getResponseData(ItemPage itemPager) {
            if (!TextUtils.isEmpty(mJsonString)) {
                ArrayList<ItemRecord> itemRecords = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(mJsonString);
                    // Only status 1 is parsed; any other status leaves the page exactly as it was
                    // passed in.
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null)
                            return;

                        // The page's generic fields carry panel flags: pageIndex holds
                        // defaultShareMusic and totalCount holds hide_play_button, each defaulting
                        // to 0.
                        itemPager.pageIndex = dataObject.optInt("defaultShareMusic", 0);
                        itemPager.totalCount = dataObject.optInt("hide_play_button", 0);

                        JSONArray listArray = dataObject.optJSONArray("list");
                        if (listArray == null)
                            return;

                        int listCount = listArray.length();
                        // An empty list returns before items is assigned, so the page keeps
                        // whatever items it already had.
                        if (listCount < 1){
                           return;
                        }

                        // k counts only the non-null entries, starting at 1: a list of object,
                        // null, object yields records numbered 1 and 2.
                        int k = 0;
                        for (int i = 0; i < listCount; i++) {
                            JSONObject itemObject = listArray.optJSONObject(i);
                            if (itemObject != null) {
                                ItemRecord item = new ItemRecord(++k);
                                // Each JSON key is stored in a setter whose name differs from the
                                // key; readers of ItemRecord must use this mapping, not the setter
                                // names.
                                item.setTotalCount(itemObject.optInt("order"));
                                item.setUrl(itemObject.optString("hdImage"));
                                item.setDuration(itemObject.optInt("miniProgramType"));
                                item.setDescription(itemObject.optString("thumbImage"));
                                item.setName(itemObject.optString("description"));
                                item.setAlbum(itemObject.optString("title"));
                                item.setHash(itemObject.optString("webpageUrl"));
                                item.setLyric(itemObject.optString("path"));
                                item.setTitle(itemObject.optString("pic"));
                                item.setFileSize(itemObject.optInt("launchTpye"));
                                item.setTag(itemObject.optString("WeChat_ID"));
                                item.setSortOrder(itemObject.optInt("type"));
                                item.setArtist(itemObject.optString("url"));
                                item.setSource(itemObject.optString("name"));
                                item.setCoverUrl(itemObject.optString("userName"));
                                itemRecords.add(item);
                            }
                        }
                        // Assigned only after the whole list is parsed, so a JSONException
                        // part-way through leaves items unchanged, while pageIndex and totalCount
                        // may already be set.
                        itemPager.items = itemRecords;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onContentException(int i, String errorStr, int i2, byte[] bytes) {
            // Keeps the body of an error response as mJsonString so getResponseData can still
            // parse it; a null or empty body leaves the previous string in place.
            if (bytes == null || bytes.length == 0) {
                return;
            }
            // Decodes using the platform default charset.
            mJsonString = new String(bytes);
        }
    }
}
