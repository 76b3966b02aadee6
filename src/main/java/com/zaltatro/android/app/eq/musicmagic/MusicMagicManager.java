/*
 * Maps string effect keys to handler objects held in one shared manager, and routes enable,
 * disable, level and switch requests to the handler for each key. Static helpers turn a key into a
 * display name, an AI label, a flag or an AudioQuality, and turn an AudioQuality back into a key,
 * without touching any handler state. The constructor registers eight handlers and only then
 * applies per-key types from a remote config string. Each public method first asks SwordProxy when
 * SwordSwitches.switches3 is set. A key with no registered handler makes the per-key instance
 * methods fall back to false, 0, 1 or no action.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.viper.DefaultMagicHandler;
import app.viper.SingleTrackMagicHandler;
import app.viper.SongQualityMagicHandler;
import app.viper.SpeedStretchMagicHandler;
import app.viper.TrackMagicHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicMagicManager
{
    /**
     * Keyed by MagicKey strings and filled only by the constructor. AI, STRETCH, SPEED, SUBWOOFER
     * and INSTRUMENT therefore have no handler, and every per-key instance method treats them as
     * unknown. HashMap keeps no key order.
     */
    private Map<String, IMagicHandler> magicHandlers;

    /**
     * Private, so the only instance is the one MagicManagerHolder builds. SURNAY and FLUTE share
     * the MagicInstrumentFilter type, and VOICES and ACCOMPANIMENT share SingleTrackMagicHandler,
     * but each key gets its own instance built with that key.
     */
    private MusicMagicManager()
    {
        magicHandlers = new HashMap<>();

        magicHandlers.put(MagicKey.CLUB_STYLE, new SongQualityMagicHandler(MagicKey.CLUB_STYLE));
        magicHandlers.put(MagicKey.SURNAY, new MagicInstrumentFilter(MagicKey.SURNAY));
        magicHandlers.put(MagicKey.PIANO, new TrackMagicHandler(MagicKey.PIANO));
        magicHandlers.put(MagicKey.FLUTE, new MagicInstrumentFilter(MagicKey.FLUTE));
        magicHandlers.put(MagicKey.ACCOMPANIMENT, new SingleTrackMagicHandler(MagicKey.ACCOMPANIMENT));
        magicHandlers.put(MagicKey.VOICES, new SingleTrackMagicHandler(MagicKey.VOICES));
        magicHandlers.put(MagicKey.ANCIENT, new DefaultMagicHandler(MagicKey.ANCIENT));
        magicHandlers.put(MagicKey.SPEED_STRETCH, new SpeedStretchMagicHandler(MagicKey.SPEED_STRETCH));

        // Must run after all eight puts because it walks the map entries; a handler put in after
        // this call would not receive its configured type.
        loadHandlerConfig();
    }

    /**
     * Lazy singleton through the holder class: the JVM initializes MagicManagerHolder on the first
     * call, once and thread-safely. That first call builds the manager and reads the config.
     */
    public static MusicMagicManager getInstance()
    {
        if (SwordSwitches.switches3 != null) {
            // When the proxy reports support, its result is returned and the rest of the body is
            // skipped; every public method in this class repeats this check.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 244783071676440L);
            if (result.isSupported) {
                return (MusicMagicManager)result.result;
            }
        }
        return MagicManagerHolder.getInstance();
    }

    /**
     * Builds an "AI"-prefixed label. A null or empty key, or an unknown key, gives "AI音乐",
     * CLUB_STYLE gives "AI·DJ", and SPEED_STRETCH returns its display name with no prefix. For the
     * instrument keys the first character of the display name is dropped, e.g. PIANO: "变钢琴"
     * becomes "钢琴", giving "AI钢琴".
     */
    public static String getAiName(String magicKey)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKey, null, 244877560957982L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        if (TextUtils.isEmpty(magicKey)) {
            return "AI" + "音乐";
        }
        String displayName = "音乐";
        switch (magicKey) {
            case MagicKey.SPEED_STRETCH:
                return MagicName.SPEED_STRETCH;
            case MagicKey.SURNAY:
            case MagicKey.ANCIENT:
            case MagicKey.FLUTE:
            case MagicKey.PIANO:
            case MagicKey.VOICES:
            case MagicKey.ACCOMPANIMENT:
            case MagicKey.INSTRUMENT:
                // getDisplayName has a case for every key listed here, so it returns a non-null
                // string and substring(1) does not throw.
                displayName = getDisplayName(magicKey).substring(1);
                break;
            case MagicKey.CLUB_STYLE:
                displayName = "·" + "DJ";
                break;
            default:
                break;
        }
        return "AI" + displayName;
    }

    /**
     * Returns -1 for a null, empty or unlisted key. SURNAY and FLUTE get their flag from
     * MagicQualityMapper, ACCOMPANIMENT and VOICES share one value, and the other listed keys have
     * fixed constants. The keys accepted here match those accepted by getQuality.
     */
    public static long getMagicFlag(String magicKey)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKey, null, 244890445860377L);
            if (result.isSupported) {
                return (Long)result.result;
            }
        }
        if (TextUtils.isEmpty(magicKey)) {
            return -1;
        }
        switch (magicKey) {
            case MagicKey.CLUB_STYLE:
                return 262144L;
            case MagicKey.SURNAY:
            case MagicKey.FLUTE:
                return MagicQualityMapper.flagForTag(magicKey);
            case MagicKey.PIANO:
                return 65536L;
            case MagicKey.ACCOMPANIMENT:
            case MagicKey.VOICES:
                return 1048576L;
            case MagicKey.ANCIENT:
                return 131072L;
            default:
                return -1;
        }
    }

    // 读取配置，设置各效果的类型
    private void loadHandlerConfig()
    {
        // When the proxy takes the call, every handler keeps the type it was constructed with.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 244787366643737L).isSupported) {
            return;
        }
        // The value is parsed as a JSON object whose names are MagicKey strings and whose values
        // are integer types; a null or empty string leaves every handler untouched.
        String config = ConfigManager2.getInstance().getString(KGConfigKeys.viperMagicVip);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(config);
            Set<Map.Entry<String, IMagicHandler>> entrySet = magicHandlers.entrySet();
            for (Map.Entry<String, IMagicHandler> entry : entrySet) {
                // optInt yields 0 when the name is absent or not numeric. So every registered
                // handler gets a type, and a key left out of a non-empty config has its handler
                // set to 0. Config names with no handler are ignored.
                int magicType = jsonObject.optInt(entry.getKey(), 0);
                entry.getValue().setMagicType(magicType);
            }
        }
        catch (JSONException e)
        {
            // Only the JSONObject constructor can throw here, so on malformed text no handler is
            // changed; the error is printed and construction carries on.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null, empty or unknown key, including AI. Unlike getAiName it also names
     * STRETCH, SPEED and SUBWOOFER, which have no handler.
     */
    public static String getDisplayName(String magicKey)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKey, null, 244873265990685L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        if (TextUtils.isEmpty(magicKey)) {
            return null;
        }
        switch (magicKey) {
            case MagicKey.STRETCH:
                return MagicName.STRETCH;
            case MagicKey.SPEED:
                return MagicName.SPEED;
            case MagicKey.SUBWOOFER:
                return MagicName.SUBWOOFER;
            case MagicKey.CLUB_STYLE:
                return MagicName.CLUB_STYLE;
            case MagicKey.SURNAY:
                return MagicName.SURNAY;
            case MagicKey.FLUTE:
                return MagicName.FLUTE;
            case MagicKey.INSTRUMENT:
                return MagicName.INSTRUMENT;
            case MagicKey.PIANO:
                return MagicName.PIANO;
            case MagicKey.ACCOMPANIMENT:
                return MagicName.ACCOMPANIMENT;
            case MagicKey.VOICES:
                return MagicName.VOICES;
            case MagicKey.ANCIENT:
                return MagicName.ANCIENT;
            case MagicKey.SPEED_STRETCH:
                return MagicName.SPEED_STRETCH;
            default:
                return null;
        }
    }

    /**
     * Covers the same keys as getMagicFlag and returns null wherever that returns -1.
     * ACCOMPANIMENT and VOICES share one quality.
     */
    public static AudioQuality getQuality(String magicKey)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKey, null, 244881855925279L);
            if (result.isSupported) {
                return (AudioQuality)result.result;
            }
        }
        if (TextUtils.isEmpty(magicKey)) {
            return null;
        }
        switch (magicKey) {
            case MagicKey.CLUB_STYLE:
                return AudioQuality.QUALITY_MAGIC_DJ;
            case MagicKey.SURNAY:
            case MagicKey.FLUTE:
                return MagicQualityMapper.qualityForTag(magicKey);
            case MagicKey.PIANO:
                return AudioQuality.QUALITY_MAGIC_PIANO;
            case MagicKey.ACCOMPANIMENT:
            case MagicKey.VOICES:
                return AudioQuality.QUALITY_MAGIC_ACAPPELLA;
            case MagicKey.ANCIENT:
                return AudioQuality.QUALITY_MAGIC_ANCIENT;
            default:
                return null;
        }
    }

    /**
     * Only a partial reverse of getQuality: QUALITY_MAGIC_ACAPPELLA and every unlisted quality
     * give null, so getMagicKey(getQuality(VOICES)) is null, and both SAXOPHONE and GUITAR map to
     * SUBWOOFER. A null argument throws NullPointerException at the enum switch.
     */
    public static String getMagicKey(AudioQuality audioQuality)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(audioQuality, null, 244886150893080L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        switch (audioQuality) {
            default:
                return null;
            case QUALITY_MAGIC_DJ:
                return MagicKey.CLUB_STYLE;
            case QUALITY_MAGIC_SURNAY:
                return MagicKey.SURNAY;
            case QUALITY_MAGIC_SUBWOOFER:
                return MagicKey.FLUTE;
            case QUALITY_MAGIC_SAXOPHONE:
                return MagicKey.SUBWOOFER;
            case QUALITY_MAGIC_GUITAR:
                return MagicKey.SUBWOOFER;
            case QUALITY_MAGIC_PIANO:
                return MagicKey.PIANO;
            case QUALITY_MAGIC_ANCIENT:
                return MagicKey.ANCIENT;
        }
    }

    /**
     * A key with no handler, including null, which HashMap looks up without error, gives false.
     */
    public boolean isEnabled(String magicKey)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKey, this, 244804546512925L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        IMagicHandler magicHandler = magicHandlers.get(magicKey);

        if (null != magicHandler) {
            return magicHandler.isEnabled();
        }
        return false;
    }

    /**
     * Applies the level through inheritFrom with a null source handler. It returns true whenever
     * the key has a handler, whatever the level, and false otherwise.
     */
    public boolean setMagicLevel(String magicKey, @IntRange(from = Integer.MIN_VALUE) int magicLevel)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(magicKey, magicLevel, this, 244800251545628L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        IMagicHandler magicHandler = magicHandlers.get(magicKey);
        if (magicHandler == null) {
            return false;
        }
        magicHandler.inheritFrom(null, magicLevel);
        return true;
    }

    /**
     * Unlike enable, this does not check isEffectActive, so every call reaches the handler.
     */
    public void disable(String magicKey)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(magicKey, this, 244817431415320L).isSupported) {
            return;
        }
        IMagicHandler magicHandler = magicHandlers.get(magicKey);
        if (magicHandler == null) {
            return;
        }
        magicHandler.disable();
    }

    /**
     * The isEffectActive guard makes enabling an already active effect do nothing.
     */
    public void enable(String magicKey)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(magicKey, this, 244813136447519L).isSupported) {
            return;
        }
        IMagicHandler magicHandler = magicHandlers.get(magicKey);
        if (magicHandler != null && !magicHandler.isEffectActive()) {
            magicHandler.enable();
        }
    }

    /**
     * Turns off the disableKey effect, if it is active, before turning on the enableKey effect.
     * E.g. switchMagic("piano", "voice") disables the voice handler when active, then enables the
     * piano handler when inactive. Two null keys count as equal and return early.
     */
    public void switchMagic(String enableKey, String disableKey)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(enableKey, disableKey, this, 244808841480222L).isSupported) {
            return;
        }
        PlayerLogger.logSimple("player_viper", "enable key " + enableKey + " preKey " + disableKey);
        // Switching a key to itself does nothing, except for SPEED_STRETCH, which falls through to
        // the branch below.
        if (TextUtils.equals(enableKey, disableKey) && !TextUtils.equals(enableKey, MagicKey.SPEED_STRETCH)) {
            return;
        }
        // 特殊处理，变速变调未存在disableKey不能关闭效果
        if (MagicKey.SPEED_STRETCH.equals(enableKey) && MagicKey.SPEED_STRETCH.equals(disableKey)) {
            // Calls enable without the isEffectActive guard used below, so it runs on every
            // SPEED_STRETCH-to-itself switch.
            IMagicHandler magicHandler = magicHandlers.get(enableKey);
            if (magicHandler != null) {
                magicHandler.enable();
            }
            return;
        }
        // A null or unknown key yields no handler, and that half of the switch is skipped.
        IMagicHandler preHandler = magicHandlers.get(disableKey);
        if (preHandler != null && preHandler.isEffectActive()) {
            preHandler.disable();
        }
        IMagicHandler enableHandler = magicHandlers.get(enableKey);
        if (enableHandler != null && !enableHandler.isEffectActive()) {
            enableHandler.enable();
        }
    }

    /**
     * Returns a fresh array of the eight registered keys in HashMap order, which is not fixed.
     */
    public String[] getMagicKeys()
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244821726382617L);
            if (result.isSupported) {
                return (String[])result.result;
            }
        }
        return magicHandlers.keySet().toArray(new String[0]);
    }

    /**
     * Returns the handler's magic type, which loadHandlerConfig sets (0 for a key absent from a
     * non-empty config). The 1 comes back only when the key has no handler.
     */
    public int getDefaultLevel(String magicKey)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKey, this, 244838906251805L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        IMagicHandler handler = magicHandlers.get(magicKey);
        if (handler != null) {
            return handler.getMagicType();
        }
        return 1;
    }

    /**
     * 0 for a key with no handler; otherwise the handler's own value.
     */
    public int getMagicVipType(String magicKey)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKey, this, 244834611284508L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        IMagicHandler handler = magicHandlers.get(magicKey);
        if (handler != null) {
            return handler.getVipType();
        }
        return 0;
    }

    /**
     * false for a key with no handler.
     */
    public boolean isPlaying(String magicKey)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKey, this, 244830316317211L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        IMagicHandler handler = magicHandlers.get(magicKey);
        if (handler == null) {
            return false;
        }
        return handler.isPlaying();
    }

    /**
     * Null or empty input gives false rather than an empty-set true. Otherwise the loop stops at
     * the first key that has no handler or whose handler reports no support, e.g. {"piano",
     * "speed"} is false because SPEED has no handler.
     */
    public boolean isAllSupported(String[] magicKeys)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(magicKeys, this, 244826021349914L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        if (magicKeys == null || magicKeys.length == 0) {
            return false;
        }
        for (String key : magicKeys) {
            IMagicHandler handler = magicHandlers.get(key);
            if (handler == null) {
                return false;
            }
            if (!handler.isSupport()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as switchMagicWithDuration with duration 0, so the answer comes from isConflictWith.
     */
    public boolean switchMagicLevel(String target, String current,
                                    @IntRange(from = Integer.MIN_VALUE) int targetLevel)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(target, current, targetLevel, this, 244791661611034L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        return switchMagicWithDuration(target, current, 0, targetLevel);
    }

    /**
     * Needs a handler for target, else false. If current has a handler, it first inherits from the
     * target handler at targetLevel. The result then comes from the target's isSyncedWith for a
     * positive duration, or isConflictWith for zero or less. Either receives the current handler,
     * or null when current is unregistered.
     */
    public boolean switchMagicWithDuration(String target, String current, long duration,
                                           @IntRange(from = Integer.MIN_VALUE) int targetLevel)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(target, current, duration, targetLevel, this, 244795956578331L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        IMagicHandler targetHandler = magicHandlers.get(target);
        if (targetHandler == null) {
            return false;
        }
        IMagicHandler currentHandler = magicHandlers.get(current);
        if (currentHandler != null) {
            currentHandler.inheritFrom(targetHandler, targetLevel);
        }
        if (duration > 0) {
            return targetHandler.isSyncedWith(magicHandlers.get(current), duration);
        }
        return targetHandler.isConflictWith(magicHandlers.get(current));
    }


    /**
     * The static field is built when getInstance first touches this class, giving lazy, once-only
     * construction.
     */
    private static class MagicManagerHolder
    {

        private static final MusicMagicManager instance = new MusicMagicManager();

        static MusicMagicManager getInstance()
        {
            return instance;
        }
    }

    /**
     * Annotation type used only to hold constants; its fields are implicitly public static final
     * Strings shown as effect names.
     */
    public @interface MagicName
    {
        String STRETCH = "变声调";
        String SPEED = "变速度";
        String SUBWOOFER = "变民乐";
        String CLUB_STYLE = "变DJ";
        String SURNAY = "变唢呐";
        String FLUTE = "变骨笛";
        String INSTRUMENT = "变乐器";
        String PIANO = "变钢琴";
        String VOICES = "纯清唱";
        String ACCOMPANIMENT = "纯伴奏";
        String ANCIENT = "变尤克里里";
        String SPEED_STRETCH = "变速·变调";
    }

    /**
     * Effect identifiers used as map keys, as names in the JSON config and as arguments throughout
     * this class.
     */
    public @interface MagicKey
    {
        String AI = "ai";
        String STRETCH = "stretch";
        String SPEED = "speed";
        String SUBWOOFER = "subwoofer";
        String CLUB_STYLE = "club_style";
        String SURNAY = "surnay";
        String FLUTE = "flute";
        String INSTRUMENT = "instrument";
        String PIANO = "piano";
        String VOICES = "voice";
        String ACCOMPANIMENT = "accompaniment";
        String ANCIENT = "ancient";
        String SPEED_STRETCH = "speed_stretch";
    }
}
