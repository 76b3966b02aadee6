/*
 * Holds the fields of one message payload as public, directly mapped fields; the constructor sets
 * every field except object_ids to 0 or an empty string, so object_ids alone can be null after
 * construction.
 */
package com.zaltatro.common.msgcenter.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class MsgCotent implements PtcBaseEntity
{
    public MsgCotent() {
        msgType = 0;
        title = "";
        alert = "";
        object_id = "";
        object_pic = "";
        author_id = "";
        user_id = "";
        venus_id = "";
        tabid = 0;
        rank_id = "";
        volid = "";
    }

    /**
     * Gson reads and writes this field under the key msgtype.
     */
    @SerializedName("msgtype")
    public int msgType;
    public String title;
    public String alert;
    public String object_id;
    public List<String> object_ids;
    public String object_pic;
    public String author_id;
    public String user_id;
    public String venus_id;
    public int tabid;
    public String rank_id;
    public String volid;
}
