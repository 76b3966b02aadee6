package com.zaltatro.ktv.android.oblerex.entity;

import com.google.gson.Gson;

/**
 * A room card of the ktv list pages as the statistics report it (sent as json).
 */
public class ObleRexInfoBiV2 {
    public long room_id;
    public String listpg_type;
    public int cid;
    public int rm_index;
    public String left_tag;
    public int card_type;
    public int business_type;

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
