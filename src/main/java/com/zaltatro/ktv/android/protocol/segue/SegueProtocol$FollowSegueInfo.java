/*
 * Holds one follow recording's sound URLs, lead id and cover, and lets Android copy it across a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order:
 * song_lead_id, then the original-sound URL, then the merged-sound URL. CREATOR builds instances
 * through that constructor. song_cover is not part of the parcel, so a copy rebuilt from one keeps
 * the empty default. When SwordSwitches.switches2 is set and SwordProxy reports a call as
 * supported, each Parcelable method returns the proxy's result instead of running its own body.
 */
package com.zaltatro.ktv.android.protocol.segue;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SegueProtocol$FollowSegueInfo implements PtcBaseEntity, Parcelable
{
    public String follow_merge_sound_url;
    public String follow_original_sound_url;
    public int song_lead_id;
    public String song_cover;

    {
        // Runs before either constructor body, so song_cover starts as an empty string, not null.
        this.song_cover = "";
    }

    public SegueProtocol$FollowSegueInfo() {
    }

    public SegueProtocol$FollowSegueInfo(final Parcel parcel) {
        this.song_cover = "";
        // Reads must mirror the order in writeToParcel exactly; swapping the two string reads
        // would put each URL into the other's field.
        this.song_lead_id = parcel.readInt();
        this.follow_original_sound_url = parcel.readString();
        this.follow_merge_sound_url = parcel.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches2 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 198835512394774L);
            if (proxy0Arg.isSupported) {
                return (int)proxy0Arg.result;
            }
        }
        // 0 means the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(parcel, n, this, 198839807362071L).isSupported) {
            return;
        }
        parcel.writeInt(this.song_lead_id);
        parcel.writeString(this.follow_original_sound_url);
        parcel.writeString(this.follow_merge_sound_url);
    }

    public static final Creator<SegueProtocol$FollowSegueInfo> CREATOR;

    static {
        CREATOR = new Creator<SegueProtocol$FollowSegueInfo>() {
            @Override
            public SegueProtocol$FollowSegueInfo createFromParcel(final Parcel parcel) {
                if (SwordSwitches.switches2 != null) {
                    final SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(parcel, this, 198809742590992L);
                    if (proxy1Arg.isSupported) {
                        return (SegueProtocol$FollowSegueInfo)proxy1Arg.result;
                    }
                }
                // Every instance made here comes from the Parcel constructor, so song_cover is
                // always the empty default.
                return new SegueProtocol$FollowSegueInfo(parcel);
            }

            @Override
            public SegueProtocol$FollowSegueInfo[] newArray(final int n) {
                if (SwordSwitches.switches2 != null) {
                    final SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(n, this, 198814037558289L);
                    if (proxy1Arg.isSupported) {
                        return (SegueProtocol$FollowSegueInfo[])proxy1Arg.result;
                    }
                }
                return new SegueProtocol$FollowSegueInfo[n];
            }
        };
    }
}
