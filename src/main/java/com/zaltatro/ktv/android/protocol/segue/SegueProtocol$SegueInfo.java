/*
 * Describes one lead recording segment, covering song identity, lyric window, lead sound URLs and
 * hashes, and opus owner, and copies it across an Android Parcel. All 18 fields go through the
 * parcel. writeToParcel writes them, and the Parcel constructor reads them back, in one fixed
 * order that differs from the declaration order. CREATOR rebuilds instances with that constructor.
 * When SwordSwitches.switches2 is set and SwordProxy reports a call as supported, each Parcelable
 * method returns the proxy's result instead.
 */
package com.zaltatro.ktv.android.protocol.segue;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SegueProtocol$SegueInfo implements PtcBaseEntity, Parcelable
{
    public int adjust;
    public long opus_uid;
    public String segment;
    public String song_cover;
    public String lyric_id;
    public String song_name;
    public int lyric_start_timestamp;
    public int lyric_end_timestamp;
    public String lyric_text;//跟唱歌词
    public String singer_name;
    public String song_hash;
    public String real_song_hash;
    public String songid;
    public String lead_original_sound_url;
    public String lead_original_sound_hash;
    public String lead_merge_sound_url;
    public String lead_merge_sound_hash;
    public int with_acc;// 是否以伴奏的方式采录跟唱

    {
        // An instance made with the no-arg constructor therefore has an empty cover rather than
        // null until it is set.
        this.song_cover = "";
    }

    public SegueProtocol$SegueInfo() {
    }

    public SegueProtocol$SegueInfo(final Parcel parcel) {
        // The parcel read below overwrites this default, so song_cover comes back null if null was
        // written.
        this.song_cover = "";
        // Order must match writeToParcel field for field: the long first, then strings and ints
        // interleaved exactly as written. Any mismatch shifts every later value into the wrong
        // field or reads the wrong type.
        this.opus_uid = parcel.readLong();
        this.segment = parcel.readString();
        this.lead_original_sound_url = parcel.readString();
        this.lead_original_sound_hash = parcel.readString();
        this.song_cover = parcel.readString();
        this.lyric_id = parcel.readString();
        this.song_name = parcel.readString();
        this.lead_merge_sound_url = parcel.readString();
        this.lead_merge_sound_hash = parcel.readString();
        this.lyric_start_timestamp = parcel.readInt();
        this.lyric_end_timestamp = parcel.readInt();
        this.singer_name = parcel.readString();
        this.song_hash = parcel.readString();
        this.real_song_hash = parcel.readString();
        this.songid = parcel.readString();
        // adjust and with_acc are the last two ints and must be read before the trailing
        // lyric_text string.
        this.adjust = parcel.readInt();
        this.with_acc = parcel.readInt();
        this.lyric_text = parcel.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches2 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 198801152655894L);
            if (proxy0Arg.isSupported) {
                return (int)proxy0Arg.result;
            }
        }
        // 0 means the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(parcel, n, this, 198805447623191L).isSupported) {
            return;
        }
        // To add a field, append its write here and put the matching read at the same position in
        // the Parcel constructor, or older and newer readers will misalign.
        parcel.writeLong(this.opus_uid);
        parcel.writeString(this.segment);
        parcel.writeString(this.lead_original_sound_url);
        parcel.writeString(this.lead_original_sound_hash);
        parcel.writeString(this.song_cover);
        parcel.writeString(this.lyric_id);
        parcel.writeString(this.song_name);
        parcel.writeString(this.lead_merge_sound_url);
        parcel.writeString(this.lead_merge_sound_hash);
        parcel.writeInt(this.lyric_start_timestamp);
        parcel.writeInt(this.lyric_end_timestamp);
        parcel.writeString(this.singer_name);
        parcel.writeString(this.song_hash);
        parcel.writeString(this.real_song_hash);
        parcel.writeString(this.songid);
        parcel.writeInt(this.adjust);
        parcel.writeInt(this.with_acc);
        parcel.writeString(this.lyric_text);
    }

    public static final Creator<SegueProtocol$SegueInfo> CREATOR;

    static {
        CREATOR = new Creator<SegueProtocol$SegueInfo>() {
            @Override
            public SegueProtocol$SegueInfo createFromParcel(final Parcel parcel) {
                if (SwordSwitches.switches2 != null) {
                    final SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(parcel, this, 198844102329872L);
                    if (proxy1Arg.isSupported) {
                        return (SegueProtocol$SegueInfo)proxy1Arg.result;
                    }
                }
                // Parcel data becomes a full copy of all 18 fields, including song_cover and
                // lyric_text.
                return new SegueProtocol$SegueInfo(parcel);
            }

            @Override
            public SegueProtocol$SegueInfo[] newArray(final int n) {
                if (SwordSwitches.switches2 != null) {
                    final SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(n, this, 198848397297169L);
                    if (proxy1Arg.isSupported) {
                        return (SegueProtocol$SegueInfo[])proxy1Arg.result;
                    }
                }
                // Returns an array of n nulls for the framework to fill.
                return new SegueProtocol$SegueInfo[n];
            }
        };
    }
}
