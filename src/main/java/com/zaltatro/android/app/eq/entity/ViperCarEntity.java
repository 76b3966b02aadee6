/*
 * Holds car sound-effect data: a Model pairs an id, a name and file names with an optional Brand,
 * and both types convert to and from JSON and Parcel form. loadFromLocal reads cached JSON text
 * from the app's private files and parses it through Model.fromJson, which calls Brand.fromJson on
 * the nested "brand" object. Model also builds on-disk .vpf paths from directories fixed once in
 * its static block. Most methods first check SwordSwitches.switches3, and when it is set and
 * SwordProxy reports the call as supported, the proxy's result stands in for the method body.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.context2.AppState;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ViperCarEntity {

    // Reads the cached car model from the app's "viper_car" file, or null if absent or invalid.
    public static Model loadFromLocal() {
        // When switches3 is non-null and the proxy result's isSupported is true, its result is
        // returned and nothing below runs; the same guard opens most methods in this file.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 240041427711000L);
            if (proxyResult.isSupported) {
                return (Model) proxyResult.result;
            }
        }
        // getFileStreamPath resolves "viper_car" inside the app's private files directory; the
        // keys parsed from it match the ones Model.toJson writes, so that method's output
        // round-trips through this file.
        String viper_car = FileUtil.readFileAsString(AppState.getContext().getFileStreamPath("viper_car").getAbsolutePath());
        // TextUtils.isEmpty treats null and "" alike, so a missing, unreadable or empty file gives
        // null without any parsing.
        if (TextUtils.isEmpty(viper_car)) {
            return null;
        }
        try {
            // Text that parses as a JSON object but lacks some keys still yields a Model, with 0
            // or "" in the absent fields.
            return Model.fromJson(new JSONObject(viper_car));
        } catch (JSONException e) {
            // Malformed JSON is reported and the caller gets null, the same result as a missing
            // file.
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * A car brand. JSON carries id, name (under the key "brand"), logo and sound_count, while
     * extra travels only in Parcel form. Equality and hashing use id alone, so two brands with the
     * same id but different names compare equal.
     */
    public static class Brand implements Parcelable {
        private String extra;
        private String logo;
        private String name;
        private int id;
        private int soundCount;

        public static Brand fromJson(JSONObject object) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(object, null, 239057880185371L);
                if (proxyResult.isSupported) {
                    return (Brand) proxyResult.result;
                }
            }
            // A null object gives null, which lets Model.fromJson pass optJSONObject's null result
            // straight through for a model without a brand.
            if (object == null) {
                return null;
            }
            Brand entity = new Brand();
            // optInt and optString fall back to defaults, so a missing "id" gives 0 and a missing
            // "brand" gives "" rather than throwing.
            entity.id = object.optInt("id");
            entity.name = object.optString("brand");
            entity.logo = object.optString("logo");
            entity.soundCount = object.optInt("sound_count");
            return entity;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 239006340576799L).isSupported) {
                return;
            }
            // The write order (extra, logo, name, id, soundCount) must match the read order in
            // Brand(Parcel); changing one side alone shifts every following field.
            dest.writeString(this.extra);
            dest.writeString(this.logo);
            dest.writeString(this.name);
            dest.writeInt(this.id);
            dest.writeInt(this.soundCount);
        }

        public Brand() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them.
         */
        public Brand(Parcel in) {
            this.extra = in.readString();
            this.logo = in.readString();
            this.name = in.readString();
            this.id = in.readInt();
            this.soundCount = in.readInt();
        }

        /**
         * Parcelable needs this public static CREATOR; the Parcel framework looks it up to rebuild
         * a Brand, as when Model(Parcel) calls readParcelable.
         */
        public static final Creator<Brand> CREATOR = new Creator<Brand>() {
            @Override
            public Brand createFromParcel(Parcel source) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 239435837313051L);
                    if (proxyResult.isSupported) {
                        return (Brand) proxyResult.result;
                    }
                }
                return new Brand(source);
            }

            @Override
            public Brand[] newArray(int size) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 239440132280348L);
                    if (proxyResult.isSupported) {
                        return (Brand[]) proxyResult.result;
                    }
                }
                // The new array's entries all start as null.
                return new Brand[size];
            }
        };

        @Override
        public int describeContents() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239010635544600L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            // 0 states that the flattened Brand holds no file descriptors.
            return 0;
        }

        public int getId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239040700315679L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return this.id;
        }

        public String getName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239032110381085L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.name;
        }

        public String getLogo() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239023520446491L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.logo;
        }

        public void setId(int id) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, this, 239044995283480L).isSupported) {
                return;
            }
            this.id = id;
        }

        public void setName(String name) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 239036405348382L).isSupported) {
                return;
            }
            this.name = name;
        }

        public void setLogo(String logo) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(logo, this, 239027815413788L).isSupported) {
                return;
            }
            this.logo = logo;
        }

        public JSONObject toJson() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239062175152668L);
                if (proxyResult.isSupported) {
                    return (JSONObject) proxyResult.result;
                }
            }
            // The name goes under the key "brand", matching fromJson, so the two methods
            // round-trip id, name, logo and sound count.
            JSONObject object = new JSONObject();
            try {
                object.put("id", this.id);
                object.put("brand", this.name);
                object.put("logo", this.logo);
                object.put("sound_count", this.soundCount);
            } catch (JSONException e) {
                // A JSONException is reported and the partly filled object is still returned, not
                // null.
                DebugLog.reportException(e);
            }
            return object;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Brand brand = (Brand) o;
            // Only the id is compared; name, logo, extra and sound count are ignored.
            return this.id == brand.id;
        }

        @Override
        public int hashCode() {
            // Hashing the id alone keeps hashCode consistent with equals.
            return this.id;
        }
    }

    /**
     * One car sound model. fromJson and toJson carry brand, id, name, vpf, bpf_bk, comment_count
     * and filesize, while tag and description appear only in the Parcel form.
     */
    public static class Model implements Parcelable, AbsSoundEffectEntity {
        public static final String carDir;
        public static final String customCarDir;
        public static final String updateCarDir;
        private Brand brand;
        private int id;
        private String name;
        private String vpf;
        private String bpfBk;
        private long commentCount;
        private long fileSize;
        private String tag;
        private String description;

        static {
            // The directory is baseDir + ".car" + File.separator; the trailing separator lets
            // getVpfPath append a file name directly.
            StringBuilder sb = new StringBuilder();
            sb.append(GlobalEnv.baseDir).append(".car").append(File.separator);
            carDir = sb.toString();

            sb = new StringBuilder();
            // Same layout for custom files: baseDir + ".car_custom" + separator, read by
            // getCustomVpfPath.
            sb.append(GlobalEnv.baseDir).append(".car_custom").append(File.separator);
            customCarDir = sb.toString();

            sb = new StringBuilder();
            // baseDir + ".car_update" + separator.
            sb.append(GlobalEnv.baseDir).append(".car_update").append(File.separator);
            updateCarDir = sb.toString();
        }

        public static Model fromJson(JSONObject object) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(object, null, 238293375995417L);
                if (proxyResult.isSupported) {
                    return (Model) proxyResult.result;
                }
            }
            if (object == null) {
                return null;
            }
            Model entity = new Model();
            // An absent or non-object "brand" value makes optJSONObject return null, and
            // Brand.fromJson then leaves brand null.
            entity.brand = Brand.fromJson(object.optJSONObject("brand"));
            entity.id = object.optInt("id");
            entity.name = object.optString("name");
            entity.vpf = object.optString("vpf");
            entity.bpfBk = object.optString("bpf_bk");
            // Missing counts default to 0 through optLong. Note "filesize" has no underscore while
            // "comment_count" does; toJson uses the same keys.
            entity.commentCount = object.optLong("comment_count");
            entity.fileSize = object.optLong("filesize");
            return entity;
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L, to = 2147483647L) int flags) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 238306260897308L).isSupported) {
                return;
            }
            // writeParcelable records Brand's class name and fields, or a null marker when brand
            // is null. Model(Parcel) must read these nine values in exactly this order.
            dest.writeParcelable(this.brand, flags);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.vpf);
            dest.writeString(this.bpfBk);
            dest.writeLong(this.commentCount);
            dest.writeLong(this.fileSize);
            dest.writeString(this.tag);
            dest.writeString(this.description);
        }

        public Model() {
        }

        public Model(Parcel in) {
            // Brand's class loader lets the stored class name be resolved; a brand written as null
            // comes back as null.
            this.brand = in.readParcelable(Brand.class.getClassLoader());
            this.id = in.readInt();
            this.name = in.readString();
            this.vpf = in.readString();
            this.bpfBk = in.readString();
            this.commentCount = in.readLong();
            this.fileSize = in.readLong();
            this.tag = in.readString();
            this.description = in.readString();
        }

        public static final Creator<Model> CREATOR = new Creator<Model>() {
            @Override
            public Model createFromParcel(Parcel source) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 238971980837919L);
                    if (proxyResult.isSupported) {
                        return (Model) proxyResult.result;
                    }
                }
                return new Model(source);
            }

            @Override
            public Model[] newArray(int size) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 238976275805720L);
                    if (proxyResult.isSupported) {
                        return (Model[]) proxyResult.result;
                    }
                }
                return new Model[size];
            }
        };

        @Override
        public int describeContents() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238301965930011L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return 0;
        }

        public Brand getBrand() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238207476647965L);
                if (proxyResult.isSupported) {
                    return (Brand) proxyResult.result;
                }
            }
            return this.brand;
        }

        public int getId() {
            // Unlike most accessors here, getId and setId run no proxy check.
            return this.id;
        }

        /** The car id as text, e.g. id 12 gives "12": the eqId PlaylistCarSoundEffectEntity stores for it. */
        @NonNull
        @Override
        public String getEffectName() {
            return String.valueOf(this.id);
        }

        public String getName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238216066582559L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.name;
        }

        public String getTag() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238259016256537L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.tag;
        }

        public String getDescription() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238267606191131L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.description;
        }

        public String getVpf() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238224656517657L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.vpf;
        }

        public String getBpfBk() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238233246452251L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.bpfBk;
        }

        public void setBrand(Brand brand) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(brand, this, 238211771615262L).isSupported) {
                return;
            }
            this.brand = brand;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 238220361550360L).isSupported) {
                return;
            }
            this.name = name;
        }

        public void setTag(String tag) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 238263311223834L).isSupported) {
                return;
            }
            this.tag = tag;
        }

        public void setDescription(String description) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(description, this, 238271901158428L).isSupported) {
                return;
            }
            this.description = description;
        }

        public void setVpf(String vpf) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vpf, this, 238228951484954L).isSupported) {
                return;
            }
            this.vpf = vpf;
        }

        public void setBpfBk(String bpfBk) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bpfBk, this, 238237541419548L).isSupported) {
                return;
            }
            this.bpfBk = bpfBk;
        }

        public void setCommentCount(long commentCount) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(commentCount, this, 238246131354142L).isSupported) {
                return;
            }
            this.commentCount = commentCount;
        }

        public JSONObject toJson() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238297670962714L);
                if (proxyResult.isSupported) {
                    return (JSONObject) proxyResult.result;
                }
            }
            JSONObject object = new JSONObject();
            try {
                // With Android's JSONObject, putting a null value removes the key, so a model
                // without a brand writes no "brand" entry, and fromJson turns that back into a
                // null brand.
                object.put("brand", this.brand != null ? this.brand.toJson() : null);
                object.put("id", this.id);
                object.put("name", this.name);
                object.put("vpf", this.vpf);
                object.put("bpf_bk", this.bpfBk);
                object.put("comment_count", this.commentCount);
                // The keys mirror fromJson's, so a model stored with toJson can be read back by
                // loadFromLocal.
                object.put("filesize", this.fileSize);
            } catch (JSONException e) {
                // A JSONException is reported and whatever was put before it is still returned.
                DebugLog.reportException(e);
            }
            return object;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Model model = (Model) o;
            if (this.id != model.id) {
                return false;
            }
            // Brand.equals compares brand ids, so two models are equal when their ids match and
            // their brand ids match, or when both brands are null.
            return this.brand != null ? this.brand.equals(model.brand) : model.brand == null;
        }

        @Override
        public int hashCode() {
            // hashCode follows the same fields as equals: for brand id 3 and model id 12 it gives
            // 31 * 3 + 12 = 105, and with a null brand it gives 12.
            int result = this.brand != null ? this.brand.hashCode() : 0;
            result = 31 * result + this.id;
            return result;
        }

        public String getVpfPath() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238194591746074L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // The file name is the model id plus ".vpf", so id 12 gives carDir + "12.vpf".
            return carDir + this.id + ".vpf";
        }

        public String getCustomVpfPath() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 238198886713371L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // The same id-based name under customCarDir, so a car's default and custom files
            // differ only by directory.
            return customCarDir + this.id + ".vpf";
        }

    }
}
