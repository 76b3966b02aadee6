/*
 * Carries a toast string and a list of TagBean entries across Android Parcel boundaries:
 * writeToParcel writes them and the Parcel constructor, called through CREATOR, reads them back.
 * The CREATOR methods, describeContents and writeToParcel each ask SwordProxy first and fall back
 * to the plain Parcel logic only when the proxy does not claim the call.
 */
package com.zaltatro.android.app.miniapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.ugc.tag.event.TagBean;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class TagToastBean implements PtcBaseEntity, Parcelable {
    public String toast;
    public ArrayList<TagBean> tags;

    public TagToastBean(Parcel in) {
        toast = in.readString();
        // Builds the list with TagBean.CREATOR, which pairs with writeTypedList in writeToParcel.
        // toast has to be read first because it is written first.
        tags = in.createTypedArrayList(TagBean.CREATOR);
    }

    public static final Creator<TagToastBean> CREATOR = new Creator<TagToastBean>() {
        @Override
        public TagToastBean createFromParcel(Parcel in) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 82699596516366L);
                if (result.isSupported) {
                    return (TagToastBean) result.result;
                }
            }
            return new TagToastBean(in);
        }

        @Override
        public TagToastBean[] newArray(int size) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 82703891483663L);
                if (result.isSupported) {
                    return (TagToastBean[]) result.result;
                }
            }
            return new TagToastBean[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82583632397835L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(dest, flags, this, 82579337430538L).isSupported) {
            return;
        }
        dest.writeString(toast);
        // writeTypedList records the list size, so a null tags list comes back as null when
        // createTypedArrayList reads it.
        dest.writeTypedList(tags);
    }

    /**
     * Leaves toast and tags null.
     */
    public TagToastBean() {
    }
}
