package com.zaltatro.ktv.android.oblerex.entity;

import com.google.gson.Gson;

/**
 * A ktv list page as the statistics report it: where it was entered from and its card id.
 */
public class KtvPageInfo {
    public String listpg_type;
    public int cid;

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
