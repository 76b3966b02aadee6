/*
 * Fetches display details (name, image and group id) for a set of group ids from a remote endpoint
 * and returns them as MsgButton entries inside a GroupSurfaceResult. fetchGroupSurface is the
 * entry point: it sends small sets in one call and splits larger ones into batches. Each call goes
 * through requestGroupSurface, which builds the signed parameters, executes a GroupSurfaceRequest
 * and lets GroupSurfaceResponse parse the JSON into the result. Every method first offers the call
 * to SwordProxy, and when the proxy reports the call as supported, its result is returned in place
 * of the body.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import app.msgcenter4.MsgButton;
import app.net.protocol.FallbackUrlRequest;
import app.net.protocol.RequestParamSigner;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSurfaceProtocol {
    /**
     * Performs one network round trip for the given ids. It returns null for a null or empty set
     * and when execution throws. If parsing throws after execution, it still returns the partly
     * filled result, so callers must check isSsaEnabled rather than only testing for null.
     */
    private GroupSurfaceResult requestGroupSurface(Set<Integer> set) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(set, this, 519910086215218L);
            if (result.isSupported) {
                return (GroupSurfaceResult) result.result;
            }
        }
        GroupSurfaceResult groupSurfaceResult = null;
        if (set == null || set.size() == 0) {
            return null;
        }
        // Joins the ids with commas in the set's iteration order, so {5, 12} gives "5,12"; a comma
        // is added before every id except the first.
        String groupIds = "";
        for (Integer groupId : set) {
            if (groupIds.length() > 0) {
                groupIds = groupIds + ",";
            }
            groupIds = groupIds + groupId;
        }
        Hashtable hashtable = new Hashtable();
        hashtable.put("groupids", groupIds);
        hashtable.put("userid", CommonEnvManager.getUserId());
        hashtable.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        GroupSurfaceRequest groupSurfaceRequest = new GroupSurfaceRequest(hashtable);
        // Signing takes both the parameter table and the request object, so the request must be
        // constructed before this step.
        groupSurfaceRequest.setParams(RequestParamSigner.buildHashtable(hashtable, groupSurfaceRequest));
        GroupSurfaceResponse groupSurfaceResponse = new GroupSurfaceResponse();
        com.zaltatro.common.network.NetworkManager networkManager = com.zaltatro.common.network.NetworkManager.getInstance();
        try {
            // Execution fills the response package; getResponseData then reads its JSON text into
            // a fresh result.
            networkManager.execute(groupSurfaceRequest, (ResponsePackage) groupSurfaceResponse);
            GroupSurfaceResult parsedResult = new GroupSurfaceResult();
            try {
                groupSurfaceResponse.getResponseData(parsedResult);
                return parsedResult;
            } catch (Exception e) {
                DebugLog.reportException(e);
                groupSurfaceResult = parsedResult;
                return groupSurfaceResult;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return groupSurfaceResult;
        }
    }

    /**
     * Returns null for a null or empty set. A set of fewer than 100 ids goes out in one request,
     * and that result is returned as is, whatever its status. Larger sets are split into batches
     * of 99, and only batch results with status 1 are kept. The first kept result becomes the
     * accumulator and later ones append their groups to it, so the returned status and error
     * fields belong to that first batch. If no batch succeeds, the result is null.
     */
    public GroupSurfaceResult fetchGroupSurface(Set<Integer> set) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(set, this, 519901496280624L);
            if (result.isSupported) {
                return (GroupSurfaceResult) result.result;
            }
        }
        if (set == null || set.size() == 0) {
            return null;
        }
        GroupSurfaceResult groupSurfaceResult = null;
        if (set.size() < 100) {
            return requestGroupSurface(set);
        }
        // Large sets are requested in batches of 99 ids
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(set);
        HashSet hashSet = new HashSet();
        // The current batch is sent before the next id is added once it holds 99. For 250 ids the
        // loop sends two batches of 99 and leaves 52 for the final request; exactly 100 ids gives
        // 99 and then 1.
        for (int i = 0; i < arrayList.size(); i++) {
            if (hashSet.size() >= 99) {
                GroupSurfaceResult requestGroupSurface = requestGroupSurface(hashSet);
                if (requestGroupSurface != null && requestGroupSurface.isSsaEnabled()) {
                    if (groupSurfaceResult == null) {
                        groupSurfaceResult = requestGroupSurface;
                    } else {
                        groupSurfaceResult.groups.addAll(requestGroupSurface.groups);
                    }
                }
                hashSet = new HashSet();
            }
            hashSet.add((Integer) arrayList.get(i));
        }
        // Request the ids left over after the last full batch
        if (!hashSet.isEmpty()) {
            GroupSurfaceResult lastBatchResult = requestGroupSurface(hashSet);
            if (lastBatchResult != null && lastBatchResult.isSsaEnabled()) {
                if (groupSurfaceResult == null) {
                    groupSurfaceResult = lastBatchResult;
                } else {
                    groupSurfaceResult.groups.addAll(lastBatchResult.groups);
                }
            }
        }
        return groupSurfaceResult;
    }

    /**
     * POST request for module "PriribexSurface"; the body is built from the params table passed to
     * the constructor.
     */
    private static class GroupSurfaceRequest extends FallbackUrlRequest {
        private Hashtable<String, Object> params;

        public GroupSurfaceRequest(Hashtable<String, Object> hashtable) {
            this.params = hashtable;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519987395627572L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            return RequestParamSigner.buildStringEntity(this.params);
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519995985562166L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "PriribexSurface";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519991690594869L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "POST";
        }

        /**
         * Together with getDefaultUrl, this names the endpoint for the request.
         */
        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519978805692978L);
                if (result.isSupported) {
                    return (ConfigKey) result.result;
                }
            }
            return CommonConfigKeys.kugroupGroupSurfaceUrl;
        }

        @Override
        public String getDefaultUrl() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519983100660275L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "https://api.example/api/v3/group/surface";
        }
    }

    /**
     * Parses the JSON text held by the base response into a GroupSurfaceResult supplied by the
     * caller.
     */
    private static class GroupSurfaceResponse extends BaseProtocolResponse<GroupSurfaceResult> {
        private GroupSurfaceResponse() {
        }

        /**
         * An empty response leaves the result untouched, so status stays 0 and isSsaEnabled
         * reports false. A missing status, errcode, error, data or info field, or a missing name,
         * img or groupid in an entry, throws JSONException, which is logged. Fields and entries
         * read before that point stay set.
         */
        @Override
        public void getResponseData(GroupSurfaceResult groupSurfaceResult) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(groupSurfaceResult, this, 519347445490743L).isSupported) {
                return;
            }
            if (TextUtils.isEmpty(mJsonString)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(this.mJsonString);
                groupSurfaceResult.status = jsonObject.getInt("status");
                groupSurfaceResult.errorCode = jsonObject.getInt("errcode");
                groupSurfaceResult.error = jsonObject.getString("error");
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("info");
                if (jsonArray != null) {
                    // Each info entry becomes a MsgButton with name as text, img as url and
                    // groupid as type; entries that are not JSON objects are skipped.
                    groupSurfaceResult.groups = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MsgButton msgButton = new MsgButton();
                        JSONObject itemObject = jsonArray.optJSONObject(i);
                        if (itemObject != null) {
                            msgButton.text = itemObject.getString("name");
                            msgButton.url = itemObject.getString("img");
                            msgButton.type = itemObject.getInt("groupid");
                            groupSurfaceResult.groups.add(msgButton);
                        }
                    }
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Used for both single and batched requests; groups stays null until a response with an info
     * array is parsed.
     */
    public static class GroupSurfaceResult {
        public String error;
        public int errorCode;
        public List<MsgButton> groups;
        public int status;

        public boolean isSsaEnabled() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519106927318583L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Only status 1 counts as success, and fetchGroupSurface uses this to decide which
            // batch results to merge.
            return this.status == 1;
        }
    }
}
