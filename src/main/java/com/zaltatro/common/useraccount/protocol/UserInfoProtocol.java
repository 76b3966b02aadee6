package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.useraccount.entity.UserData;

import app.context2.AppState;

/**
 * The signed-in user's own profile (UserData), fetched again to refresh the stored one
 * (UserInfoHelper.refreshUserInfo). One blocking request through GetUserInfoProtocol: call it off
 * the UI thread. The flag and the connect timeout (ShareNetworkConfig.getNetworkType) are taken as
 * the callers pass them; GetUserInfoProtocol's client keeps its own timeouts.
 */
public class UserInfoProtocol {

    /**
     * @param userId the login's user id
     * @param token  the login's token
     * @return the profile, or null when the request fails or the reply can't be read
     */
    public UserData getUserInfo(long userId, String token, boolean refresh, int connectTimeout) {
        return new GetUserInfoProtocol().requestUserInfo(AppState.getContext(), userId, token);
    }
}
