/*
 * Describes one device model belonging to a brand, with comment info, unlock state, icon, banner
 * data and an attached sound effect. fromJson takes the brand as a separate argument and builds
 * the effect from the nested "sound" object. toJson starts from the brand's own JSON and adds the
 * model keys to it, so brand and model fields share one flat object. Parceling nests the brand and
 * effect as Parcelables. Equality and hashing combine modelId with the brand, whose own equality
 * is by brandId alone.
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

public class ViperDevice$Model implements Parcelable {
    private ViperDevice$Brand brand;
    private int modelId;
    private String modelName;
    private String commentId;
    private String commentCount;
    private int unlocked;
    private String icon;
    private boolean common;
    private int availableSoundCount;
    private ViperDevice$Effect effect;
    private String bannerUrl;
    private String bannerTarget;

    /**
     * Reads in the same order writeToParcel writes. The brand and effect are read with their own
     * class loaders so their CREATOR fields can be found, and common is stored as an int, with 1
     * meaning true.
     */
    public ViperDevice$Model(Parcel parcel) {
        this.brand = (ViperDevice$Brand) parcel.readParcelable(ViperDevice$Brand.class.getClassLoader());
        this.modelId = parcel.readInt();
        this.modelName = parcel.readString();
        this.commentId = parcel.readString();
        this.commentCount = parcel.readString();
        this.unlocked = parcel.readInt();
        this.icon = parcel.readString();
        this.common = parcel.readInt() == 1;
        this.availableSoundCount = parcel.readInt();
        this.effect = (ViperDevice$Effect) parcel.readParcelable(ViperDevice$Effect.class.getClassLoader());
        this.bannerUrl = parcel.readString();
        this.bannerTarget = parcel.readString();
    }

    /**
     * Leaves common, availableSoundCount, effect and the banner fields at their defaults: false, 0
     * and null.
     */
    public ViperDevice$Model(ViperDevice$Brand brand, int modelId, String modelName, String commentId, String commentCount, String icon, int unlocked) {
        this.brand = brand;
        this.modelId = modelId;
        this.modelName = modelName;
        this.commentId = commentId;
        this.commentCount = commentCount;
        this.icon = icon;
        this.unlocked = unlocked;
    }

    public ViperDevice$Model(ViperDevice$Brand brand) {
        this.brand = brand;
    }

    public static ViperDevice$Model fromJson(ViperDevice$Brand brand, JSONObject json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(brand, json, null, 240148801894937L);
            if (result.isSupported) {
                return (ViperDevice$Model) result.result;
            }
        }
        // Both a brand and a JSON object are required; if either is null the result is null.
        if (brand == null || json == null) {
            return null;
        }
        ViperDevice$Model model = new ViperDevice$Model(brand);
        model.modelId = json.optInt("model_id");
        model.commentId = json.optString("comment_id");
        model.modelName = json.optString("model");
        model.commentCount = json.optString("comment_count");
        // is_unlocked is kept as the raw int, while is_common is read as a boolean with
        // optBoolean.
        model.unlocked = json.optInt("is_unlocked");
        model.icon = json.optString("model_icon");
        model.common = json.optBoolean("is_common");
        model.availableSoundCount = json.optInt("available_sound_count");
        // optJSONObject gives null when "sound" is missing or not an object, and
        // ViperDevice$Effect.fromJson turns that null into a blank effect. The model's effect is
        // therefore non-null after parsing.
        model.effect = ViperDevice$Effect.fromJson(json.optJSONObject("sound"));
        model.bannerUrl = json.optString("banner_url");
        model.bannerTarget = json.optString("banner_target");
        return model;
    }

    public ViperDevice$Brand getBrand() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240170276731422L);
            if (result.isSupported) {
                return (ViperDevice$Brand) result.result;
            }
        }
        return this.brand;
    }

    public String getCommentId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240187456601114L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.commentId;
    }

    public ViperDevice$Effect getEffect() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240221816339994L);
            if (result.isSupported) {
                return (ViperDevice$Effect) result.result;
            }
        }
        return this.effect;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240165981764125L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public String getIcon() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240204636470302L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ViperDevice$Model other = (ViperDevice$Model) obj;
        if (this.modelId != other.modelId) {
            return false;
        }
        ViperDevice$Brand thisBrand = this.brand;
        ViperDevice$Brand otherBrand = other.brand;
        // Models are equal when modelId matches and both brands are null or share a brandId. The
        // same model id under two different brands therefore stays distinct.
        return thisBrand != null ? thisBrand.equals(otherBrand) : otherBrand == null;
    }

    public int getModelId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240174571698719L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.modelId;
    }

    public String getModelName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240178866666520L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.modelName;
    }

    public void setEffect(ViperDevice$Effect effect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(effect, this, 240217521372697L).isSupported) {
            return;
        }
        this.effect = effect;
    }

    @Override
    public int hashCode() {
        ViperDevice$Brand brand = this.brand;
        // Uses the same fields as equals. For brandId 5 and modelId 12 the hash is 5 * 31 + 12 =
        // 167; a null brand contributes 0.
        return ((brand != null ? brand.hashCode() : 0) * 31) + this.modelId;
    }

    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240153096862234L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // The brand's JSON object becomes the result, so "brand_id", "brand", "logo",
        // "model_count" and "flag" appear beside the model keys. Because both brand and effect are
        // dereferenced here, both must be set before calling toJson.
        JSONObject json = this.brand.toJson();
        try {
            json.put("model_id", this.modelId);
            json.put("comment_id", this.commentId);
            json.put("model", this.modelName);
            json.put("comment_count", this.commentCount);
            json.put("is_unlocked", this.unlocked);
            json.put("model_icon", this.icon);
            json.put("is_common", this.common);
            json.put("available_sound_count", this.availableSoundCount);
            // The effect is nested as its own object under "sound", the key fromJson reads it back
            // from.
            json.put("sound", this.effect.toJson());
        } catch (JSONException e) {
            // A failed put is reported, and whatever was already added is still returned.
            DebugLog.reportException(e);
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(parcel, flags, this, 240161686796828L).isSupported) {
            return;
        }
        // writeParcelable records the brand's class along with its fields, so readParcelable in
        // the Parcel constructor can rebuild it. The field order here is the contract that
        // constructor follows.
        parcel.writeParcelable(this.brand, flags);
        parcel.writeInt(this.modelId);
        parcel.writeString(this.modelName);
        parcel.writeString(this.commentId);
        parcel.writeString(this.commentCount);
        parcel.writeInt(this.unlocked);
        parcel.writeString(this.icon);
        parcel.writeInt(this.common ? 1 : 0);
        parcel.writeInt(this.availableSoundCount);
        parcel.writeParcelable(this.effect, flags);
        parcel.writeString(this.bannerUrl);
        parcel.writeString(this.bannerTarget);
    }

    /**
     * Android uses this creator to rebuild models from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ViperDevice$Model> CREATOR = new Parcelable.Creator<ViperDevice$Model>() {
        @Override
        public ViperDevice$Model createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 238615498547228L);
                if (result.isSupported) {
                    return (ViperDevice$Model) result.result;
                }
            }
            return new ViperDevice$Model(parcel);
        }

        @Override
        public ViperDevice$Model[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 238619793514525L);
                if (result.isSupported) {
                    return (ViperDevice$Model[]) result.result;
                }
            }
            return new ViperDevice$Model[size];
        }
    };
}
