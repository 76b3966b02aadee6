package com.zaltatro.android.audiobook.vip.entity;

/**
 * Reply of claiming a super VIP (star card) welfare (vip/v2/super/welfarerec): status 1 is
 * success; data.user_type is the VIP kind that was granted.
 */
public class SSVIPWelfareReceiveInfo {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_type;

        public int getUser_type() {
            return user_type;
        }
    }
}
