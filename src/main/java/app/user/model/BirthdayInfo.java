/*
 * A serializable Gson model of one player's birthday entry; each field is filled from the JSON key
 * in its SerializedName, e.g. headimg into headImage.
 */
package app.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BirthdayInfo implements Serializable {

    @SerializedName("playerId")
    public long playerId;

    @SerializedName("headimg")
    public String headImage;

    @SerializedName("date")
    public String date;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("biType")
    public int biType;

    @SerializedName("tip")
    public String tip;
}
