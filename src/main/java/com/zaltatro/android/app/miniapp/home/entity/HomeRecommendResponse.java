package com.zaltatro.android.app.miniapp.home.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.ArrayList;

/** Reply of the simple home recommend request: status and data.lists, the recommended mini apps. */
public class HomeRecommendResponse implements PtcBaseEntity {
    public int status;
    public int error_code;
    public DataBean data;

    public static class DataBean implements PtcBaseEntity {
        public ArrayList<SimpleItemEntity> lists;
    }
}
