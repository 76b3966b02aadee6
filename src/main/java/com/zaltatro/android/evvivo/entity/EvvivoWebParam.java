/*
 * Holds extra load parameters as a map from name to a typed Value and carries them across a
 * Parcel. Callers chain addLoadParam calls, each of which returns this; an empty or null key is
 * ignored, and a repeated key replaces the earlier Value. writeToParcel writes the entry count,
 * then each key followed by its Value as a Parcelable, and the Parcel constructor reads them back
 * in that same order. A Value stores its type and text, and toJsonValue turns it into a
 * JSONObject, a String or a parsed int. Each method except the constructors and the toString
 * methods first asks SwordProxy and returns its result when the call is reported as supported.
 */
package com.zaltatro.android.evvivo.entity;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Evvivo web扩展参数
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class EvvivoWebParam implements Parcelable {

    /**
     * Backing map for all parameters; writeToParcel walks it by index with keyAt and valueAt.
     */
    private final ArrayMap<String, Value> extraUrlParam = new ArrayMap<>();

    /**
     * 添加附带参数
     *
     * @param key   参数名
     * @param value 值： String类型
     */
    public final EvvivoWebParam addLoadParam(String key, String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 274706109273119L);
            if (result.isSupported) {
                return (EvvivoWebParam) result.result;
            }
        }

        // Null and empty keys are dropped without error; the value itself may be null and is
        // stored as is.
        if (!TextUtils.isEmpty(key)) {
            extraUrlParam.put(key, new Value(VALUE_TYPE_STRING, value));
        }
        return this;
    }

    /**
     * 添加附带参数
     *
     * @param key   参数名
     * @param value 值： int类型
     */
    public final EvvivoWebParam addLoadParam(String key, int value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, Integer.valueOf(value), this, 274710404240920L);
            if (result.isSupported) {
                return (EvvivoWebParam) result.result;
            }
        }

        if (!TextUtils.isEmpty(key)) {
            // The int is kept as decimal text tagged INT, so 42 becomes "42", and toJsonValue
            // parses it back.
            extraUrlParam.put(key, new Value(VALUE_TYPE_INT, String.valueOf(value)));
        }
        return this;
    }

    /**
     * 添加附带参数
     *
     * @param key   参数名
     * @param value 值
     * @param type  值的类型
     */
    public final EvvivoWebParam addLoadParam(String key, String value, @ValueType int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(key, value, Integer.valueOf(type), this, 274714699208217L);
            if (result.isSupported) {
                return (EvvivoWebParam) result.result;
            }
        }

        if (!TextUtils.isEmpty(key)) {
            // The Value constructor checks type, so a type of 3 throws IllegalArgumentException,
            // but only when the key is non-empty.
            extraUrlParam.put(key, new Value(type, value));
        }
        return this;
    }

    /**
     * These numbers are what Value.writeToParcel stores as the type.
     */
    public static final int VALUE_TYPE_STRING = 0;
    public static final int VALUE_TYPE_INT = 1;
    public static final int VALUE_TYPE_JSON = 2;

    /**
     * Source retention only: nothing checks the annotation at run time, which is why the Value
     * constructor validates type itself.
     */
    @IntDef({VALUE_TYPE_STRING, VALUE_TYPE_INT, VALUE_TYPE_JSON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueType {
    }

    public EvvivoWebParam() {
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 274723289142811L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        return 0;
    }

    /**
     * Rebuilds a EvvivoWebParam through the Parcel constructor.
     */
    public static final Creator<EvvivoWebParam> CREATOR = new Creator<EvvivoWebParam>() {
        @Override
        public EvvivoWebParam createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 274684634436634L);
                if (result.isSupported) {
                    return (EvvivoWebParam) result.result;
                }
            }

            return new EvvivoWebParam(source);
        }

        @Override
        public EvvivoWebParam[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 274688929403931L);
                if (result.isSupported) {
                    return (EvvivoWebParam[]) result.result;
                }
            }

            return new EvvivoWebParam[size];
        }
    };

    /**
     * Reads the count, then that many key/Value pairs in the order writeToParcel wrote them; a
     * negative count leaves the map empty.
     */
    public EvvivoWebParam(Parcel in) {
        int size = in.readInt();
        if (size >= 0) {
            for (int i = 0; i < size; i++) {
                // The Value class loader is passed so that readParcelable can instantiate the
                // nested class.
                extraUrlParam.put(in.readString(), (Value) in.readParcelable(Value.class.getClassLoader()));
            }
        }
    }

    /**
     * Returns the backing map itself, not a copy, so changes the caller makes show up in this
     * param and in what it parcels.
     */
    public ArrayMap<String, Value> getExtraUrlParam() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 274718994175514L);
            if (result.isSupported) {
                return (ArrayMap) result.result;
            }
        }

        return extraUrlParam;
    }

    @Override
    public String toString() {
        return "EvvivoWebParam{" +
                "extraUrlParam=\n" + extraUrlParam +
                '}';
    }

    public static class Value implements Parcelable {

        /**
         * The fields are set before the check, but a bad type still throws, so no object is
         * returned; only the three VALUE_TYPE constants are accepted.
         */
        public Value(@ValueType int type, String value) {
            this.type = type;
            this.value = value;
            if (type != VALUE_TYPE_STRING && type != VALUE_TYPE_JSON && type != VALUE_TYPE_INT) {
                throw new IllegalArgumentException("type not support: type=" + type);
            }
        }

        @ValueType
        public int type;
        public String value;

        @Override
        public int describeContents() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 274701814305822L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 274697519338525L).isSupported) {
                return;
            }

            // Writes type, then value; Value(Parcel) reads them back in this order.
            dest.writeInt(type);
            dest.writeString(value);
        }

        public static final Creator<Value> CREATOR = new Creator<Value>() {
            @Override
            public Value createFromParcel(Parcel source) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 274731879077405L);
                    if (result.isSupported) {
                        return (Value) result.result;
                    }
                }

                return new Value(source);
            }

            @Override
            public Value[] newArray(int size) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 274736174044702L);
                    if (result.isSupported) {
                        return (Value[]) result.result;
                    }
                }

                return new Value[size];
            }
        };

        /**
         * No type check is made here, so an unknown type read from a parcel survives, and
         * toJsonValue then returns null for it.
         */
        public Value(Parcel in) {
            this.type = in.readInt();
            this.value = in.readString();
        }

        /**
         * JSON becomes a JSONObject, or null when the text is null or not a JSON object; for
         * example, "[1]" gives null. STRING is returned as is, and INT goes through
         * CmtUtils.parseInt.
         */
        @Nullable
        public Object toJsonValue() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 274693224371228L);
                if (result.isSupported) {
                    return result.result;
                }
            }

            if (type == VALUE_TYPE_JSON) {
                if (this.value != null) {
                    try {
                        JSONObject object = new JSONObject(this.value);
                        return object;
                    } catch (JSONException e) {
                        return null;
                    }
                }
                return null;
            } else if (type == VALUE_TYPE_STRING) {
                return value;
            } else if (type == VALUE_TYPE_INT) {
                return CmtUtils.parseInt(value);
            }

            // Reached only for a type outside the three constants, which the Parcel constructor
            // can let through.
            return null;
        }

        @Override
        public String toString() {
            // Ends with a newline, so each Value listed in EvvivoWebParam.toString breaks onto its
            // own line.
            return "Value{" +
                    "type=" + type +
                    ", value='" + value + '\'' +
                    '}' + '\n';
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 274727584110108L).isSupported) {
            return;
        }

        // Writes the count, then a key and a Value per entry; EvvivoWebParam(Parcel) must read the
        // same layout. writeParcelable records the Value class so that readParcelable can recreate
        // it.
        int size = extraUrlParam.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeString(extraUrlParam.keyAt(i));
            dest.writeParcelable(extraUrlParam.valueAt(i), flags);
        }
    }
}
