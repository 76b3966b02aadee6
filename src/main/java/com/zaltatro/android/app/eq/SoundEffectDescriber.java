/*
 * Builds a text label for the sound effect the playback service currently has applied, using a
 * different format for each kind of effect. getEffectDescription does the work: it unwraps a
 * playlist wrapper, builds a main part and a suffix from the effect's id or type and its attached
 * data, then places a playlist marker between them. getCurrentEffectName, getDisplayText and
 * getEffectStatus are thin entry points over it. getSpatialText, getDistanceText and getSpeedText
 * turn the spatial setting into the suffix used for the A16 effect.
 */
package com.zaltatro.android.app.eq;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.entity.BlessPreset;
import com.zaltatro.android.app.eq.entity.SceneConfig;
import com.zaltatro.android.app.eq.entity.ViperCarEntity;
import com.zaltatro.android.app.eq.entity.ViperCommuOfficialEff;
import com.zaltatro.android.app.eq.entity.ViperCommunityEffect;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.android.app.eq.soundeffect.BlackDiamondSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.CarSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.Spatial3DEffect;
import com.zaltatro.android.app.eq.soundeffect.Stereo3DSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.VPFIRSSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.user.CommonEnvManager;

import java.util.List;

/**
 * 根据当前音效获取描述文字
 */
public class SoundEffectDescriber {

    /**
     * @param hasPlaylist 是否支持歌单音效
     * @param isCommuWhole 是否是社区音效的完整描述
     * @return 音效描述
     */
    public static String getEffectDescription(boolean hasPlaylist, boolean isCommuWhole) {
        // Returns an empty string when no effect is set, so callers can check the result for
        // emptiness instead of null.
        WrapSoundEffect wrapSoundEffect = PlaybackServiceUtil.getSoundEffect();
        if (wrapSoundEffect == null || wrapSoundEffect.getSoundEffect() == null) {
            return "";
        }
        SoundEffect soundEffect = wrapSoundEffect.getSoundEffect();
        boolean isPlaylist = false;
        // A playlist effect wraps the real one. When the caller does not accept playlist effects
        // the whole label is empty; otherwise the inner effect is described and the flag later
        // adds the playlist marker.
        if (soundEffect instanceof PlaylistSoundEffect) {
            if (!hasPlaylist) {
                return "";
            } else {
                soundEffect = ((PlaylistSoundEffect) soundEffect).getSoundEffect();
                isPlaylist = true;
            }
        }
        // strA collects the main label and strB a suffix placed after the playlist marker, e.g. an
        // A1 effect with speaker file f under a playlist gives "A1#歌单音效#f".
        String strA = "";
        String strB = "";
        if (soundEffect.getEqId().equals("A8")) {
            strA = strA + "A8";
            String sceneId = SceneConfig.getCurrentSceneId(false);
            // The A8 branch picks its details by scene id: custom scenes append the joined
            // surround ids, bless scenes the manual or automatic mode and the selected item name,
            // and any other scene its display name plus element names.
            if ("custom".equals(sceneId)) {
                strA = strA + "," + EqManager.joinVirSurroundIds();
                strB = "";
            } else if ("bless".equals(sceneId)) {
                SceneConfig sceneConfig = VirSurroundRepository.getInstance().loadScene(sceneId, false);
                if (sceneConfig instanceof BlessPreset) {
                    BlessPreset blessPreset = (BlessPreset) sceneConfig;
                    boolean isManual = blessPreset.isManualEnabled(isPlaylist);
                    if (blessPreset.getSelectedItem() != null) {
                        strA = strA + "," + (isManual ? "木鱼手动" : "木鱼自动") + "," + blessPreset.getSelectedItem().name;
                    }
                }
            } else {
                // Element names are joined with dashes, so names [x, y, z] in scene s yield
                // "A8,<display name of s>,x-y-z"; an empty list leaves a trailing comma.
                List<String> names = VirSurroundRepository.getInstance().loadScene(sceneId, false).getElementNames();
                String list = names.isEmpty() ? "" : names.get(0);
                for (int i = 1; i < names.size(); i++) {
                    list += "-" + names.get(i);
                }
                strA = strA + "," + SceneConfig.getDisplayName(sceneId) + "," + list;
                strB = "";
            }
        } else if (soundEffect.getEqType() == 6) {
            // Types 6 and 7 are both cast to VPFIRSSoundEffect. Type 6 is labelled with the
            // official effect's file size. Type 7 uses the community effect's display name, adding
            // "#" and its base name only when the full description is requested.
            ViperCurrAttribute data = ((VPFIRSSoundEffect) soundEffect).getData();
            if (data instanceof ViperCommuOfficialEff) {
                ViperCommuOfficialEff off = (ViperCommuOfficialEff) data;
                strA += off.getFileSize();
            }
        } else if (soundEffect.getEqType() == 7) {
            VPFIRSSoundEffect fir = (VPFIRSSoundEffect) soundEffect;
            ViperCurrAttribute data = fir.getData();
            if (data instanceof ViperCommunityEffect) {
                ViperCommunityEffect com = (ViperCommunityEffect) data;
                strA += com.getDisplayName();
                if (isCommuWhole) {
                    strA += "#" + com.getBaseName();
                }
            }
        } else if (soundEffect.getEqType() == 3) {
            CarSoundEffect carEffect = (CarSoundEffect) soundEffect;
            ViperCarEntity.Model model = carEffect.getData();
            // For type 3 the label is brand name, dash, model name, and it stays empty when no
            // model or brand is attached; this replaces strA rather than appending to it.
            if (model != null && model.getBrand() != null) {
                strA = model.getBrand().getName() + "-" + model.getName();
            }
        } else if (soundEffect.getEqId().equals("A1")
                && soundEffect instanceof Stereo3DSoundEffect) {
            strA += soundEffect.getEqId();
            String speakVpfFile = ((Stereo3DSoundEffect) soundEffect).getSpeakVpfFile();
            // An empty speaker file leaves no suffix, so the label is just "A1".
            if (!TextUtils.isEmpty(speakVpfFile)) {
                strB = "#" + speakVpfFile;
            } else {
                strB = "";
            }
        } else if (soundEffect.getEqId().equals("A16") && soundEffect instanceof Spatial3DEffect) {
            strA += soundEffect.getEqId();
            strB = "#" + getSpatialText();
        } else {
            strA += soundEffect.getEqId();
        }
        // 黑钻免费权益
        if (!isPlaylist && soundEffect instanceof BlackDiamondSoundEffect
                && !soundEffect.canUse() && FeeForeServerUtils.isSongLimited("A14", 1)) {
            strA += "_free";
        }
        return strA + (isPlaylist ? "#歌单音效" : "") + strB;
    }

    /**
     * 仅获取音效名称，不包括社区音效的完整描述
     */
    public static String getCurrentEffectName(boolean isPlaylist) {
        // The argument is passed as hasPlaylist, so true means playlist effects are described
        // rather than blanked.
        return getEffectDescription(isPlaylist, false);
    }

    /**
     * 获取显示文本
     */
    public static String getDisplayText() {
        // In healing effect mode the label is built from the EQ title and the account, with "0" in
        // place of an empty account. Otherwise the full description is used, including playlist
        // effects and the community base name.
        if (CommonEnvManager.isHaEffectEnabled()) {
            String eqTitle = SoundEffectConfig.Companion.getEqTitle();
            String phone = CommonEnvManager.getUnicomAccount();
            return "疗愈-" + (TextUtils.isEmpty(phone) ? "0" : phone) + "," + eqTitle;
        } else {
            return getEffectDescription(true, true);
        }
    }

    public static Pair<Boolean, String> getEffectStatus() {
        // With no effect, the flag comes from the remote counting state and the text is null. With
        // an effect, the flag is true and the text is the name with playlist effects included.
        WrapSoundEffect wrapSoundEffect = PlaybackServiceUtil.getSoundEffect();
        if (wrapSoundEffect == null || wrapSoundEffect.getSoundEffect() == null) {
            return new Pair<>(PlaybackServiceUtil.isRemoteCounting(), null);
        }
        return new Pair<>(true, SoundEffectDescriber.getCurrentEffectName(true));
    }

    public static String getSpatialText() {
        // The low strategy check takes precedence over the stored setting. Mode 2 shows the
        // distance level; every other mode shows the sphere speed.
        if (ViperEffectUtils.isLowStrategy()) {
            return "降级策略";
        }
        int setting = Spatial3DEffect.getSetting();
        if (Spatial3DEffect.getMode(setting) == 2) {
            String strA = "声场距离,";
            strA += getDistanceText(Spatial3DEffect.getDistance(setting));
            return strA;
        } else {
            String strA = "球形环绕,";
            strA += getSpeedText(Spatial3DEffect.getSpeed(setting));
            return strA;
        }
    }

    @NonNull
    public static String getDistanceText(@Spatial3DEffect.Distance int distance) {
        // Levels 0 to 4 run from near to far; any value outside that range falls back to the
        // middle label.
        switch (distance) {
            case 0:
                return "近";
            case 1:
                return "较近";
            case 2:
                return "中";
            case 3:
                return "较远";
            case 4:
                return "远";
            default:
                return "中";
        }
    }

    @NonNull
    public static String getSpeedText(@Spatial3DEffect.Speed int speed) {
        // Levels 0 to 4 map to 0.5x, 0.8x, normal, 1.2x and 1.5x; anything else reads as normal.
        switch (speed) {
            case 0:
                return "0.5x";
            case 1:
                return "0.8x";
            case 2:
                return "正常";
            case 3:
                return "1.2x";
            case 4:
                return "1.5x";
        }
        return "正常";
    }
}
