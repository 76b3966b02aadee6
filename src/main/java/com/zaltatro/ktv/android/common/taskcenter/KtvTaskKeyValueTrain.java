/*
 * A Parcelable KtvBriveLin holding string key-value pairs, built from either a KeyValue list or a
 * map. A list-backed instance turns its list into keyValueMap only when it is written to a Parcel.
 * The Parcel layout is an int count followed by that many key and value strings. The Parcel
 * constructor reads this back into a map only, so after a round trip keyValueList is null.
 */
package com.zaltatro.ktv.android.common.taskcenter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.zaltatro.common.statistics.easytrace.KeyValue;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KtvTaskKeyValueTrain implements KtvBriveLin {

    /**
     * Set only by the list constructor; ensureKeyValueMap reads it again whenever the map is null
     * or empty.
     */
    @Nullable
    private List<KeyValue> keyValueList;

    /**
     * Map结构
     */
    @Nullable
    private Map<String, String> keyValueMap;

    /**
     * Each constructor sets one field and leaves the other null.
     */
    public KtvTaskKeyValueTrain(@Nullable List<KeyValue> keyValueList) {
        this.keyValueList = keyValueList;
    }

    public KtvTaskKeyValueTrain(@Nullable Map<String, String> map) {
        this.keyValueMap = map;
    }

    private void putKeyValues(List<KeyValue> keyValueList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(keyValueList, this, 216788474423834L).isSupported) {
            return;
        }
        // Items that are null or have a null key are skipped, and a later duplicate key overwrites
        // an earlier one. Example: (a,1), (a,2), (null,3) gives {a=2}.
        if (keyValueList == null || keyValueList.isEmpty())
            return;
        Iterator<KeyValue> iterator = keyValueList.iterator();
        while (iterator.hasNext()) {
            KeyValue item = iterator.next();
            if (item == null || item.getKey() == null)
                continue;
            // The map is created on the first valid item, so a list with no valid items leaves it
            // null.
            if (keyValueMap == null) {
                keyValueMap = new HashMap<String, String>();
            }
            this.keyValueMap.put(item.getKey(), item.getValue());
        }
    }

    private void ensureKeyValueMap() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 216801359325725L).isSupported) {
            return;
        }
        // Conversion also runs for an empty map. For example, an empty map with a null list stays
        // empty, because putKeyValues returns at once on null.
        if (keyValueMap == null || keyValueMap.isEmpty()) {
            ///执行转换
            putKeyValues(keyValueList);
        }
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216805654293022L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 216809949260319L).isSupported) {
            return;
        }
        // Must run before writing so that a list-backed instance writes its entries rather than a
        // count of 0.
        ensureKeyValueMap();
        ///写入长度
        if (keyValueMap == null) {
            // A null map is written as count 0, which the reader turns into an empty map.
            dest.writeInt(0);
        } else {
            // The reader loops on this count, so the number of string pairs written must match it;
            // HashMap order does not matter because the pairs are read back into a map.
            dest.writeInt(keyValueMap.size());
            if (keyValueMap.size() > 0) {
                for (Map.Entry<String, String> entry : keyValueMap.entrySet()) {
                    dest.writeString(entry.getKey());
                    dest.writeString(entry.getValue());
                }
            }
        }
    }

    public KtvTaskKeyValueTrain(Parcel in) {
        // Reads in the exact order writeToParcel writes: count first, then alternating key and
        // value.
        int size = in.readInt();
        keyValueMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            keyValueMap.put(key, value);
        }
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances with the Parcel constructor
     * and makes typed arrays.
     */
    public static final Parcelable.Creator<KtvTaskKeyValueTrain> CREATOR = new Parcelable.Creator<KtvTaskKeyValueTrain>() {
        @Override
        public KtvTaskKeyValueTrain createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 216835719064605L);
                if (result.isSupported) {
                    return (KtvTaskKeyValueTrain) result.result;
                }
            }
            return new KtvTaskKeyValueTrain(in);
        }

        @Override
        public KtvTaskKeyValueTrain[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 216840014031902L);
                if (result.isSupported) {
                    return (KtvTaskKeyValueTrain[]) result.result;
                }
            }
            return new KtvTaskKeyValueTrain[size];
        }
    };
}
