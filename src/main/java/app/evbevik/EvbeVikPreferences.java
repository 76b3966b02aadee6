package app.evbevik;

import com.zaltatro.common.preferences.CachedSharedPreferences;

import app.user.CommonEnvManager;

/**
 * 长音频的一些偏好设置
 */

public class EvbeVikPreferences extends CachedSharedPreferences {

    private static volatile EvbeVikPreferences instance;

    private EvbeVikPreferences(String name) {
        super(name);
    }

    public static EvbeVikPreferences getInstance() {
        if (instance == null) {
            synchronized (EvbeVikPreferences.class) {
                if (instance == null) {
                    instance = new EvbeVikPreferences("long_audio_preference");
                }
            }
        }

        return instance;
    }

    public boolean isAutoDeleteLocalPlayEnd() {
        // Keys with the user id appended are per user, e.g. user 42 reads ...playend_audio42.
        return getBoolean("long_audio.auto_delete_local_playend_audio" + CommonEnvManager.getUserId(), false);
    }

    public boolean hasPlayedAudiobook() {
        // No user id suffix, so this flag is shared by every user on the device.
        return getBoolean("long_audio.has_play_audiobook", false);
    }

    public boolean isVipEffectExpired() {
        // Once expiry has been seen, the stored status flag keeps this true without reading the
        // time again, even if the expire time later changes.
        if (getBoolean("lbook.vip_effect_expire_status" + CommonEnvManager.getUserId(), false)) {
            return true;
        } else {

            long expireTime = getLong("lbook.vip_effect_expire_time" + CommonEnvManager.getUserId(), 0);
            // 0 means no expire time is stored, which counts as not expired.
            if (expireTime == 0) {
                return false;
            }

            if (System.currentTimeMillis() >= expireTime) {
                putBoolean("lbook.vip_effect_expire_status" + CommonEnvManager.getUserId(), true);
                return true;
            }
        }
        return false;
    }

    public void setHasPlayedAudiobook(boolean hasPlayedAudiobook) {
        putBoolean("long_audio.has_play_audiobook", hasPlayedAudiobook);
    }

    public void setNeedShowShortDialog(boolean need) {
        putBoolean("long_audio.need_show_short_dialog", need);
    }
}
