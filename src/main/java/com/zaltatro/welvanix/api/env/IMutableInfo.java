package com.zaltatro.welvanix.api.env;

/**
 * The host's current user and player state, read anew on each call.
 */
public interface IMutableInfo {

    int getKugouVipLevel();

    String getToken();

    long getUserId();

    boolean isLogin();

    boolean isMusicPlaying();

    boolean isOpenLog();
}
