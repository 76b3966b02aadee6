/*
 * Holds one contact's ringtone and video-ringtone settings as public fields and carries them
 * across Android Parcels. writeToParcel writes thirteen strings, then callType and videoType as
 * ints, then extras; the Parcel constructor reads them back in that same order, so the two lists
 * must stay in step. Every method first hands its call to SwordProxy when SwordSwitches.switches5
 * is non-null. If the returned result reports isSupported, that result replaces the method's own
 * body.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RingtoneContact implements Parcelable {
    public String contact_id;
    public String video_id;
    public String nickname;
    public String phone;
    public String ringtone_name;
    public String ringtone_path;
    public String video_name;
    public String video_path;
    public String video_author;
    public String video_author_id;
    public String video_author_kugou_id;
    public String video_cover;
    public String video_url;
    /**
     * Both ints start at 0 for objects built with the no-arg constructor. A Parcel read overwrites
     * them with whatever values were written.
     */
    public int callType = 0;
    public int videoType = 0;
    public String extras;

    public RingtoneContact() {
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     * Each method defers to the proxy first, the same way the instance methods do.
     */
    public static final Parcelable.Creator<RingtoneContact> CREATOR = new Parcelable.Creator<RingtoneContact>() {

        @Override
        public RingtoneContact createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(source, this, 414507293769261L);
                if (swordProxyResult.isSupported) {
                    return (RingtoneContact) swordProxyResult.result;
                }
            }
            // Falls back to the Parcel constructor, which consumes the fields in writeToParcel
            // order.
            return new RingtoneContact(source);
        }

        @Override
        public RingtoneContact[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(size, this, 414511588736558L);
                if (swordProxyResult.isSupported) {
                    return (RingtoneContact[]) swordProxyResult.result;
                }
            }
            // Every slot starts as null; the caller fills the array one element at a time.
            return new RingtoneContact[size];
        }
    };

    /**
     * Reads must mirror writeToParcel position by position. If a field is inserted on one side
     * only, every later read shifts; for example, readString would consume the bytes written for
     * callType.
     */
    public RingtoneContact(Parcel in) {
        contact_id = in.readString();
        video_id = in.readString();
        nickname = in.readString();
        phone = in.readString();
        ringtone_name = in.readString();
        ringtone_path = in.readString();
        video_name = in.readString();
        video_path = in.readString();
        video_author = in.readString();
        video_author_id = in.readString();
        video_author_kugou_id = in.readString();
        video_cover = in.readString();
        video_url = in.readString();
        // The two ints sit between video_url and extras, exactly where writeToParcel puts them.
        callType = in.readInt();
        videoType = in.readInt();
        extras = in.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 412501544012330L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public void print() {
        // Serializes every public field to JSON with a fresh Gson, phone and nickname included,
        // and logs it at error level under the tag "RingtoneContact". The proxy can suppress this.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 412510133946924L).isSupported) {
            Log.e("RingtoneContact", "Contact:" + new Gson().toJson(this));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        // The flags value reaches only the proxy; the method's own body writes the same sequence
        // whatever flags are. Null strings are written as null and read back as null.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 412505838979627L).isSupported) {
            dest.writeString(contact_id);
            dest.writeString(video_id);
            dest.writeString(nickname);
            dest.writeString(phone);
            dest.writeString(ringtone_name);
            dest.writeString(ringtone_path);
            dest.writeString(video_name);
            dest.writeString(video_path);
            dest.writeString(video_author);
            dest.writeString(video_author_id);
            dest.writeString(video_author_kugou_id);
            dest.writeString(video_cover);
            dest.writeString(video_url);
            dest.writeInt(callType);
            dest.writeInt(videoType);
            dest.writeString(extras);
        }
    }
}
