/*
 * Callers read the payload through typed accessors that return null on a class mismatch, and
 * through getName, getCoverUrl and getId, which branch first on the type code and then on the
 * payload. Instances cross components as a Parcelable that stores the type followed by the
 * payload. fromJsonObject builds an instance from a JSON object with "type" and "data" keys and
 * returns null for anything it cannot map.
 */
package com.zaltatro.dto.sing.main;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.priribex.follow.MiniChildBean2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;

/**
 * Wraps either an XKRoomPlayer (TYPE_OBLEREX) or a MiniChildBean2 (TYPE_PRIRIBEX) behind one type code.
 * setType and setData are independent, so nothing forces the two to agree.
 */
public class XKRoomPririBex implements Parcelable {
    public static final int TYPE_OBLEREX = 1;
    public static final int TYPE_PRIRIBEX = 2;
    public static final int NO_ID = -1;
    /**
     * Not parcelled: only type and data are written, so a rebuilt instance has order 0.
     */
    private int order;
    @Type
    private int type;
    private Object data;

    /**
     * With a null class the stored object comes back through an unchecked cast, so a wrong T only
     * fails later at the caller; with a class, a non-instance gives null. A null data always gives
     * null.
     */
    public <T> T getData(Class<T> clz) {
        if (clz != null && data != null) {
            boolean isInstance = clz.isInstance(data);
            if (isInstance) {
                return (T) data;
            }
            return null;
        }
        return (T) data;
    }

    @IntDef(value = {
            TYPE_OBLEREX,
            TYPE_PRIRIBEX
    })
    public @interface Type {

    }

    /**
     * Leaves type 0, which matches neither code, so getName gives "", getCoverUrl null and getId
     * -1 until setType runs.
     */
    public XKRoomPririBex() {

    }

    public XKRoomPririBex(XKRoomPlayer oblerex) {
        type = TYPE_OBLEREX;
        data = oblerex;
    }

    public XKRoomPririBex(MiniChildBean2 priribex) {
        type = TYPE_PRIRIBEX;
        data = priribex;
    }

    public Object getData() {
        return data;
    }

    /**
     * Reads type then data in writeToParcel's order; the payload's own CREATOR is found through
     * this class's loader.
     */
    protected XKRoomPririBex(Parcel in) {
        type = in.readInt();
        data = in.readParcelable(XKRoomPririBex.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // Precondition: data must be null or Parcelable, otherwise this cast throws
        // ClassCastException.
        dest.writeParcelable((Parcelable) data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XKRoomPririBex> CREATOR = new Creator<XKRoomPririBex>() {
        @Override
        public XKRoomPririBex createFromParcel(Parcel in) {
            return new XKRoomPririBex(in);
        }

        @Override
        public XKRoomPririBex[] newArray(int size) {
            return new XKRoomPririBex[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(@IntRange(from = 0, to = Integer.MAX_VALUE) int order) {
        this.order = order;
    }

    /**
     * Null when data is not an XKRoomPlayer, including when type says TYPE_OBLEREX but some other
     * object was stored.
     */
    public XKRoomPlayer getObleRexData() {
        return getData(XKRoomPlayer.class);
    }

    public MiniChildBean2 getPririBexData() {
        return getData(MiniChildBean2.class);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * @return ObleRex | PririBex
     */
    public String getName() {
        if (type == TYPE_OBLEREX) {
            return "K歌";
        } else if (type == TYPE_PRIRIBEX) {
            return "鱼声";
        }
        return "";
    }

    /**
     * For a K room, coverType 0 picks oblerexImg when ksongName is empty and roomImage otherwise.
     * Any other coverType yields null. For a group, coverType is ignored and the avatar is resized
     * with 400.
     */
    public String getCoverUrl(@IntRange(from = 0) int coverType) {
        String result = null;
        if (type == TYPE_OBLEREX) {
            XKRoomPlayer data = getObleRexData();
            if (data != null) {
                return coverType == 0 ? (TextUtils.isEmpty(data.getKsongName()) ? ImageUrlUtil.resolveUrl(data.getOblerexImg()) : ImageUrlUtil.resolveUrl(data.getRoomImage())) : result;
            }
        } else if (type == TYPE_PRIRIBEX) {
            MiniChildBean2 data = getPririBexData();
            if (data != null) {
                result = PriribexUtilsCommon.resizeIconUrl(data.groupAvatar, 400);
            }
        }
        return result;
    }

    public long getId() {
        // Stays -1, the same value as NO_ID, when the type is unknown or the payload does not
        // match it; otherwise becomes the room's oblerexId or the group's groupId.
        long id = -1;
        if (type == TYPE_OBLEREX) {
            XKRoomPlayer data = getObleRexData();
            if (data != null) {
                id = data.getOblerexId();
            }
        } else if (type == TYPE_PRIRIBEX) {
            MiniChildBean2 data = getPririBexData();
            if (data != null) {
                id = data.groupId;
            }
        }
        return id;
    }

    public static XKRoomPririBex fromJsonObject(@NonNull Gson gson, @Nullable JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            XKRoomPririBex result = null;
            int type;
            // getAsJsonPrimitive throws if "type" is present but not a primitive, and getAsInt
            // throws on a non-numeric string; both land in the catch below.
            JsonPrimitive typeItem = jsonObject.getAsJsonPrimitive("type");
            if (typeItem != null) {
                type = typeItem.getAsInt();
            } else {
                type = -1;
            }
            // A missing type and any type other than 1 or 2 both end with a null result, the
            // latter because no branch fills data.
            if (type != -1) {
                // A missing "data" key gives null and so a null result; a value that is not an
                // object throws into the catch.
                JsonObject dataItem = jsonObject.getAsJsonObject("data");
                Object data = null;
                if (dataItem != null) {
                    if (type == TYPE_OBLEREX) {
                        data = gson.fromJson(dataItem, XKRoomPlayer.class);
                    } else if (type == TYPE_PRIRIBEX) {
                        data = gson.fromJson(dataItem, MiniChildBean2.class);
                    }
                }
                if (data != null) {
                    result = new XKRoomPririBex();
                    result.setType(type);
                    result.setData(data);
                }
            }
            return result;
        } catch (Throwable e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("xkroom", "XKRoomPririBex.fromJsonObject failed," + Log.getStackTraceString(e));
            }
        }
        return null;
    }

}
