/*
 * Sends a relation request for one target user to the endpoint configured under
 * listenRelationUrlUnfollow and, on success, updates local relation state in several caches and
 * listeners. A caller may first store extra request parameters with setParams.
 * followUserWithResult then builds a FollowRequest that takes those parameters at construction,
 * hands it with a FollowResponse to NetworkManager, and reads the parsed outcome into a
 * FollowResult. The response object collects raw bytes through setContext and network metrics
 * through onRecord, and getResponseData turns the stored JSON into the result. When the result
 * reports isFollowed(), the method clears the user's remark name, refreshes guest-list and
 * relation-manager state, posts events and upserts a stranger entry.
 */
package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.android.friend.manager.IUserRelationManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.utils.StrangerListUtils;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.IdCountRecord;
import com.zaltatro.common.userCenter.UserBasicInfo;
import com.zaltatro.common.userCenter.UserInfoRelationDao;
import com.zaltatro.common.userCenter.UserStateEvent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.TextHolder;

import de.greenrobot.event.EventBus;

import app.config2.ConfigSwitch;

import java.util.Map;

import app.user.CommonEnvManager;

import ktv.host.JumpToKuGouHelperLoader;

import apm.ApmResponseHandler;

import app.contact.GuestListLoader;

import org.json.JSONObject;

import netapm.NetApmData;

import app.user.remark.UserRemarkCache;

import app.msgcenter4.RelationshipEntity;

public class FollowProtocol {
    /**
     * Extra request parameters for later FollowRequest objects. The field is null until setParams
     * runs, and it is read when a request is constructed, so reassigning it afterwards does not
     * change a request already built.
     */
    private Map<String, String> params = null;

    /**
     * Request for one target user tagged with a source value. Its endpoint comes from
     * getConfigKey, and isSsaEnabled returns true unless the proxy overrides it.
     */
    class FollowRequest extends SourcedUserRequest implements ISSARequest {
        FollowRequest(int source, long userId) {
            super(source, userId, FollowProtocol.this.params);
        }

        @Override
        public boolean isSsaEnabled() {
            // When switches5 is set and SwordProxy reports the call as supported, the proxy result
            // replaces this method's body. Every other method here, apart from the constructors,
            // opens with the same check under its own key.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 484128714674735L);
                if (proxy0Arg.isSupported) {
                    return ((Boolean) proxy0Arg.result).booleanValue();
                }
            }
            return true;
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 484124419707438L);
                if (proxy0Arg.isSupported) {
                    return (ConfigKey) proxy0Arg.result;
                }
            }
            return CommonConfigKeys.listenRelationUrlUnfollow;
        }
    }

    /**
     * Collects the raw response and its network metrics for a single target user. getResponseData
     * only has data to work on after setContext has stored a non-empty body.
     */
    class FollowResponse extends ApmResponseHandler<FollowResult> {
        private String jsonResponse;
        /**
         * Network metrics delivered through onRecord. The field stays null if onRecord never runs,
         * and followUserWithResult copies it into the FollowResult as it is.
         */
        public NetApmData result;
        private long userId;

        FollowResponse(long userId) {
            this.userId = userId;
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 483295491007021L);
                if (proxy0Arg.isSupported) {
                    return (ResponseType) proxy0Arg.result;
                }
            }
            // Declares the body as JSON, which matches the JSONObject parsing in getResponseData.
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData apmData) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(apmData, this, 483304080941615L).isSupported) {
                this.result = apmData;
            }
        }

        @Override
        public void getResponseData(FollowResult followResult) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(followResult, this, 483299785974318L).isSupported) {
                // A null body, meaning it was never set or arrived as empty bytes, leaves
                // followResult untouched.
                if (this.jsonResponse != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(this.jsonResponse);
                        // Status 1 marks success: the result gets follow status 1, and a
                        // UserStateEvent with a false flag is posted for the current user and the
                        // target. Any other status copies error_code. If that key is missing,
                        // getInt throws and the catch leaves the error code unchanged.
                        if (jsonObject.getInt("status") == 1) {
                            followResult.setFollowStatus(1);
                            UserStateEvent.postFollowEvent(CommonEnvManager.getUserId(), this.userId, false);
                        } else {
                            followResult.setErrorCode(jsonObject.getInt("error_code"));
                        }
                    } catch (Exception e) {
                        // Parse failures, such as a body that is not JSON, are logged only when
                        // report logging is on and are otherwise ignored.
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logException(e);
                        }
                    }
                }
            }
        }

        @Override
        public void setContext(byte[] bArr) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(bArr, this, 483291196039724L).isSupported) {
                // The parent class receives the bytes first. Only a non-empty array is also
                // decoded as UTF-8 text for getResponseData, and a decoding failure leaves the
                // previous text in place.
                super.setContext(bArr);
                if (bArr != null && bArr.length > 0) {
                    try {
                        this.jsonResponse = new String(bArr, "UTF-8");
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }

    /**
     * Tells GuestListLoader that the follow status for userId is now false, with the logged-in
     * user as the other party.
     */
    public void refreshRelation(long userId) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Long.valueOf(userId), this, 483196706757678L).isSupported) {
            GuestListLoader.updateFollowStatus(false, userId, CommonEnvManager.getUserId());
        }
    }

    public void setParams(Map<String, String> map) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(map, this, 483179526888490L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        this.params = map;
    }

    /**
     * Shorter entry point that marks the call as a user action by passing true for isUserAction.
     */
    public FollowResult followUser(int source, long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(Integer.valueOf(source), Long.valueOf(userId), this, 483188116823084L);
            if (proxy2Arg.isSupported) {
                return (FollowResult) proxy2Arg.result;
            }
        }
        return followUserWithResult(source, userId, true);
    }

    public FollowResult followUserWithResult(int source, long userId, boolean isUserAction) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(Integer.valueOf(source), Long.valueOf(userId), Boolean.valueOf(isUserAction), this, 483192411790381L);
            if (proxy3Arg.isSupported) {
                return (FollowResult) proxy3Arg.result;
            }
        }
        FollowResult followResult = new FollowResult();
        // An id of zero or below returns an empty result without any network call.
        if (userId <= 0) {
            return followResult;
        }
        FollowRequest followRequest = new FollowRequest(source, userId);
        FollowResponse followResponse = new FollowResponse(userId);
        // Request and parse failures are logged and swallowed, so the method still returns a
        // result holding whatever getResponseData set before the failure.
        try {
            NetworkManager.getInstance().request(followRequest, (ResponsePackage) followResponse);
            followResponse.getResponseData(followResult);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // The metrics are attached whether or not the call succeeded.
        followResult.setUser(followResponse.result);
        if (followResult.isFollowed()) {
            // Clears the remark name in both the in-memory cache and the database, then posts a
            // UserBasicInfo carrying the same empty name.
            UserRemarkCache.INSTANCE.setRemarkName(userId, "");
            UserInfoRelationDao.updateRemark(userId, "");
            EventBus.getDefault().post(new UserBasicInfo(userId, ""));
            refreshRelation(userId);
            // The relation manager is optional, and this step is skipped when no helper is loaded.
            // A user the manager reports as a friend is set to relation 2, and any other user to
            // 0.
            if (JumpToKuGouHelperLoader.loadHelper() != null) {
                IUserRelationManager manager = JumpToKuGouHelperLoader.loadHelper().getUserRelationManager();
                manager.setRelation(userId, manager.isFriend(userId) ? 2 : 0);
            }
            // The isUserAction flag passed in is forwarded in this IdCountRecord event.
            EventBus.getDefault().post(new IdCountRecord(userId, 2, 3, isUserAction));
            RelationshipEntity relationshipEntity = new RelationshipEntity();
            relationshipEntity.userId = userId;
            relationshipEntity.relation = 0;
            StrangerListUtils.upsertStranger(relationshipEntity);
            CommonUtil.onFollowChanged(false, userId, source);
        } else if (followResult.getErrorCode() == 20018 && ConfigSwitch.INSTANCE.isEnabled()) {
            EventBus.getDefault().post(new TextHolder("global_user_add_or_un_follow"));
        }
        return followResult;
    }
}
