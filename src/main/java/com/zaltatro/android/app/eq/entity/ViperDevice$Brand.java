/*
 * Holds one device brand record (id, logo, name, model count and flag) and converts it between
 * JSON, an Android Parcel and plain fields. fromJson and toJson use the same key names, with the
 * name stored under "brand". Equality and hashing depend only on brandId, so two records with the
 * same id but different text compare equal. Most methods first check SwordSwitches.switches3 and
 * SwordProxy: when the proxy reports isSupported, its result is returned; otherwise the local body
 * runs.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class ViperDevice$Brand implements Parcelable {
    private int brandId;
    private String logo;
    private String name;
    private String modelCount;
    private int flag;

    /**
     * Only fromJson uses this constructor, and it fills every field itself.
     */
    private ViperDevice$Brand() {
    }

    public ViperDevice$Brand(int brandId, String logo, String name, String modelCount) {
        // Flag defaults to 0, the same value optInt gives when "flag" is missing from the JSON.
        this(brandId, logo, name, modelCount, 0);
    }

    public ViperDevice$Brand(int brandId, String logo, String name, String modelCount, int flag) {
        this.brandId = brandId;
        this.logo = logo;
        this.name = name;
        this.modelCount = modelCount;
        this.flag = flag;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: an int, three strings, then an
     * int. Changing only one side misaligns every later field.
     */
    public ViperDevice$Brand(Parcel parcel) {
        this.brandId = parcel.readInt();
        this.logo = parcel.readString();
        this.name = parcel.readString();
        this.modelCount = parcel.readString();
        this.flag = parcel.readInt();
    }

    public static ViperDevice$Brand fromJson(JSONObject json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 239848154179611L);
            if (result.isSupported) {
                return (ViperDevice$Brand) result.result;
            }
        }
        // A null object gives null rather than an empty brand. Missing keys give 0 for ints and ""
        // for strings, so a brand without "brand_id" gets id 0.
        if (json == null) {
            return null;
        }
        ViperDevice$Brand brand = new ViperDevice$Brand();
        brand.brandId = json.optInt("brand_id");
        brand.name = json.optString("brand");
        brand.logo = json.optString("logo");
        brand.modelCount = json.optString("model_count");
        brand.flag = json.optInt("flag");
        return brand;
    }

    public int getBrandId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239856744114205L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.brandId;
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239865334048799L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.name;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239843859212314L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Only brandId is compared. This keeps equals consistent with hashCode and lets
        // ViperDevice$Model compare brands by id alone.
        return this.brandId == ((ViperDevice$Brand) obj).brandId;
    }

    @Override
    public int hashCode() {
        // The id is returned directly, so brand 7 hashes to 7.
        return this.brandId;
    }

    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239852449146908L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("brand_id", this.brandId);
            json.put("brand", this.name);
            json.put("logo", this.logo);
            json.put("model_count", this.modelCount);
            json.put("flag", this.flag);
        } catch (JSONException e) {
            // A failed put is reported, and the partly filled object is still returned rather than
            // null.
            DebugLog.reportException(e);
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(parcel, flags, this, 239839564245017L).isSupported) {
            return;
        }
        parcel.writeInt(this.brandId);
        parcel.writeString(this.logo);
        parcel.writeString(this.name);
        parcel.writeString(this.modelCount);
        parcel.writeInt(this.flag);
    }

    /**
     * Parcel.readParcelable uses this creator, including when ViperDevice$Model restores its
     * nested brand.
     */
    public static final Parcelable.Creator<ViperDevice$Brand> CREATOR = new Parcelable.Creator<ViperDevice$Brand>() {
        @Override
        public ViperDevice$Brand createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 238177411876382L);
                if (result.isSupported) {
                    return (ViperDevice$Brand) result.result;
                }
            }
            return new ViperDevice$Brand(parcel);
        }

        @Override
        public ViperDevice$Brand[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 238181706843679L);
                if (result.isSupported) {
                    return (ViperDevice$Brand[]) result.result;
                }
            }
            return new ViperDevice$Brand[size];
        }
    };
}
