/*
 * Stores typed values for an opus in a SparseArray keyed by the integer inside each CacheKey, and
 * can be passed between components as a Parcelable. The static CacheKey constants fix each entry's
 * value type at compile time, and get casts the stored object back to that type. When nothing is
 * stored and no default is given, get uses reflection over the public CacheKey fields to return a
 * zero value for number and Boolean keys.
 */
package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.zaltatro.dto.sing.song.songs.SongClimaxInfo;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SOpusCacheInfo  implements Parcelable {

    // 高潮信息
    public static final CacheKey<SongClimaxInfo> CACHE_CLIMAX_INFO = CacheKey.newInstance();
    // 快到高潮
    public static final CacheKey<Long> CACHE_CLIMAX_NEAR_BEGIN = CacheKey.newInstance();
    // 高潮时长
    public static final CacheKey<Long> CACHE_CLIMAX_DURATION = CacheKey.newInstance();
    // 片段调整
    public static final CacheKey<Integer> CACHE_SNIPPET_ADJUST = CacheKey.newInstance();
    // 作品时间
    public static final CacheKey<Integer> CACHE_OPUS_TIME = CacheKey.newInstance();
    // 作品唱的歌曲id
    public static final CacheKey<Integer> CACHE_OPUS_SONG_ID = CacheKey.newInstance();
    // 全部播放
    public static final CacheKey<Boolean> CACHE_OPUS_PLAY_ALL = CacheKey.newInstance();

    /**
     * Maps CacheKey ids to values. One id holds at most one value, so put with an existing key
     * overwrites it.
     */
    private final SparseArray<Object> mArrays;

    public SOpusCacheInfo() {
        this.mArrays = new SparseArray<>();
    }

    /**
     * A non-null defaultValue skips the reflective lookup. For example, get(CACHE_OPUS_TIME) with
     * nothing stored returns Integer 0, while get(CACHE_CLIMAX_INFO) returns null.
     */
    public <T> T get(CacheKey<T> key, T defaultValue) {
        final Object value = mArrays.get(CacheKey.getKey(key));
        if (value == null) {
            return defaultValue == null ? checkNumField(key) : defaultValue;
        }
        return (T) value;
    }

    public <T> T get(CacheKey<T> key) {
        return get(key, null);
    }

    /**
     * Entries are read back with this class's loader, so stored Parcelable values such as
     * SongClimaxInfo can be rebuilt; the ids are the same ints that writeToParcel wrote.
     */
    protected SOpusCacheInfo(Parcel in) {
        mArrays = in.readSparseArray(SOpusCacheInfo.class.getClassLoader());
    }

    public static final Creator<SOpusCacheInfo> CREATOR = new Creator<SOpusCacheInfo>() {
        @Override
        public SOpusCacheInfo createFromParcel(Parcel in) {
            return new SOpusCacheInfo(in);
        }

        @Override
        public SOpusCacheInfo[] newArray(int size) {
            return new SOpusCacheInfo[size];
        }
    };


    // Finds the public CacheKey field holding this key and returns a zero default for its boxed number type
    private <T> T checkNumField(CacheKey<T> key) {
        // getFields lists only public fields, including the static CacheKey constants, which
        // field.get reads whatever instance is passed.
        Field[] declaredFields = SOpusCacheInfo.class.getFields();

        Field field = null;
        int length = declaredFields.length;
        for (int i = 0; i < length; i++) {
            field = declaredFields[i];
            if (field.getType() == CacheKey.class) {
                try {
                    // Keys are compared by reference, so only the exact CacheKey instance held by
                    // a public field matches.
                    if (field.get(this) == key) {
                        break;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Clearing field after each miss means it is non-null after the loop only when break
            // found the matching key. A key held by no public field leaves it null, and the method
            // returns null.
            field = null;
        }

        if (field != null) {
            Type genericParameterType = field.getGenericType();
            // The declared type, such as CacheKey<Long> for CACHE_CLIMAX_NEAR_BEGIN, supplies the
            // value type. Long maps to 0L and Boolean to FALSE, while a non-number type such as
            // SongClimaxInfo falls through to null.
            if (genericParameterType instanceof ParameterizedType) {
                Log.d("opus_cache", "SOpusCacheInfo find genericParameterType : " + genericParameterType);
                Type paramType;
                Type[] actualTypeArguments = ((ParameterizedType) genericParameterType).getActualTypeArguments();
                if (actualTypeArguments.length > 0) {
                    paramType = actualTypeArguments[0];
                    if (paramType == Integer.class) {
                        return (T) (Integer) 0;
                    }
                    if (paramType == Long.class) {
                        return (T) (Long) 0L;
                    }
                    if (paramType == Float.class) {
                        return (T) (Float) 0f;
                    }
                    if (paramType == Double.class) {
                        return (T) (Double) 0d;
                    }
                    if (paramType == Short.class) {
                        return (T) (Short) (short) 0;
                    }
                    if (paramType == Byte.class) {
                        return (T) (Byte) (byte) 0;
                    }
                    if (paramType == Character.class) {
                         return (T) (Character) '\0';
                    }
                    if (paramType == Boolean.class) {
                        return (T) Boolean.FALSE;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SOpusCacheInfo sUerInfo = (SOpusCacheInfo) o;
        return Objects.equals(mArrays, sUerInfo.mArrays);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mArrays);
    }

    public <T> void put(CacheKey<T> key, T value) {
        mArrays.put(CacheKey.getKey(key), value);
    }

    public void remove(CacheKey<?> key) {
        mArrays.remove(CacheKey.getKey(key));
    }

    public static final class CacheKey<T> {
        /**
         * Taken from a shared counter at construction, so ids are unique within a process and
         * follow the order in which keys are created. A parceled array relies on those same ids
         * meaning the same keys when it is read back.
         */
        private final int sKey;

        static int getKey(CacheKey key) {
            return key.sKey;
        }

        private static final AtomicInteger sKeyNum = new AtomicInteger(0);

        /**
         * getAndIncrement gives distinct ids even when keys are created concurrently; the first
         * key created gets 0.
         */
        public CacheKey() {
            sKey = sKeyNum.getAndIncrement();
        }

        public static <T> CacheKey<T> newInstance() {
            return new CacheKey<>();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every entry with its int key; readSparseArray in the Parcel constructor rebuilds
        // them.
        dest.writeSparseArray(mArrays);
    }
}
