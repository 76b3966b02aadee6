/*
 * Holds one video entry's song, author and media fields and carries it between Android components
 * through Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order and types, and CREATOR rebuilds instances through that constructor. getPlayUrl cycles
 * through the play links with a private counter that is parceled along with the data. Every method
 * except the constructor first checks SwordSwitches.switches1; if it is set and SwordProxy reports
 * isSupported, the proxied result is returned instead of running the body.
 */
package com.zaltatro.android.app.miniapp.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CCOpusInfo implements PtcBaseEntity, Parcelable {
    /**
     * These initializers run before the Parcel constructor body, which then overwrites every field
     * with the parceled value, and that value can be null.
     */
    public String video_id = "", video_url = "", id = "", song = "";
    public String img = "";
    public int likes;
    public long user_id;
    public String nick_name = "";
    public String gif = "", title = "";
    /**
     * Each of link and link_264 starts with one empty entry, so getPlayUrl's modulo sees a
     * non-zero length until a parcel replaces the array.
     */
    public String[] link = {""};
    public String[] link_264 = {""};
    public long kugou_id;
    public String gif_cover = "";
    public String song_cover = "";
    public boolean islike;
    public String videoFrom = "";
    public String recommendId;
    /**
     * is_follow and isfollow are separate fields, and each is parceled as its own byte.
     */
    public boolean is_follow;
    public int width, height;
    /**
     * Rotation counter for getPlayUrl. It is parceled, so a copy resumes the rotation where its
     * source left off.
     */
    private int index = 0;
    public boolean isfollow;
    public int sex;//性别
    public String sign;//个人签名
    public String city;//城市
    public String git;
    public String duration;


    @Override
    public int describeContents() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82957294558218L);
            if (proxyResult.isSupported) return (int) proxyResult.result;
        }
        // Zero means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, flags, this, 82961589525515L);
            if (proxyResult.isSupported) return;
        }
        // The order of these writes is the format. The constructor must read the same types in the
        // same order. Adding, removing or moving a field here without the same change there shifts
        // every later read onto the wrong data.
        dest.writeString(this.video_id);
        dest.writeString(this.video_url);
        dest.writeString(this.id);
        dest.writeString(this.song);
        dest.writeInt(this.likes);
        dest.writeString(this.img);
        dest.writeLong(this.user_id);
        dest.writeString(this.nick_name);
        dest.writeString(this.gif);
        dest.writeString(this.title);
        dest.writeStringArray(this.link);
        dest.writeStringArray(this.link_264);
        dest.writeLong(this.kugou_id);
        dest.writeString(this.gif_cover);
        dest.writeString(this.song_cover);
        // Booleans go out as a single byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (this.islike ? 1 : 0));
        dest.writeString(this.videoFrom);
        dest.writeString(this.recommendId);
        dest.writeByte((byte) (this.is_follow ? 1 : 0));
        // index sits mid-stream after is_follow, and the constructor reads it at this same
        // position.
        dest.writeInt(this.index);
        dest.writeString(this.git);
        dest.writeString(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte((byte) (this.isfollow ? 1 : 0));
        dest.writeInt(this.sex);
        dest.writeString(this.sign);
        dest.writeString(this.city);
    }


    /**
     * This is the class's only constructor, reached through CREATOR.createFromParcel. It consumes
     * fields from the parcel's current position in writeToParcel's order.
     */
    public CCOpusInfo(Parcel in) {
        this.video_id = in.readString();
        this.video_url = in.readString();
        this.id = in.readString();
        this.song = in.readString();
        this.likes = in.readInt();
        this.img = in.readString();
        this.user_id = in.readLong();
        this.nick_name = in.readString();
        this.gif = in.readString();
        this.title = in.readString();
        // createStringArray reads the length and strings that writeStringArray wrote and returns a
        // new array.
        this.link = in.createStringArray();
        this.link_264 = in.createStringArray();
        this.kugou_id = in.readLong();
        this.gif_cover = in.readString();
        this.song_cover = in.readString();
        this.islike = in.readByte() != 0;
        this.videoFrom = in.readString();
        this.recommendId = in.readString();
        this.is_follow = in.readByte() != 0;
        this.index = in.readInt();
        this.git = in.readString();
        this.duration = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.isfollow = in.readByte() != 0;
        this.sex = in.readInt();
        this.sign = in.readString();
        this.city = in.readString();
    }

    public static final Creator<CCOpusInfo> CREATOR = new Creator<CCOpusInfo>() {

        @Override
        public CCOpusInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 82965884492812L);
                if (proxyResult.isSupported) return (CCOpusInfo) proxyResult.result;
            }
            return new CCOpusInfo(source);
        }

        @Override
        public CCOpusInfo[] newArray(int size) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 82970179460109L);
                if (proxyResult.isSupported) return (CCOpusInfo[]) proxyResult.result;
            }
            // Returns an array of the requested size whose slots are all null.
            return new CCOpusInfo[size];
        }
    };

    /**
     * Returns the next play URL. It uses link_264 whenever it has any entry and otherwise falls
     * back to link, which then must be non-empty for the modulo.
     */
    public String getPlayUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82952999590921L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        if (link_264.length > 0) {
            // The counter is read and then incremented. With link_264 = {a, b}, calls with index
            // 0, 1, 2 return a, b, a, leaving index at 3.
            return link_264[index++ % link_264.length];
        }
        return link[index++ % link.length];
    }

}
