/*
 * Gson-mapped rank song activity entry from the content list service: rank id, title, picture and
 * open link. Fields are private with no setters, so they are filled only through Gson's
 * reflection; the getters expose them under camelCase names.
 */
package com.zaltatro.resourceserver.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.resourceserver.protocol.ContentListProtocol$ResponseData;

public class RankSongActivityBean extends BizBean implements PtcBaseEntity, ContentListProtocol$ResponseData {
    @SerializedName("rank_id")
    private int rank_id;
    @SerializedName("title")
    private String title;
    @SerializedName("pic")
    private String pic;
    @SerializedName("open_link")
    private String open_link;

    public String getOpenLink() {
        return open_link;
    }

    public String getPic() {
        return pic;
    }

    public int getRankId() {
        return rank_id;
    }

    public String getTitle() {
        return title;
    }
}
