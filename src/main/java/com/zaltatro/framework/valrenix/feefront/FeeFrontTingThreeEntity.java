/*
 * Carries a name, a count and a ConfigKey as an Android Parcelable, so the three values can be
 * written into a Parcel and rebuilt from it. The class has no setters, so the values are fixed
 * once either constructor has run. CREATOR.createFromParcel calls the Parcel constructor, which
 * must read fields in the same order writeToParcel writes them. Each getter, describeContents,
 * writeToParcel and both CREATOR methods first ask the SwordProxy hook: when
 * SwordSwitches.switches4 is set and the result reports isSupported, the hook's result replaces
 * the method's normal body.
 */
package com.zaltatro.framework.valrenix.feefront;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.config.ConfigKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeeFrontTingThreeEntity implements Parcelable {

    private String name;
    private int count;
    private ConfigKey configKey;


    public FeeFrontTingThreeEntity(String name, int count, ConfigKey configKey) {
        this.name = name;
        this.count = count;
        this.configKey = configKey;
    }


    /**
     * Reads name, count and configKey in the order writeToParcel writes them. Changing the order
     * on one side only shifts every later read. ConfigKey's own class loader is passed so that
     * readParcelable can load that class while reading the nested object.
     */
    public FeeFrontTingThreeEntity(Parcel in) {
        name = in.readString();
        count = in.readInt();
        configKey = in.readParcelable(ConfigKey.class.getClassLoader());
    }

    public String getName() {
        if (SwordSwitches.switches4 != null) {
            // When the hook claims the call, its result is returned and the stored name is
            // ignored.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364196047650339L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    public int getCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364204637584933L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return count;
    }

    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364213227519527L);
            if (result.isSupported) {
                return (ConfigKey) result.result;
            }
        }
        return configKey;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364187457715745L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 364191752683042L).isSupported) {
            return;
        }
        dest.writeString(name);
        dest.writeInt(count);
        // Passes flags on so the nested ConfigKey is written under the same hints as this object.
        dest.writeParcelable(configKey, flags);
    }

    public static final Creator<FeeFrontTingThreeEntity> CREATOR = new Creator<FeeFrontTingThreeEntity>() {
        @Override
        public FeeFrontTingThreeEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 364221817454625L);
                if (result.isSupported) {
                    return (FeeFrontTingThreeEntity) result.result;
                }
            }
            return new FeeFrontTingThreeEntity(in);
        }

        @Override
        public FeeFrontTingThreeEntity[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 364226112421922L);
                if (result.isSupported) {
                    return (FeeFrontTingThreeEntity[]) result.result;
                }
            }
            // Returns an array of nulls of the requested size, which the Parcelable machinery then
            // fills.
            return new FeeFrontTingThreeEntity[size];
        }
    };

}
