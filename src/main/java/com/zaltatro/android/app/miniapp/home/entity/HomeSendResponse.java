package com.zaltatro.android.app.miniapp.home.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/** Reply of the simple home seed request: status and data.seed (1: the user is a seed user). */
public class HomeSendResponse implements PtcBaseEntity {
    public int status;
    public int error_code;
    public DataBean data;

    public static class DataBean implements PtcBaseEntity {
        public int seed;
    }
}
