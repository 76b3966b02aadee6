/*
 * Sends a follow request for one user and turns the server's JSON reply into a FollowResult, then
 * spreads a successful follow to the rest of the app. addFollow and addFollowInternal build an
 * AddFollowRequest and an AddFollowResponse, pass them to NetworkManager, and read the outcome
 * from the body and NetApmData the response has stored. The response keeps the raw body from
 * setContext and the network record from onRecord, so getResponseData only makes sense after
 * execute has delivered both. On success the helper updates the guest list, the relation manager
 * and the stranger list, and posts EventBus events. Most methods first let SwordProxy return a
 * replacement value when the proxy reports support.
 */
package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.utils.StrangerListUtils;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.userCenter.IdCount;
import com.zaltatro.common.userCenter.IdCountRecord;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.UserCenterHelper;
import com.zaltatro.common.userCenter.UserStateEvent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.TextHolder;

import app.config2.ConfigSwitch;
import app.context2.AppState;
import app.contact.GuestListLoader;
import analytics.EventReporter;
import app.msgcenter4.RelationshipEntity;
import app.user.CommonEnvManager;

import apm.ApmResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.Map;

import ktv.host.JumpToKuGouHelperLoader;

import org.apache.http.Header;
import org.json.JSONObject;

import netapm.NetApmData;

public class UserFollowHelper {
    /**
     * Extra request parameters handed to each AddFollowRequest when it is constructed; null until
     * setExtraParams is called.
     */
    private Map<String, String> extraParams = null;
    /**
     * Only read when the source is 13, where it picks the "2" (true) or "1" label of the
     * follow-success event.
     */
    private boolean fromLive;

    /**
     * Follow request for one user; the source code is logged with its label and passed on, with
     * the helper's current extraParams, to SourcedUserRequest.
     */
    class AddFollowRequest extends SourcedUserRequest implements
            ISSARequest {
        AddFollowRequest(int source, long userId) {
            super(source, userId, extraParams);
            DebugLog.logDebugPair("tracelog", " AddFollowProtocol Request Source:  " + source + "    " + UserCenterHelper.getSourceLabel(source));
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 484133009642536L);
                if (result.isSupported) {
                    return (ConfigKey) result.result;
                }
            }
            return CommonConfigKeys.listenRelationUrlFollowV2;
        }

        @Override
        public boolean isSsaEnabled() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 484137304609833L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return true;
        }
    }

    /**
     * Collects the reply of one follow request: setContext keeps the body, onRecord keeps the
     * network record, and getResponseData parses them into a FollowResult.
     */
    class AddFollowResponse extends ApmResponseHandler<FollowResult> {
        private String responseBody;
        /**
         * Null until onRecord runs; addFollowInternal copies it into the result whether or not the
         * request succeeded.
         */
        public NetApmData error;
        public int source;
        private long userId;

        AddFollowResponse(int source, long userId) {
            this.userId = userId;
            this.source = source;
        }

        @Override
        public void onRecord(NetApmData error) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(error, this, 482848814401581L).isSupported) {
                return;
            }
            this.error = error;
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 482840224466987L);
                if (result.isSupported) {
                    return (ResponseType) result.result;
                }
            }
            return ResponseType.JSON;
        }

        @Override
        public void getResponseData(FollowResult result) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, this, 482844519434284L).isSupported) {
                return;
            }
            // A missing or empty reply leaves responseBody null, so the result stays untouched.
            if (responseBody != null) {
                try {
                    JSONObject rootJson = new JSONObject(responseBody);
                    // Status 1 means the follow took effect: is_friend from data becomes the
                    // result's total (absent data leaves it unset), the follow status is set to 1,
                    // and the follow is announced both as a UserStateEvent from the current user
                    // and as an IdCount for the target.
                    if (rootJson.optInt("status") == 1) {
                        JSONObject dataJson = rootJson.optJSONObject("data");
                        if (dataJson != null) {
                            result.setTotal(dataJson.optInt("is_friend"));
                        }
                        result.setFollowStatus(1);
                        UserStateEvent.postFollowEvent(CommonEnvManager.getUserId(), userId, true);
                        EventBus.getDefault().post(new IdCount(userId, source));
                    } else {
                        // On failure the server's error_code is stored in both the error code and
                        // the page field; addFollowInternal checks the error code for 20018.
                        int errorCode = rootJson.optInt("error_code");
                        result.setErrorCode(errorCode);
                        result.setPage(errorCode);
                    }
                } catch (Exception e) {
                    // Malformed JSON is only reported when report logging is on; the result keeps
                    // any fields set before the failure.
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }

        @Override
        public void onHeaderException(int statusCode, String statusLine, int errorCode, Header[] headers) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(statusCode, statusLine, errorCode, headers, this, 482853109368878L).isSupported) {
                return;
            }
        }

        @Override
        public void onContentException(int statusCode, String statusLine, int errorCode, byte[] dataType) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(statusCode, statusLine, errorCode, dataType, this, 482857404336175L).isSupported) {
                return;
            }
        }

        @Override
        public void setContext(byte[] data) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(data, this, 482835929499690L).isSupported) {
                return;
            }
            // Null or empty data keeps the previous body, and a decoding failure is dropped
            // silently and also leaves it unchanged.
            if (data != null && data.length > 0) {
                try {
                    this.responseBody = new String(data, "UTF-8");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Static accessor for a helper's extraParams, returned as a raw Map.
     */
    static Map getExtraParams(UserFollowHelper helper) {
        return helper.extraParams;
    }

    /**
     * Entry point for a follow started by the user, so byUser is true in the IdCountRecord posted
     * on success.
     */
    public FollowResult addFollow(int source, long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(source, userId, this, 483145167149610L);
            if (proxyResult.isSupported) {
                return (FollowResult) proxyResult.result;
            }
        }
        return addFollowInternal(source, userId, true);
    }

    /**
     * Reads the response right after execute returns, so it relies on execute having delivered the
     * body and the record by then; byUser only travels into the IdCountRecord event.
     */
    public FollowResult addFollowInternal(int source, long userId, boolean byUser) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(source, userId, byUser, this, 483149462116907L);
            if (proxyResult.isSupported) {
                return (FollowResult) proxyResult.result;
            }
        }
        FollowResult result = new FollowResult();
        // Non-positive ids return an empty result with no network call and no events.
        if (userId <= 0L) {
            return result;
        }
        AddFollowRequest request = new AddFollowRequest(source, userId);
        AddFollowResponse response = new AddFollowResponse(source, userId);
        // Network or parsing exceptions are reported, and the result keeps whatever was set before
        // them.
        try {
            NetworkManager.getInstance().execute(request, (ResponsePackage) response);
            response.getResponseData(result);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        result.setUser(response.error);
        // All follow-up updates run only for a followed result; a failed follow skips every one of
        // them.
        if (result.isFollowed()) {
            updateFollowState(userId);
            int total = result.getTotal();
            // 3 when the followed user is already a friend, otherwise 1
            int i = 3;
            // For example, is_friend 1 gives relation 3, while any other total gives 1.
            if (total == 1) {
                i = 3;
            } else {
                i = 1;
            }
            // The relation manager is optional: when the loader returns null, the relation is not
            // pushed there.
            if (JumpToKuGouHelperLoader.loadHelper() != null) {
                JumpToKuGouHelperLoader.loadHelper().getUserRelationManager().setRelation(userId, i);
            }
            EventBus.getDefault().post(new IdCountRecord(userId, 1, i, byUser));
            // The stranger entry gets the same relation value as i, recomputed from the total.
            RelationshipEntity stranger = new RelationshipEntity();
            stranger.userId = userId;
            stranger.relation = (result.getTotal() != 1 ? 1 : 3);
            StrangerListUtils.upsertStranger(stranger);
            // Source 13 also reports a live follow event, and source 77 is the only source that
            // skips CommonUtil.onFollowChanged.
            if (source == 13) {
                EventReporter.onEvent(AppState.getContext(), "ktv_live_follow_success", this.fromLive ? "2" : "1");
            }
            if (source != 77) {
                CommonUtil.onFollowChanged(true, userId, source);
            }
        } else if ((result.getErrorCode() == 20018) && ConfigSwitch.INSTANCE.isEnabled()) {
            TextHolder copyWriting = new TextHolder("global_user_add_or_un_follow");
            EventBus.getDefault().post(copyWriting);
        }
        return result;
    }

    /**
     * Marks the user as followed by the current user in the guest list; addFollowInternal calls it
     * after each successful follow.
     */
    public void updateFollowState(long userId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userId, this, 483153757084204L).isSupported) {
            return;
        }
        GuestListLoader.updateFollowStatus(true, userId, CommonEnvManager.getUserId());
    }

    /**
     * Stored by reference and read by every AddFollowRequest built afterwards; passing null
     * restores the initial state.
     */
    public void setExtraParams(Map<String, String> params) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(params, this, 483140872182313L).isSupported) {
            return;
        }
        extraParams = params;
    }
}
