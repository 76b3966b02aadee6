/*
 * Carries a sound-effect choice between Android components as a Parcelable. The choice is an id,
 * an integer type, an EQ data string and an optional playlist entity. The Parcel constructor reads
 * the four fields in the order writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor. Most methods first let SwordProxy supply the result when
 * SwordSwitches.switches3 is non-null and the proxy reports isSupported; otherwise they use the
 * plain field logic. Equality and hashing use id, type and EQ data but not the entity.
 */
package com.zaltatro.android.app.eq.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.eq.database.PlaylistSoundEffectEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoundEffectArgs implements Parcelable {
    private String soundEffectId;
    private int type;
    private String eqData;
    /**
     * May be null; it is written to and read from the parcel but plays no part in equals or
     * hashCode.
     */
    private PlaylistSoundEffectEntity entity;

    /**
     * Parcelable needs this to rebuild instances and arrays; each method returns the proxy's
     * result when one is supported, else builds locally.
     */
    public static final Creator<SoundEffectArgs> CREATOR = new Creator<SoundEffectArgs>() {
        public SoundEffectArgs createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 245955597765657L);
                if (result.isSupported) {
                    return (SoundEffectArgs)result.result;
                }
            }

            return new SoundEffectArgs(in);
        }

        public SoundEffectArgs[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 245959892732954L);
                if (result.isSupported) {
                    return (SoundEffectArgs[])result.result;
                }
            }

            return new SoundEffectArgs[size];
        }
    };

    public SoundEffectArgs(String soundEffectId, @IntRange(from = -2147483648L, to = 2147483647L) int type, String eqData, @Nullable PlaylistSoundEffectEntity entity) {
        this.soundEffectId = soundEffectId;
        this.type = type;
        this.eqData = eqData;
        this.entity = entity;
    }

    /**
     * Reads string, int, string, parcelable, the same order writeToParcel uses; changing either
     * side alone would misread every field after the change. The entity is loaded with the
     * PlaylistSoundEffectEntity class loader so its class can be resolved when unparcelled.
     */
    public SoundEffectArgs(Parcel parcel) {
        this.soundEffectId = parcel.readString();
        this.type = parcel.readInt();
        this.eqData = parcel.readString();
        this.entity = parcel.readParcelable(PlaylistSoundEffectEntity.class.getClassLoader());
    }

    public String getEqData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246501058620440L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        return this.eqData;
    }

    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246496763652639L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        return this.type;
    }

    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246509648555034L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // Without a proxy answer it reports no special contents, so 0.
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            SoundEffectArgs that = (SoundEffectArgs)o;
            // Type is compared first because it is the cheapest check and any mismatch ends the
            // comparison.
            if (this.type != that.type) {
                return false;
            } else {
                // Null-safe id match: two null ids are equal, and a null id never equals a
                // non-null one.
                if (this.soundEffectId != null) {
                    if (!this.soundEffectId.equals(that.soundEffectId)) {
                        return false;
                    }
                } else if (that.soundEffectId != null) {
                    return false;
                }

                // Null and empty EQ data count as the same value: with this.eqData "" and
                // that.eqData null, both isEmpty checks are true, so the result is true.
                if (!TextUtils.isEmpty(this.eqData)) {
                    return this.eqData.equals(that.eqData);
                } else {
                    return TextUtils.isEmpty(that.eqData);
                }
            }
        } else {
            return false;
        }
    }

    public String getId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246492468685342L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        return this.soundEffectId;
    }

    public int hashCode() {
        int result = this.soundEffectId != null ? this.soundEffectId.hashCode() : 0;
        result = 31 * result + this.type;
        // Empty eqData adds 0, the same as null, so objects that equals treats as equal also hash
        // alike.
        result = 31 * result + (!TextUtils.isEmpty(this.eqData) ? this.eqData.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "SoundEffectArgs{id='" + this.soundEffectId + '\'' + ", type=" + this.type + ", eqData='" + this.eqData + '\'' + ", entity=" + this.entity + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The local write runs unless a supported proxy handles it; its field order is what the
        // Parcel constructor depends on.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(dest, flags, this, 246513943522331L).isSupported) {
            dest.writeString(this.soundEffectId);
            dest.writeInt(this.type);
            dest.writeString(this.eqData);
            dest.writeParcelable(this.entity, flags);
        }
    }

    public interface TYPE {
    }
}
