/*
 * Reads the background-mode ringtone setting from remote config. parseConfig first checks an
 * on/off switch, then fetches a JSON string from ConfigManager2 and deserializes it with Gson into
 * this class. The switch is read once and cached in a static int, so for the rest of the process
 * later config changes to it are not seen. avatarType is transient, so Gson neither fills nor
 * writes it, and it stays null until a caller sets it after parsing.
 */
package com.zaltatro.ringtone.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.shortvideo.config.SVConfigKeys;

import app.realtime.ConfigManager2;

import java.lang.reflect.Type;

public class PlayerBgModeRingtoneSettingConfig implements INotObfuscateEntity {
    @SerializedName("subType")
    private int subType;
    @SerializedName("img")
    private String img;
    @SerializedName("text")
    private String text;
    @SerializedName("show_close")
    private int showClose;

    private transient AvatarUtils.AvatarType avatarType;

    /**
     * On the first call this reads the switch, defaulting to true when the key is absent, and
     * caches 1 or 0; -1 means not read yet.
     */
    public static boolean isShowAIImg() {
        if (isShowAIImg == -1) {
            isShowAIImg = ConfigManager2.getInstance().getBoolean(SVConfigKeys.listen_otherparam_ai_img_ringtone_setting, true) ? 1 : 0;
        }
        return isShowAIImg == 1;
    }

    private static int isShowAIImg = -1;

    /**
     * Returns null when Gson throws, for example on malformed JSON, and only prints the exception;
     * a null input also gives null.
     */
    public static <T> T parse(String configJson, Type type) {
        try {
            return new Gson().fromJson(configJson, type);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null both when the switch is off and when parsing fails, so callers cannot tell
     * these cases apart.
     */
    public static PlayerBgModeRingtoneSettingConfig parseConfig() {
        if (!isShowAIImg()) {
            return null;
        }
        String playerBgModeRingtoneSettingConfigJson = ConfigManager2.getInstance()
                .getString(SVConfigKeys.listen_otherparam_bg_mode_ringtone_setting);
        PlayerBgModeRingtoneSettingConfig playerBgModeRingtoneSettingConfig = parse(playerBgModeRingtoneSettingConfigJson,
                PlayerBgModeRingtoneSettingConfig.class);
        return playerBgModeRingtoneSettingConfig;
    }


    public AvatarUtils.AvatarType getAvatarType() {
        return avatarType;
    }

    public String getImg() {
        return img;
    }

    public int getSubType() {
        return subType;
    }

    public String getText() {
        return text;
    }

    public void setAvatarType(AvatarUtils.AvatarType avatarType) {
        this.avatarType = avatarType;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only the value 1 shows the close control; 0, any other number, or a missing key (left at 0)
     * hides it.
     */
    public boolean showClose() {
        return showClose == 1;
    }
}
