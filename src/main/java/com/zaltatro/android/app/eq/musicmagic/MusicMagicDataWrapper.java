/*
 * Wraps any MusicMagicData so it can cross a Parcel under one class. The wrapper stores the
 * registry index of the wrapped object's exact class and writes it ahead of the object; reading
 * looks the index up again and reads the object with that class's class loader. getMagicKey,
 * unwrap and buildMagicInfo delegate to the wrapped object. getMagicKey and buildMagicInfo fall
 * back to the base versions when nothing is wrapped.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * 包装 {@link MusicMagicData} 及其子类，使其可以通过 Parcel 序列化传递 <br>
 */
public class MusicMagicDataWrapper extends MusicMagicData {
    protected MusicMagicData musicMagicData;
    /**
     * Registry key of the wrapped object's class, or -1 when nothing is wrapped or the class has
     * no entry. It is not recomputed if musicMagicData is reassigned.
     */
    private int index;

    public MusicMagicDataWrapper(MusicMagicData musicMagicData) {
        this.index = musicMagicData == null ? -1 : indexOfType(musicMagicData.getClass());
        this.musicMagicData = musicMagicData;
    }

    /**
     * Searches the registry values by identity, so only an exact registered class matches:
     * VoiceAccompanyMagicData gives 3, while an unregistered subclass of it gives -1.
     */
    private static int indexOfType(Class type) {
        // Because this method is static, it passes null as the instance to SwordProxy; a supported
        // proxy result replaces the search, and the other methods here use the same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 244679992459800L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        for (Map.Entry<Integer, Class> entry : typeRegistry.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return -1;
    }

    @Override
    public String getMagicKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 244662812590108L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The wrapped key wins over this wrapper's own magicKey field, which is used only when
        // nothing is wrapped.
        if (musicMagicData != null){
            return musicMagicData.getMagicKey();
        }
        return super.getMagicKey();
    }

    @Override
    public MusicMagicData unwrap() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 244671402524702L);
            if (proxyResult.isSupported) {
                return (MusicMagicData) proxyResult.result;
            }
        }
        // Returns the held object, possibly null, where the base returns this.
        return musicMagicData;
    }

    @Override
    public AudioQuality buildMagicInfo(KGTalleRel talleRel, @IntRange(from = Integer.MIN_VALUE) int magicChannelMask, @IntRange(from = Integer.MIN_VALUE) int range) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(talleRel, magicChannelMask, range, this, 244675697491999L);
            if (proxyResult.isSupported) {
                return (AudioQuality) proxyResult.result;
            }
        }
        if (musicMagicData != null){
            return musicMagicData.buildMagicInfo(talleRel,magicChannelMask,range);
        }
        // The base version returns null, so a wrapper around nothing yields null.
        return super.buildMagicInfo(talleRel, magicChannelMask, range);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ( o == null || getClass() != o.getClass()){
            return false ;
        }
        // super.equals compares the wrappers' own magicKey fields, not the wrapped keys, so
        // wrappers around equal data but with different own keys are unequal.
        if (!super.equals(o)){
            return false ;
        }
        final MusicMagicDataWrapper that = (MusicMagicDataWrapper) o;
        if (index != that.index){
            return false;
        }
        if (musicMagicData != null){
            return musicMagicData.equals(that.musicMagicData);
        }else if (that.musicMagicData != null){
            return false;
        }
        return true ;
    }

    @Override
    public int hashCode() {
        // With an own key hash of 0, a wrapped hash of 5 and index 2, the result is 31 * (31 * 0 +
        // 5) + 2 = 157.
        int result = super.hashCode();
        result = 31 * result + (musicMagicData != null ? musicMagicData.hashCode() : 0);
        result = 31 * result + index;
        return result;
    }

    @Override
    public String toString() {
        return "MusicMagicDataWrapper{" +
                "musicMagicData=" + musicMagicData +
                ", index=" + index +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, flags, this, 244658517622811L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Only index and the wrapped object are written, so the wrapper's own magicKey and
        // startSeekPosition come back as null and 0.
        dest.writeInt(index);
        dest.writeParcelable(musicMagicData, flags);
    }

    // 序列化时写入的类型下标与具体类的对应关系
    private static final Map<Integer, Class> typeRegistry = new HashMap<>();

    static {
        // Both sides of a Parcel rely on this mapping; a class with no entry is written with index
        // -1 and is not read back.
        typeRegistry.put(1, MusicMagicData.class);
        typeRegistry.put(2, SpeedStretchMagicData.class);
        typeRegistry.put(3, VoiceAccompanyMagicData.class);
        typeRegistry.put(4, PlaylistMusicMagicData.class);
        typeRegistry.put(5, RankMusicMagicData.class);
    }

    public static final Creator<MusicMagicDataWrapper> CREATOR = new Creator<MusicMagicDataWrapper>() {
        @Override
        public MusicMagicDataWrapper createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 244529668601885L);
                if (proxyResult.isSupported) {
                    return (MusicMagicDataWrapper) proxyResult.result;
                }
            }
            return new MusicMagicDataWrapper(source);
        }

        @Override
        public MusicMagicDataWrapper[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 244533963569182L);
                if (proxyResult.isSupported) {
                    return (MusicMagicDataWrapper[]) proxyResult.result;
                }
            }
            return new MusicMagicDataWrapper[size];
        }
    };

    public MusicMagicDataWrapper(Parcel in) {
        index = in.readInt();
        Class type = typeRegistry.get(index);
        // The index is read first, mirroring writeToParcel, and only an index found in the
        // registry leads to reading the object. For example, 4 reads with PlaylistMusicMagicData's
        // class loader, while -1 leaves musicMagicData null.
        if (index >= 0 && type != null) {
            musicMagicData = in.readParcelable(type.getClassLoader());
        }
    }
}
