/*
 * Holds a user's super-VIP values and nameplate fields and moves them between three forms: getters
 * and setters, a JSONObject from toJson, and an Android Parcel through the paired write2Parcel and
 * createFParcel. isSuperVipInfoDefault and isValid judge the same three fields, the level and the
 * two end times, one as the negation of the other. The parcel pair shares one fixed field order,
 * so a subclass must call them at matching points of its own write and read sequences. toJson
 * writes a subset of the fields under snake-case keys.
 */
package account;

import android.os.Parcel;
import android.text.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.Serializable;

/**
 * A user's super-VIP values and nameplate: level, score, end times, the nameplate's id, type, pictures. Profile entities extend it.
 */
public class SvipExtInfo implements Serializable {

    private String nameplate_dynamic;
    private int nameplate_id;
    private String nameplate_url;
    /**
     * End times are kept as the text given; this class judges only whether they are empty, in
     * isSuperVipInfoDefault, never their content.
     */
    private String su_vip_end_time;
    private String su_vip_y_endtime;
    /**
     * A level of zero or below counts as no level in isSuperVipInfoDefault.
     */
    private int svipLevel;
    private int vipUserType;
    private int vipUserYType;
    private String lovers_pic;
    private String nameplate_dynamic_v1;
    private int nameplate_type;
    private String nameplate_url_v1;
    private int svipScore;
    private String su_vip_begin_time;
    private String su_vip_clearday;

    /** No super-VIP values were given: no level and no end time. */
    public boolean isSuperVipInfoDefault() {
        // All three must be absent, and TextUtils.isEmpty treats null and "" alike: level 0 with
        // end time null and year end time "" gives true, while level 0 with only su_vip_y_endtime
        // set gives false.
        return svipLevel <= 0 && TextUtils.isEmpty(su_vip_end_time) && TextUtils.isEmpty(su_vip_y_endtime);
    }

    /** The values describe a super VIP: a level or an end time. */
    public boolean isValid() {
        // A level above zero alone, or either end time alone, is enough to make the info valid.
        return !isSuperVipInfoDefault();
    }

    /**
     * Builds a new object on each call with thirteen keys; su_vip_begin_time and su_vip_clearday
     * are not written, so this JSON does not carry them.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // Keys are snake case even for the camel-case fields, so svipLevel goes out as
            // svip_level and vipUserYType as vip_user_y_type.
            object.put("svip_level", svipLevel);
            object.put("svip_score", svipScore);
            object.put("su_vip_end_time", su_vip_end_time);
            object.put("su_vip_y_endtime", su_vip_y_endtime);
            object.put("vip_user_type", vipUserType);
            object.put("vip_user_y_type", vipUserYType);
            object.put("nameplate_id", nameplate_id);
            object.put("nameplate_type", nameplate_type);
            object.put("nameplate_url", nameplate_url);
            object.put("nameplate_url_v1", nameplate_url_v1);
            object.put("nameplate_dynamic", nameplate_dynamic);
            object.put("nameplate_dynamic_v1", nameplate_dynamic_v1);
            object.put("lovers_pic", lovers_pic);
        } catch (JSONException e) {
            // The exception only prints its trace, and the object is returned holding the keys put
            // before it.
            e.printStackTrace();
        }
        return object;
    }

    public String getNameplate_dynamic() {
        return nameplate_dynamic;
    }

    public void setNameplate_dynamic(String nameplate_dynamic) {
        this.nameplate_dynamic = nameplate_dynamic;
    }

    public int getNameplate_id() {
        return nameplate_id;
    }

    public void setNameplate_id(int nameplate_id) {
        this.nameplate_id = nameplate_id;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public void setNameplate_url(String nameplate_url) {
        this.nameplate_url = nameplate_url;
    }

    public String getSu_vip_end_time() {
        return su_vip_end_time;
    }

    public String getSu_vip_y_endtime() {
        return su_vip_y_endtime;
    }

    public int getSvipLevel() {
        return svipLevel;
    }

    public void setSvipLevel(int svipLevel) {
        this.svipLevel = svipLevel;
    }

    public int getVipUserType() {
        return vipUserType;
    }

    public int getVipUserYType() {
        return vipUserYType;
    }

    public void setLovers_pic(String lovers_pic) {
        this.lovers_pic = lovers_pic;
    }

    public void setNameplate_dynamic_v1(String nameplate_dynamic_v1) {
        this.nameplate_dynamic_v1 = nameplate_dynamic_v1;
    }

    public void setNameplate_type(int nameplate_type) {
        this.nameplate_type = nameplate_type;
    }

    public void setNameplate_url_v1(String nameplate_url_v1) {
        this.nameplate_url_v1 = nameplate_url_v1;
    }

    public void setSvipScore(int svipScore) {
        this.svipScore = svipScore;
    }

    public int getSvipScore() {
        return svipScore;
    }

    public void setVipUserType(int vipUserType) {
        this.vipUserType = vipUserType;
    }

    public void setVipUserYType(int vipUserYType) {
        this.vipUserYType = vipUserYType;
    }

    public String getSu_vip_begin_time() {
        return su_vip_begin_time;
    }

    public void setSu_vip_begin_time(String su_vip_begin_time) {
        this.su_vip_begin_time = su_vip_begin_time;
    }

    public void setSu_vip_end_time(String su_vip_end_time) {
        this.su_vip_end_time = su_vip_end_time;
    }

    public void setSu_vip_y_endtime(String su_vip_y_endtime) {
        this.su_vip_y_endtime = su_vip_y_endtime;
    }

    public String getSu_vip_clearday() {
        return su_vip_clearday;
    }

    public void setSu_vip_clearday(String su_vip_clearday) {
        this.su_vip_clearday = su_vip_clearday;
    }

    public String getLovers_pic() {
        return lovers_pic;
    }

    public String getNameplate_dynamic_v1() {
        return nameplate_dynamic_v1;
    }

    public int getNameplate_type() {
        return nameplate_type;
    }

    public String getNameplate_url_v1() {
        return nameplate_url_v1;
    }

    /** Reads this class's fields from a parcel, in the order write2Parcel writes them (subclasses call it last). */
    protected static void createFParcel(SvipExtInfo info, Parcel in) {
        // Each read must match write2Parcel's call at the same position in kind and order; a field
        // added to one side only shifts every later read, so an int would be read where a string
        // was written.
        info.nameplate_dynamic = in.readString();
        info.nameplate_id = in.readInt();
        info.nameplate_url = in.readString();
        info.su_vip_end_time = in.readString();
        info.su_vip_y_endtime = in.readString();
        info.svipLevel = in.readInt();
        info.vipUserType = in.readInt();
        info.vipUserYType = in.readInt();
        info.lovers_pic = in.readString();
        info.nameplate_dynamic_v1 = in.readString();
        info.nameplate_type = in.readInt();
        info.nameplate_url_v1 = in.readString();
        info.svipScore = in.readInt();
        info.su_vip_begin_time = in.readString();
        // su_vip_clearday is read last here and written last in write2Parcel; toJson leaves it
        // out.
        info.su_vip_clearday = in.readString();
    }

    /** Writes this class's fields to a parcel (subclasses call it last in writeToParcel). */
    protected void write2Parcel(Parcel dest) {
        // Fifteen values go out in a fixed order with strings and ints interleaved; createFParcel
        // reads them back in exactly this sequence.
        dest.writeString(nameplate_dynamic);
        dest.writeInt(nameplate_id);
        dest.writeString(nameplate_url);
        dest.writeString(su_vip_end_time);
        dest.writeString(su_vip_y_endtime);
        dest.writeInt(svipLevel);
        dest.writeInt(vipUserType);
        dest.writeInt(vipUserYType);
        dest.writeString(lovers_pic);
        dest.writeString(nameplate_dynamic_v1);
        dest.writeInt(nameplate_type);
        dest.writeString(nameplate_url_v1);
        dest.writeInt(svipScore);
        dest.writeString(su_vip_begin_time);
        dest.writeString(su_vip_clearday);
    }
}
