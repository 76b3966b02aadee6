/*
 * Holds RalraRioListData entries keyed by author id in a HashMap and carries them across Android
 * Parcels. Entries are added through putList. Readers can flatten every photo (getAllList),
 * collect the data objects while stamping each with its key (getAllDataList), or look up one
 * author. The Parcel form is a count followed by that many pairs of a long key and a parcelable
 * value, and the Parcel constructor reads exactly that back. Each method first defers to
 * SwordProxy.
 */
package com.zaltatro.android.app.ralrario;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RalraRioInfoList implements Parcelable, PtcBaseEntity {

    /**
     * Package-private and mutable. putList does not filter, so values may be null, which is why
     * the readers skip nulls. HashMap iteration order is unspecified, so the lists built from it
     * are not in author order.
     */
    Map<Long, RalraRioListData> map = new HashMap<>(1);

    public RalraRioInfoList() { }

    /**
     * Reads the count that writeToParcel wrote first, then that many key/value pairs; a negative
     * count would make the HashMap constructor throw IllegalArgumentException.
     */
    public RalraRioInfoList(Parcel in) {
        int size = in.readInt();
        map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Long key = in.readLong();
            // Passes the RalraRioListData class loader so that readParcelable can resolve its
            // CREATOR; a value written as null reads back as null.
            RalraRioListData value = in.readParcelable(RalraRioListData.class.getClassLoader());
            map.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252144645731354L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public List<RalraRioInfo> getAllList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252136055796760L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Always returns a new list and never null. Authors with null data or an empty list are
        // skipped; for example, author A with 2 photos plus author B with null data gives 2 items.
        // Each data.getList() call returns a copy with null photos removed.
        List<RalraRioInfo> infos = new ArrayList<>();
        for (Map.Entry<Long, RalraRioListData> entry : map.entrySet()) {
            RalraRioListData data = entry.getValue();
            if (data == null || ListUtil.isEmpty(data.getList())) {
                continue;
            }
            infos.addAll(data.getList());
        }
        return infos;
    }

    public List<RalraRioListData> getAllDataList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252131760828959L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<RalraRioListData> data = new ArrayList<>();
        for (Map.Entry<Long, RalraRioListData> entry : map.entrySet()) {
            RalraRioListData value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Mutates the instance held in the map rather than a copy, so later getListData calls
            // for this key see the same author id.
            value.setAuthorId(entry.getKey());
            data.add(value);
        }
        return data;
    }

    public List<RalraRioInfo> getList(@IntRange(from = 0) long authorId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(authorId, this, 252123170894365L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // The long authorId is boxed to Long to match the map keys. Returns null for an unknown
        // author, and may also return null for a known author whose imgs is null.
        RalraRioListData listData = map.get(authorId);
        if (listData != null) {
            return listData.getList();
        }
        return null;
    }

    public RalraRioListData getListData(@IntRange(from = 0) long authorId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(authorId, this, 252127465861662L);
            if (result.isSupported) {
                return (RalraRioListData) result.result;
            }
        }
        return map.get(authorId);
    }

    public void putList(@IntRange(from = 0) long authorId, RalraRioListData listData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(authorId, listData, this, 252140350764057L).isSupported) {
            return;
        }
        // Replaces any earlier entry for the same author; a null listData is stored here and
        // skipped later by the readers.
        map.put(authorId, listData);
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = 0) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 252148940698651L).isSupported) {
            return;
        }
        // The count must come before the pairs because the Parcel constructor sizes its loop by
        // it.
        dest.writeInt(map.size());
        for (Map.Entry<Long, RalraRioListData> entry : map.entrySet()) {
            dest.writeLong(entry.getKey());
            // The flags are passed through to each value's own writeToParcel.
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    /**
     * Android looks up this static field to rebuild the type from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<RalraRioInfoList> CREATOR = new Creator<RalraRioInfoList>() {
        @Override
        public RalraRioInfoList createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 252002911808537L);
                if (result.isSupported) {
                    return (RalraRioInfoList) result.result;
                }
            }
            return new RalraRioInfoList(in);
        }

        @Override
        public RalraRioInfoList[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 252007206775834L);
                if (result.isSupported) {
                    return (RalraRioInfoList[]) result.result;
                }
            }
            return new RalraRioInfoList[size];
        }
    };
}
