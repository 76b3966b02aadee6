package com.zaltatro.framework.player.verify;

/**
 * Answer of the third-party app id authorization (BrowserVerifyHelper.requestAuthorize): status 1
 * on success, with the server time the token starts at and when it expires.
 */
public class AppIdVerifyBean {
    private int status;
    private Data data;

    public boolean isSucceed() {
        return status == 1;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private long servertime;
        private long expires_at;

        public long getServerTime() {
            return servertime;
        }

        public long getExpiresAt() {
            return expires_at;
        }
    }
}
