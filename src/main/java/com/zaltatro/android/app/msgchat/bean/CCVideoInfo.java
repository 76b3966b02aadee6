/*
 * Carries one video entry's ids, song hash, singer, song name and cover list, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the seven fields in a fixed
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.zaltatro.android.app.msgchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CCVideoInfo implements PtcBaseEntity, Parcelable {

    public String mixId;
    public String lvidstr;
    public String firstVideoId;
    public String songhash;
    public String singer;
    public String songName;
    public List<String> covers;

    /**
     * covers is declared as a raw List and kept as the same list object, not copied.
     */
    public CCVideoInfo(String mixId, String lvidstr, String firstVideoId, String songhash,
                       String singer, String songName, List covers) {
        this.mixId = mixId;
        this.lvidstr = lvidstr;
        this.firstVideoId = firstVideoId;
        this.songhash = songhash;
        this.singer = singer;
        this.songName = songName;
        this.covers = covers;
    }

    /**
     * Read order must match writeToParcel exactly; reordering either side shifts every later
     * field. covers comes back as a new ArrayList of strings.
     */
    public CCVideoInfo(Parcel in){
        this.mixId = in.readString();
        this.lvidstr = in.readString();
        this.firstVideoId = in.readString();
        this.songhash = in.readString();
        this.singer = in.readString();
        this.songName = in.readString();
        this.covers = in.createStringArrayList();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays when unparcelling; unless the
     * proxy supplies a result, it defers to the Parcel constructor or a plain array.
     */
    public static final Creator<CCVideoInfo> CREATOR = new Creator<CCVideoInfo>() {
        @Override
        public CCVideoInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyTmp = SwordProxy.proxy1Arg(source, this, 232671263720988L);
                if (proxyTmp.isSupported) {
                    return (CCVideoInfo) proxyTmp.result;
                }
            }
            return new CCVideoInfo(source);
        }

        @Override
        public CCVideoInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyTmp = SwordProxy.proxy1Arg(size, this, 232675558688285L);
                if (proxyTmp.isSupported) {
                    return (CCVideoInfo[]) proxyTmp.result;
                }
            }
            return new CCVideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTmp = SwordProxy.proxy0Arg(this, 232529529798171L);
            if (proxyTmp.isSupported) {
                return (Integer) proxyTmp.result;
            }
        }
        // 0 declares that the parcelled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 232525234830874L).isSupported) {
            return;
        }
        dest.writeString(this.mixId);
        dest.writeString(this.lvidstr);
        dest.writeString(this.firstVideoId);
        dest.writeString(this.songhash);
        dest.writeString(this.singer);
        dest.writeString(this.songName);
        // Written last, so the Parcel constructor must also read it last.
        dest.writeStringList(this.covers);
    }
}
