/*
 * Carries a song's identifiers together with its PolicyData and moves them between components as a
 * Parcelable. Identity rests on mixId and hash alone: equals and hashCode ignore audioId, songName
 * and the policy. The grey-list and red-song answers come from the attached PolicyData and are
 * false when none is attached. Apart from the constructors, equals, hashCode and toString, the
 * methods first defer to SwordProxy.
 */
package com.zaltatro.android.app.eq.audiopolicy;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PolicyEntity implements Parcelable {
    private long mixId;
    private long audioId;
    private String songName;
    private String hash;

    /**
     * May be null. The four-argument constructor leaves it null, and isGreyListed and isRedSong
     * then return false.
     */
    private PolicyData policy;

    public PolicyEntity(long mixId, long audioId, String songName, String hash) {
        this(mixId, audioId, songName, hash, null);
    }

    public PolicyEntity(long mixId, long audioId, String songName, String hash, PolicyData policy) {
        this.mixId = mixId;
        this.audioId = audioId;
        this.songName = songName;
        this.hash = hash;
        this.policy = policy;
    }

    /**
     * Leaves mixId and audioId at 0 and hash null, so any two entities built this way are equal
     * under equals, whatever their song names.
     */
    public PolicyEntity(String songName, PolicyData policy) {
        this.songName = songName;
        this.policy = policy;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing either side alone
     * misaligns every later field.
     */
    public PolicyEntity(Parcel in) {
        mixId = in.readLong();
        audioId = in.readLong();
        songName = in.readString();
        hash = in.readString();
        // Uses PolicyData's class loader so that the nested Parcelable can be rebuilt; a policy
        // written as null reads back as null.
        policy = in.readParcelable(PolicyData.class.getClassLoader());
    }

    public static final Creator<PolicyEntity> CREATOR = new Creator<PolicyEntity>() {
        @Override
        public PolicyEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 249666449564697L);
                if (result.isSupported) {
                    return (PolicyEntity) result.result;
                }
            }
            return new PolicyEntity(in);
        }

        @Override
        public PolicyEntity[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 249670744531994L);
                if (result.isSupported) {
                    return (PolicyEntity[]) result.result;
                }
            }
            return new PolicyEntity[size];
        }
    };

    public PolicyData getPolicy() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249808183487514L);
            if (result.isSupported) {
                return (PolicyData) result.result;
            }
        }
        return policy;
    }

    public void setPolicy(PolicyData policy) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(policy, this, 249812478454811L).isSupported) {
            return;
        }
        this.policy = policy;
    }

    public String getSongName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249799593552920L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songName;
    }

    public boolean isGreyListed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249821068389405L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Grey listing here is taken from the policy's isEnabled, not from attr0 bits as in
        // PolicyChecker.
        return policy != null && policy.isEnabled();
    }

    public boolean isRedSong() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249816773422108L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Red-song status is taken from the policy's isSpeakerActive.
        return policy != null && policy.isSpeakerActive();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 249825363356702L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PolicyEntity that = (PolicyEntity) o;

        // audioId plays no part in equality, so two entries differing only in audioId count as the
        // same policy.
        if (mixId != that.mixId) return false;
        return hash != null ? hash.equals(that.hash) : that.hash == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit mixId into 32 bits by XORing its halves. For example, mixId 0x100000002
        // gives 2 ^ 1 = 3, which becomes 31 * 3 plus the hash's hashCode, matching the fields used
        // by equals.
        int result = (int) (mixId ^ (mixId >>> 32));
        result = 31 * result + (hash != null ? hash.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PolicyEntity{" +
                "mMixId=" + mixId +
                ", mAudioId=" + audioId +
                ", mSongName='" + songName + '\'' +
                ", mHash='" + hash + '\'' +
                ", mPolicy=" + policy +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 249829658323999L).isSupported) {
            return;
        }
        // The order here must match the Parcel constructor. writeParcelable needs PolicyData to be
        // Parcelable and accepts a null policy.
        dest.writeLong(mixId);
        dest.writeLong(audioId);
        dest.writeString(songName);
        dest.writeString(hash);
        dest.writeParcelable(policy, flags);
    }
}
