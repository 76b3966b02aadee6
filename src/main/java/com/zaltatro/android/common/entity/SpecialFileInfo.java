/*
 * Holds a name, a path and a category string and moves them across Android Parcels. writeToParcel
 * writes name, path and category in that order, and CREATOR reads them back in the same order
 * through the package-private static assign helpers. The getters, setters, describeContents,
 * writeToParcel and both CREATOR methods first let SwordProxy take the call while
 * SwordSwitches.switches3 is non-null, and use its result or skip the body when it is marked
 * supported.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpecialFileInfo implements Parcelable {

    private String name;
    private String path;
    private String category;
    
    /**
     * These static helpers write the field directly and skip SwordProxy, so createFromParcel fills
     * the object even when the proxy would intercept setPath, setName or setCategory.
     */
    static void assignPath(SpecialFileInfo info, String path) {
        info.path = path;
    }

    static void assignName(SpecialFileInfo info, String name) {
        info.name = name;
    }

    static void assignCategory(SpecialFileInfo info, String category) {
        info.category = category;
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291916043484702L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.name;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291941813288988L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return 0;
    }

    public String getPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291924633419800L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.path;
    }

    public String getCategory() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291933223354394L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.category;
    }

    public void setName(String name) {
        // Unlike the getters, the setters test the switch and the proxy result in one condition.
        // The field is assigned only when there is no switch table or the proxy reports
        // unsupported.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 291920338451999L).isSupported) {
            return;
        }

        this.name = name;
    }

    public void setPath(String path) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(path, this, 291928928387097L).isSupported) {
            return;
        }

        this.path = path;
    }

    public void setCategory(String category) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(category, this, 291937518321691L).isSupported) {
            return;
        }

        this.category = category;
    }

    public static final Creator<SpecialFileInfo> CREATOR = new Creator<SpecialFileInfo>() {
        @Override
        public SpecialFileInfo createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 283098475494937L);
                if (result.isSupported) {
                    return (SpecialFileInfo) result.result;
                }
            }

            // A new instance comes from the implicit no-argument constructor and is filled in
            // name, path, category order to mirror writeToParcel. A null string that was written
            // comes back as null.
            SpecialFileInfo info = new SpecialFileInfo();
            SpecialFileInfo.assignName(info, parcel.readString());
            SpecialFileInfo.assignPath(info, parcel.readString());
            SpecialFileInfo.assignCategory(info, parcel.readString());
            return info;
        }

        @Override
        public SpecialFileInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 283094180527640L);
                if (result.isSupported) {
                    return (SpecialFileInfo[]) result.result;
                }
            }

            return new SpecialFileInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 291946108256285L).isSupported) {
            return;
        }

        // The order must match createFromParcel; all three fields are strings, so a reordering
        // would swap values silently.
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.category);
    }
}
