/*
 * Wraps one ViperCurrAttribute object and forwards attribute calls to it, so callers can hold the
 * current effect without knowing which of four concrete kinds it is. The concrete kind is chosen
 * when the wrapper is built: fromJson reads JSON, the private constructor reads an int tag from a
 * Parcel, and the public constructor or setPersistenceData takes one directly. Most methods first
 * check SwordProxy when SwordSwitches.switches3 is non-null. If the proxy reports isSupported, its
 * result is used and the method's own body does not run. Equality and hashing follow the wrapped
 * object, so two wrappers compare equal when their data does.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class ViperCurrEntity implements ViperCurrAttribute {

    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel hands the parcel to
     * the private constructor, which does the tag-based dispatch. newArray returns an array of i
     * null slots.
     */
    public static final Parcelable.Creator<ViperCurrEntity> CREATOR = new Parcelable.Creator<ViperCurrEntity>() {
        @Override
        public ViperCurrEntity createFromParcel(Parcel parcel) {
            // When the switch object is set and the proxy reports isSupported, the proxy's result
            // replaces the normal body; most methods below repeat this guard.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(parcel, this, 241441587069982L);
                if (proxyOneArg.isSupported) {
                    return (ViperCurrEntity) proxyOneArg.result;
                }
            }
            return new ViperCurrEntity(parcel);
        }

        @Override
        public ViperCurrEntity[] newArray(int i) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(i, this, 241445882037279L);
                if (proxyOneArg.isSupported) {
                    return (ViperCurrEntity[]) proxyOneArg.result;
                }
            }
            return new ViperCurrEntity[i];
        }
    };

    /**
     * The wrapped concrete effect. It is null after fromJson meets an unknown viper_type, after
     * the Parcel constructor reads an unknown tag, or when null is passed in. Only getEffectName,
     * hashCode, equals and toString check it for null; the other forwarding methods call it
     * directly and need it set.
     */
    private ViperCurrAttribute persistenceData;

    public ViperCurrEntity(ViperCurrAttribute viperCurrAttribute) {
        this.persistenceData = viperCurrAttribute;
    }

    /**
     * Reads the int tag written by writeToParcel, then lets the chosen class's Parcel constructor
     * read the remaining fields, so the tag must come first. Tags 1 to 4 map to
     * ViperOfficialEffect, ViperCommunityEffect, ViperItem and ViperCommuOfficialEff. Any other
     * value leaves persistenceData null and reads nothing more.
     */
    private ViperCurrEntity(Parcel parcel) {
        int readInt = parcel.readInt();
        if (readInt == 1) {
            this.persistenceData = new ViperOfficialEffect(parcel);
        } else if (readInt == 2) {
            this.persistenceData = new ViperCommunityEffect(parcel);
        } else if (readInt == 3) {
            this.persistenceData = new ViperItem(parcel);
        } else if (readInt == 4) {
            this.persistenceData = new ViperCommuOfficialEff(parcel);
        }
    }

    /**
     * Builds a wrapper from JSON in two ways. An explicit viper_type tag selects the class
     * directly; without it, the class is inferred from the id field.
     */
    public static ViperCurrEntity fromJson(JSONObject jSONObject) {
        ViperCurrAttribute viperCurrAttribute;
        ViperCurrAttribute viperCurrAttribute2;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(jSONObject, null, 240574003663388L);
            if (proxyOneArg.isSupported) {
                return (ViperCurrEntity) proxyOneArg.result;
            }
        }
        // optInt falls back to -1 when viper_type is absent or cannot be read as an int, so an
        // explicit -1 is treated the same as a missing tag.
        int optInt = jSONObject.optInt("viper_type", -1);
        if (optInt != -1) {
            // Uses the same numbering as the Parcel tags: 1 ViperOfficialEffect, 2
            // ViperCommunityEffect, 3 ViperItem, 4 ViperCommuOfficialEff. Any other value, for
            // example 7, yields a wrapper whose persistenceData is null, not a null wrapper.
            return optInt != 1 ? optInt != 2 ? optInt != 3 ? optInt != 4 ? new ViperCurrEntity((ViperCurrAttribute) null) : new ViperCurrEntity(ViperCommuOfficialEff.fromJson(jSONObject)) : new ViperCurrEntity(ViperItem.fromJson(jSONObject)) : new ViperCurrEntity(ViperCommunityEffect.fromJson(jSONObject)) : new ViperCurrEntity(ViperOfficialEffect.fromJson(jSONObject));
        }
        int i = 0;
        try {
            // getInt throws JSONException when id is missing or cannot be coerced to an int; a
            // numeric string such as "12" is accepted as 12.
            i = jSONObject.getInt("id");
            viperCurrAttribute = null;
        } catch (JSONException unused) {
            // Entries without a numeric id are community effects
            viperCurrAttribute = ViperCommunityEffect.fromJson(jSONObject);
        }
        // This is non-null only on the catch path, so a community effect is returned at once and
        // the id checks below are skipped.
        if (viperCurrAttribute != null) {
            return new ViperCurrEntity(viperCurrAttribute);
        }
        // A positive id selects ViperItem, and zero or a negative id selects ViperOfficialEffect.
        // For example, {"id": 5} becomes a ViperItem and {"id": 0} becomes a ViperOfficialEffect.
        if (i > 0) {
            viperCurrAttribute2 = ViperItem.fromJson(jSONObject);
        } else {
            viperCurrAttribute2 = ViperOfficialEffect.fromJson(jSONObject);
        }
        return new ViperCurrEntity(viperCurrAttribute2);
    }

    @Override
    public int getLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240526759022617L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Forwards without a null check, like the other plain getters below, so persistenceData
        // must be set before calling.
        return this.persistenceData.getLevel();
    }

    @Override
    public String getDisplayName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240436564707868L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getDisplayName();
    }

    @Override
    public String getDescription() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240500989218331L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getDescription();
    }

    @Override
    public String getBaseName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240432269740571L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getBaseName();
    }

    @Override
    @NonNull
    public String getEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240599773467674L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Unlike the other getters, this one checks for null and returns an empty string, which
        // keeps the @NonNull promise even when no effect is wrapped.
        AbsSoundEffectEntity viperCurrAttribute = this.persistenceData;
        return viperCurrAttribute != null ? viperCurrAttribute.getEffectName() : "";
    }

    @Override
    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240556823794200L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getKey();
    }

    /**
     * Uses the wrapped object's hash, or 0 when nothing is wrapped. This matches equals, so
     * wrappers placed in hash-based sets or maps are grouped by their content.
     */
    @Override
    public int hashCode() {
        ViperCurrAttribute viperCurrAttribute = this.persistenceData;
        if (viperCurrAttribute != null) {
            return viperCurrAttribute.hashCode();
        }
        return 0;
    }

    /**
     * Returns the wrapped reference itself, so changes a caller makes through it are seen by this
     * wrapper too.
     */
    public ViperCurrAttribute getPersistenceData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240419384838680L);
            if (proxyOneArg.isSupported) {
                return (ViperCurrAttribute) proxyOneArg.result;
            }
        }
        return this.persistenceData;
    }

    @Override
    public String getVpfPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240496694251034L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getVpfPath();
    }

    @Override
    public long getUsedTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240479514381342L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.persistenceData.getUsedTime();
    }

    /**
     * Replaces the wrapped effect with no type check, and null is accepted. A later writeToParcel
     * writes whatever tag the new object reports from getViperType.
     */
    public void setPersistenceData(ViperCurrAttribute viperCurrAttribute) {
        // For void methods the guard is inverted: the body runs when the switch is null or the
        // proxy does not report isSupported.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(viperCurrAttribute, this, 240423679805977L).isSupported) {
            this.persistenceData = viperCurrAttribute;
        }
    }

    @Override
    public String getCacheKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240531053989914L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getCacheKey();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240578298630685L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Returning 0 declares that the parcelled form holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses getClass rather than instanceof below, so a subclass instance never equals a plain
        // ViperCurrEntity. Two wrappers are equal when their data objects are equal, or when both
        // hold null.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ViperCurrAttribute viperCurrAttribute = this.persistenceData;
        ViperCurrAttribute viperCurrAttribute2 = ((ViperCurrEntity) obj).persistenceData;
        if (viperCurrAttribute != null) {
            return viperCurrAttribute.equals(viperCurrAttribute2);
        }
        if (viperCurrAttribute2 == null) {
            return true;
        }
        return false;
    }

    @Override
    public int getPrivilege() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240466629479451L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.persistenceData.getPrivilege();
    }

    @Override
    public void save() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 240458039544857L).isSupported) {
            // Saving is left wholly to the wrapped effect; the wrapper stores nothing of its own
            // beyond the reference.
            this.persistenceData.save();
        }
    }

    @Override
    public String getIrsPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240488104316440L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getIrsPath();
    }

    @Override
    public String getIrsUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240535348957211L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getIrsUrl();
    }

    @Override
    public long getFileSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240427974773274L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.persistenceData.getFileSize();
    }

    @Override
    public String getVpfUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240539643924508L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getVpfUrl();
    }

    @Override
    public String getSourceUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240492399283737L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.persistenceData.getSourceUrl();
    }

    @Override
    public int getViperType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240552528826399L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.persistenceData.getViperType();
    }

    @Override
    public void setUsedTime(@IntRange(from = -2147483648L, to = 2147483647L) long j) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(Long.valueOf(j), this, 240483809348639L).isSupported) {
            this.persistenceData.setUsedTime(j);
        }
    }

    @Override
    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 240543938891805L);
            if (proxyOneArg.isSupported) {
                return (JSONObject) proxyOneArg.result;
            }
        }
        // Returns the wrapped object's JSON as it is. fromJson can route it back to the same class
        // only if that JSON carries viper_type, or an id shape that the inference above maps to
        // that class.
        return this.persistenceData.toJson();
    }

    @Override
    public String toString() {
        // String concatenation prints null here when nothing is wrapped.
        return "ViperCurrEntity{persistenceData=" + this.persistenceData + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // getViperType below goes through its own proxy guard, so the written tag may be the
        // proxy's value.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(parcel, i, this, 240582593597982L).isSupported) {
            // The type tag lets the Parcel constructor pick the concrete attribute class
            parcel.writeInt(getViperType());
            // The attribute then writes its own fields in the order its Parcel constructor reads
            // them. Its getViperType must return 1 to 4 for the private constructor to rebuild it,
            // or the unparcelled wrapper holds null.
            this.persistenceData.writeToParcel(parcel, i);
        }
    }
}
