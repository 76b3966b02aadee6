/*
 * Wraps one SoundEffect and passes each SoundEffect call through to it, adding three flags
 * (forceOpen, byRecover, isPassive) and a numeric type index. The index is found by matching the
 * wrapped instance's class against a static map from index to concrete effect class. When a
 * wrapper is read back from JSON ("index" plus "sound") or from a Parcel, that map picks the class
 * to rebuild. Before its own logic, nearly every method asks SwordProxy and returns the proxy's
 * result when it reports isSupported. Otherwise the method delegates to the wrapped effect, or
 * returns a default when nothing is wrapped. Equality and hash code depend only on the wrapped
 * effect.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WrapSoundEffect extends SoundEffect implements Parcelable {
    /**
     * The wrapped effect. It may be null, and then the delegating methods fall back to false, 0,
     * "", null, or do nothing.
     */
    protected SoundEffect soundEffect;
    /**
     * Key into soundEffectTypeList for the wrapped class, or -1 when the parent is null or its
     * class has no entry. It is written first to both JSON and Parcel output, so readers can
     * choose the class to rebuild.
     */
    private int index;
    /**
     * The three flags are kept only on the wrapper. They travel through a Parcel but are not
     * written by toJSON, so a JSON round trip leaves them false.
     */
    private boolean forceOpen;
    private boolean byRecover;
    private boolean isPassive;

    // Serialized type index -> concrete sound effect class
    private static final Map<Integer, Class> soundEffectTypeList = new HashMap<>();

    static {
        // These keys are stored in JSON and parcels, so changing one breaks reading data saved
        // under the old key. Keys 19 and 27 to 31 have no entry here.
        soundEffectTypeList.put(1, AmbientSoundEffect.class);
        soundEffectTypeList.put(2, AncientrySoundEffect.class);
        soundEffectTypeList.put(3, CarSoundEffect.class);
        soundEffectTypeList.put(4, ClearVoiceSoundEffect.class);
        soundEffectTypeList.put(5, ConcertSoundEffect.class);
        soundEffectTypeList.put(6, DynamicBassSoundEffect.class);
        soundEffectTypeList.put(7, EqualizerSoundEffect.class);
        soundEffectTypeList.put(8, HiFiLiveSoundEffect.class);
        soundEffectTypeList.put(9, LPSoundEffect.class);
        soundEffectTypeList.put(10, MultiTrackSoundEffect.class);
        soundEffectTypeList.put(11, PanoramaSoundEffect.class);
        soundEffectTypeList.put(12, SingerSoundEffect.class);
        soundEffectTypeList.put(13, SpaceSoundEffect.class);
        soundEffectTypeList.put(14, Stereo3DSoundEffect.class);
        soundEffectTypeList.put(15, Surround3DSoundEffect.class);
        soundEffectTypeList.put(16, VPFIRSSoundEffect.class);
        soundEffectTypeList.put(17, PlaylistSoundEffect.class);
        soundEffectTypeList.put(18, BlackDiamondSoundEffect.class);
        soundEffectTypeList.put(20, Spatial3DEffect.class);
        soundEffectTypeList.put(21, HAViper2SoundEffect.class);
        soundEffectTypeList.put(22, LBookPresenceEffect.class);
        soundEffectTypeList.put(23, LBookMellowEffect.class);
        soundEffectTypeList.put(24, LBookRecroomEffect.class);
        soundEffectTypeList.put(25, LBookVirEnvEffect.class);
        soundEffectTypeList.put(26, ListenSoundEffect.class);
        soundEffectTypeList.put(32, ThreeDLiyinPlusSoundEffect.class);
    }

    public WrapSoundEffect(SoundEffect parent) {
        // A null parent gives index -1 without a lookup. The flags keep their default of false.
        index = parent == null ? -1 : indexOfSoundEffectType(parent.getClass());
        soundEffect = parent;
    }

    /**
     * Same as the one-argument form, but also sets forceOpen. byRecover and isPassive stay false.
     */
    public WrapSoundEffect(SoundEffect parent, boolean forceOpen) {
        index = parent == null ? -1 : indexOfSoundEffectType(parent.getClass());
        soundEffect = parent;
        this.forceOpen = forceOpen;
    }

    /**
     * Sets byRecover and isPassive and leaves forceOpen false.
     */
    public WrapSoundEffect(SoundEffect parent, boolean byRecover, boolean isPassive) {
        index = parent == null ? -1 : indexOfSoundEffectType(parent.getClass());
        soundEffect = parent;
        this.byRecover = byRecover;
        this.isPassive = isPassive;
    }

    /**
     * Sets all three flags at once, along with the index and the wrapped effect.
     */
    public WrapSoundEffect(SoundEffect parent, boolean byRecover, boolean isPassive, boolean forceOpen) {
        index = parent == null ? -1 : indexOfSoundEffectType(parent.getClass());
        soundEffect = parent;
        this.byRecover = byRecover;
        this.isPassive = isPassive;
        this.forceOpen = forceOpen;
    }


    /**
     * Rebuilds the wrapped effect from the form toJSON writes. The class is looked up by "index",
     * and its declared JSONObject constructor receives the "sound" object. The flags are not read
     * here and stay false.
     */
    public WrapSoundEffect(JSONObject json) {
        super(json);
        try {
            index = json.getInt("index");
            Object[] args = new Object[]{json.getJSONObject("sound")};
            Constructor classType = soundEffectTypeList.get(index).getDeclaredConstructor(JSONObject.class);
            // Allows the constructor to be invoked even when it is not public.
            classType.setAccessible(true);
            soundEffect = (SoundEffect) classType.newInstance(args);
        } catch (JSONException e) {
            // malformed json leaves the wrapped effect unset
        } catch (InvocationTargetException e) {
            // On any reflection failure the stack trace is printed and soundEffect stays null, so
            // the delegating methods return their defaults.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them: index, the wrapped parcelable,
     * then forceOpen, byRecover and isPassive as ints.
     */
    public WrapSoundEffect(Parcel source) {
        index = source.readInt();
        Class clz = soundEffectTypeList.get(index);
        // When the index has no mapped class, nothing more is read, the wrapped effect stays null
        // and the flags stay false. For example, index 7 reads the effect with
        // EqualizerSoundEffect's class loader.
        if (index >= 0 && clz != null) {
            soundEffect = source.readParcelable(clz.getClassLoader());
            // Only the value 1 reads as true; any other int reads as false.
            forceOpen = source.readInt() == 1;
            byRecover = source.readInt() == 1;
            isPassive = source.readInt() == 1;
        }
    }

    /**
     * Scans the map and compares classes with ==, so only an exact class matches and a subclass of
     * a mapped class gives -1. For example, EqualizerSoundEffect.class returns 7.
     */
    private static int indexOfSoundEffectType(Class cls) {
        // When switches3 is non-null and the proxy reports isSupported, the proxy's result
        // replaces this method's own body. The same guard opens almost every method below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, null, 243305602904600L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        for (Map.Entry<Integer, Class> entry : soundEffectTypeList.entrySet()) {
            if (entry.getValue() == cls) {
                return entry.getKey();
            }
        }
        return -1;
    }

    @Override
    public boolean canUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243228293491742L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Answers from the wrapped effect, or false when none is wrapped.
        if (soundEffect != null) {
            return soundEffect.canUse();
        }
        return false;
    }

    @Override
    public void close() {
        // In the void methods, a supported proxy call ends the method before anything is
        // delegated.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 243215408589851L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.close();
        }
    }

    @Override
    public void setPlayerManager(KGPlayerManager playerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playerManager, this, 243181048850971L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            // The player manager is not stored on the wrapper, only handed on to the wrapped
            // effect.
            soundEffect.setPlayerManager(playerManager);
        }
    }

    @Override
    public void disable(boolean withMessage) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(withMessage, this, 243284128067611L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.disable(withMessage);
        }
    }

    @Override
    public void doWhenApply(boolean useDefaultArgs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(useDefaultArgs, this, 243219703557148L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.doWhenApply(useDefaultArgs);
        }
    }

    @Override
    public void enable(boolean withMessage) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(withMessage, this, 243275538133017L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.enable(withMessage);
        }
    }

    @Override
    public void enableEQData(boolean withMessage, String accurateEQData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(withMessage, accurateEQData, this, 243279833100314L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.enableEQData(withMessage, accurateEQData);
        }
    }

    @Override
    public int canEnable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243266948197919L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 when no effect is wrapped.
        if (soundEffect != null) {
            return soundEffect.canEnable();
        }
        return 0;
    }

    @Override
    public int canEnable(KGTalleRel talleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, this, 243271243165720L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (soundEffect != null) {
            return soundEffect.canEnable(talleRel);
        }
        return 0;
    }

    @Override
    public boolean isEnable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243288423034908L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (soundEffect != null) {
            // Enabled state lives only in the wrapped effect, so an empty wrapper always reports
            // false.
            return soundEffect.isEnable();
        }
        return false;
    }

    @Override
    public void setEnable(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 243292718002205L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            // Without a wrapped effect this call has no effect, and isEnable keeps returning
            // false.
            soundEffect.setEnable(enable);
        }
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 243206818655257L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.open();
        }
    }

    @Override
    public boolean isSupportLimitUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243232588459039L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (soundEffect != null) {
            return soundEffect.isSupportLimitUse();
        }
        return false;
    }

    @Override
    public boolean isVIP() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243223998524445L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (soundEffect != null) {
            return soundEffect.isVIP();
        }
        return false;
    }

    @Override
    public void synConfigToLocal(boolean show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show, this, 243211113622554L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.synConfigToLocal(show);
        }
    }

    @Override
    public int getEqType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243249768328731L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (soundEffect != null) {
            return soundEffect.getEqType();
        }
        // Returns 0 as the type when nothing is wrapped.
        return 0;
    }

    @Override
    public String getEqId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243245473361434L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (soundEffect != null) {
            return soundEffect.getEqId();
        }
        // Returns an empty string rather than null when nothing is wrapped.
        return "";
    }

    @Override
    public boolean isSSVIP() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243236883426840L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (soundEffect != null) {
            return soundEffect.isSSVIP();
        }
        return false;
    }

    @Override
    public SoundEffectArgs getSoundEffectArgs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243258358263325L);
            if (result.isSupported) {
                return (SoundEffectArgs) result.result;
            }
        }
        if (soundEffect != null) {
            return soundEffect.getSoundEffectArgs();
        }
        // Returns null when nothing is wrapped, so callers must check before use.
        return null;
    }

    @Override
    public JSONObject toJSON() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243301307936799L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        // Writes only "index" and the wrapped effect's own JSON under "sound", which is the shape
        // the JSON constructor reads back.
        JSONObject result = new JSONObject();
        try {
            result.put("index", index);
            result.put("sound", soundEffect.toJSON());
        } catch (JSONException e) {
            // A JSONException is printed, and the object built so far is still returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onHeadsetStatusChange(@IntRange(from = Integer.MIN_VALUE) int type, boolean connect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(type, connect, this, 243241178394137L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.onHeadsetStatusChange(type, connect);
        }
    }

    @Override
    public void setEQAndBV(@IntRange(from = Integer.MIN_VALUE) int[] eq, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int[] bva) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(eq, bva, this, 243297012969502L).isSupported) {
            return;
        }
        if (soundEffect != null) {
            soundEffect.setEQAndBV(eq, bva);
        }
    }

    public void setForceOpen(boolean forceOpen) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(forceOpen, this, 243185343818268L).isSupported) {
            return;
        }
        // Changes only the wrapper's flag, not the wrapped effect.
        this.forceOpen = forceOpen;
    }

    public boolean isForceOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243189638785565L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return forceOpen;
    }

    public boolean isByRecover() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243193933752862L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // byRecover has no setter, so it is fixed by the constructor or the Parcel it was read
        // from.
        return byRecover;
    }

    public boolean isPassive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243198228720159L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPassive;
    }

    public void setPassive(boolean passive) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(passive, this, 243202523687960L).isSupported) {
            return;
        }
        // Like forceOpen, this flag belongs only to the wrapper.
        isPassive = passive;
    }

    @Override
    public SoundEffect getSoundEffect() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243262653230622L);
            if (result.isSupported) {
                return (SoundEffect) result.result;
            }
        }
        // Returns the inner effect itself, or null, rather than this wrapper.
        return soundEffect;
    }

    @Override
    public String getEqData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243254063296028L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (soundEffect != null) {
            return soundEffect.getEqData();
        }
        // Unlike the other getters, this falls back to the parent class's getEqData instead of a
        // fixed default.
        return super.getEqData();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // WrapSoundEffect.
        if (o == null || getClass() != o.getClass()) return false;

        WrapSoundEffect that = (WrapSoundEffect) o;
        SoundEffect currentSoundEffect = this.soundEffect;
        SoundEffect otherSoundEffect = that.soundEffect;
        // Only the wrapped effects are compared; index and flags are ignored. Two wrappers of
        // equal effects are equal even if their forceOpen values differ, and two empty wrappers
        // are equal.
        if (currentSoundEffect != null) {
            return currentSoundEffect.equals(otherSoundEffect);
        } else if (otherSoundEffect != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the wrapped effect, with 0 for an empty wrapper.
        return soundEffect != null ? soundEffect.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 243176753883674L).isSupported) {
            return;
        }
        // This order must match the Parcel constructor exactly. The flags are written as 1 or 0.
        dest.writeInt(index);
        dest.writeParcelable(soundEffect, flags);
        dest.writeInt(forceOpen ? 1 : 0);
        dest.writeInt(byRecover ? 1 : 0);
        dest.writeInt(isPassive ? 1 : 0);
    }

    /**
     * Used by Android to read parcelled wrappers. Unless the proxy supplies an instance, each one
     * is built by the Parcel constructor.
     */
    public static final Creator<WrapSoundEffect> CREATOR = new Creator<WrapSoundEffect>() {
        @Override
        public WrapSoundEffect createFromParcel(Parcel in) {
            WrapSoundEffect result = null;
            SwordProxyResult swordProxyResult;
            if (SwordSwitches.switches3 != null && (swordProxyResult = SwordProxy.proxy1Arg(in, this, 243928373171737L)).isSupported) {
                result = (WrapSoundEffect) swordProxyResult.result;
            } else {
                result = new WrapSoundEffect(in);
            }
            return result;
        }

        @Override
        public WrapSoundEffect[] newArray(int size) {
            WrapSoundEffect[] result = null;
            SwordProxyResult swordProxyResult;
            if (SwordSwitches.switches3 != null && (swordProxyResult = SwordProxy.proxy1Arg(size, this, 243932668139034L)).isSupported) {
                result = (WrapSoundEffect[]) swordProxyResult.result;
            } else {
                // Returns an array of the requested size whose slots are all null.
                result = new WrapSoundEffect[size];
            }
            return result;
        }
    };
}
