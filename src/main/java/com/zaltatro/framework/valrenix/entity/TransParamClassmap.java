/*
 * Carries one long, attr0, and converts it to and from JSON and an Android Parcel. fromJson and
 * toJson are static and handle null differently. The Parcel constructor reads back exactly the
 * single long that writeToParcel writes.
 */
package com.zaltatro.framework.valrenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class TransParamClassmap implements Parcelable {
    public long attr0;

    public TransParamClassmap() {

    }

    public TransParamClassmap(Parcel in){
        attr0 = in.readLong();
    }

    public static TransParamClassmap fromJson(JSONObject json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(json, null, 358642654853670L);
            if (proxy.isSupported) {
                return (TransParamClassmap) proxy.result;
            }
        }
        // A null object maps to null rather than to an empty instance.
        if (json == null) return null;

        TransParamClassmap result = new TransParamClassmap();
        // optLong gives 0 when attr0 is missing or not a number, so {} yields 0 and {"attr0":"5"}
        // yields 5.
        result.attr0 = json.optLong("attr0");
        return result;
    }

    public static JSONObject toJson(TransParamClassmap obj) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(obj, null, 358646949820967L);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        // Unlike fromJson, a null argument yields an empty JSONObject, never null, so passing null
        // through toJson and then fromJson gives back an instance with attr0 0.
        JSONObject result = new JSONObject();
        if (obj != null) {
            try {
                result.put("attr0", obj.attr0);
            } catch (Exception e) {
                //ignore
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358651244788768L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 358655539756065L).isSupported) {
            return;
        }
        // This single long is the only value the Parcel constructor reads; adding a field needs a
        // matching read there, in the same order.
        dest.writeLong(attr0);
    }

    /**
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<TransParamClassmap> CREATOR = new Creator<TransParamClassmap>() {
        @Override
        public TransParamClassmap createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(source, this, 357946870141476L);
                if (proxy.isSupported) {
                    return (TransParamClassmap) proxy.result;
                }
            }
            return new TransParamClassmap(source);
        }

        @Override
        public TransParamClassmap[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 357951165108773L);
                if (proxy.isSupported) {
                    return (TransParamClassmap[]) proxy.result;
                }
            }
            return new TransParamClassmap[size];
        }
    };
}
