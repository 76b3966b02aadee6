/*
 * Gson-mapped share card entry from the content list service, exposed through public fields with
 * no accessors: an int id, background and thumbnail strings, a name, and json_str held as an
 * unparsed string.
 */
package com.zaltatro.resourceserver.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.resourceserver.protocol.ContentListProtocol$ResponseData;

public class CommentShareCardBean extends BizBean implements PtcBaseEntity, ContentListProtocol$ResponseData {
    @SerializedName("id")
    public int id;
    @SerializedName("background")
    public String background;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("name")
    public String name;
    @SerializedName("json_str")
    public String json_str;
}
