/*
 * Turns a SoundEffect into a tag that holds a key and a display name, choosing how each is derived
 * from the effect's concrete type. It returns null when no key can be made. Wrapper effects are
 * unwrapped recursively, and a playlist wrapper also records its collection id on the tag.
 * Instances come only from fromSoundEffect, and every tag it builds locally has a non-empty key.
 * When SwordSwitches.switches3 is non-null, SwordProxy may answer each call first.
 */
package com.zaltatro.android.app.eq.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.audio2.QualityTypeCheck;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.soundeffect.AmbientSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.CarSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.EqualizerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.MultiTrackSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SingerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ViperSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoundEffectTag {
    /**
     * Set through setGlobalCollectionId; fromSoundEffect calls that setter for playlist wrappers
     * and leaves the field null for every other effect.
     */
    private String globalCollectionId;
    /**
     * May be null, because several branches copy it straight from the effect's data without any
     * check.
     */
    private String displayName;

    /**
     * 标签的key
     */
    private String key;

    private SoundEffectTag(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    /**
     * addLabel changes only car effects, where it appends a suffix to the display name; wrappers
     * pass it through unchanged.
     */
    public static SoundEffectTag fromSoundEffect(SoundEffect effect, boolean addLabel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(effect, addLabel, null, 241506011580445L);
            if (result.isSupported) {
                return (SoundEffectTag) result.result;
            }
        }
        if (effect == null) {
            return null;
        }
        // The key starts empty, so any branch that cannot derive one, such as a Viper effect with
        // null data or a car with no brand, reaches the null return at the end.
        String key = "";
        String displayName = null;
        if (effect instanceof WrapSoundEffect) {
            // A wrapper takes its tag from the wrapped effect. If that gives no tag, the wrapper
            // gives none either, and recursion handles wrappers nested inside wrappers.
            SoundEffectTag tag = fromSoundEffect(effect.getSoundEffect(), addLabel);
            if (tag == null) {
                return null;
            }
            if (effect instanceof PlaylistSoundEffect) {
                tag.setGlobalCollectionId(((PlaylistSoundEffect) effect).getGlobalCollectionId());
            }
            return tag;
        }
        if (effect instanceof ViperSoundEffect) {
            ViperCurrAttribute data = ((ViperSoundEffect) effect).getData();
            if (data != null) {
                displayName = data.getBaseName();
                // The Viper type picks the key: type 2 uses the display name, type 1 the stored
                // key, and type 3 or any other type the file size as text. Only type 3 may replace
                // displayName, with the non-empty label that QualityTypeCheck returns for that
                // size.
                if (data.getViperType() == 2) {
                    key = data.getDisplayName();
                } else if (data.getViperType() == 1) {
                    key = data.getKey();
                } else if (data.getViperType() == 3) {
                    key = data.getFileSize() + "";
                    String lableName = QualityTypeCheck.checkQuality(key);
                    if (!TextUtils.isEmpty(lableName)) {
                        displayName = lableName;
                    }
                } else {
                    key = data.getFileSize() + "";
                }
            }
        } else if (effect instanceof SingerSoundEffect) {
            key = String.valueOf(((SingerSoundEffect) effect).getData().singerId);
            displayName = ((SingerSoundEffect) effect).getData().singerName;
        } else if (effect instanceof AmbientSoundEffect) {
            // Every ambient scene shares the key "A8". Only the "custom" scene appends a comma and
            // the result of EqManager.joinVirSurroundIds(), giving "A8,<ids>".
            String sceneId = SceneConfig.toSceneId(effect.getEqData());
            key = "A8";
            if ("custom".equals(sceneId)) {
                key += "," + EqManager.joinVirSurroundIds();
            }
            displayName = getSceneName(sceneId);
        } else if (effect instanceof MultiTrackSoundEffect) {
            key = "A13";
            displayName = "多音轨";
        } else if (effect instanceof CarSoundEffect) {
            ViperCarEntity.Model data = ((CarSoundEffect) effect).getData();
            if (data != null && data.getBrand() != null) {
                // The key joins the brand name and the model name with a dash. For example, brand
                // "B" and model "M" give the key "B-M" and, when addLabel is set, the display name
                // "M音效".
                key = data.getBrand().getName() + "-" + data.getName();
                displayName = data.getName() + (addLabel ? "音效" : "");
            }
        } else if (effect instanceof EqualizerSoundEffect) {
            int eqData = ((EqualizerSoundEffect) effect).getData();
            key = EqManager.SpeakerCodes.getBLabel(eqData);
            // Every code above 7 shares one custom-effect name; codes of 7 and below are named by
            // EqManager.getEffectName.
            if (eqData > 7) {
                displayName = "自定义音效";
            } else {
                displayName = EqManager.getEffectName(eqData);
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so a data getter that returns a null key
        // also ends in a null result.
        return TextUtils.isEmpty(key) ? null : new SoundEffectTag(key, displayName);
    }

    @NonNull
    private static String getSceneName(String sceneId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sceneId, null, 241510306547742L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // sceneId must be non-null here, because a switch on a null String throws
        // NullPointerException. Any id other than the two listed falls back to the generic
        // virtual-environment name.
        switch (sceneId) {
            case "holiday5":
                return "春节氛围";
            case "bless":
                return "木鱼祈福";
            default:
                return "虚拟环境";
        }
    }

    public String getDisplayName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 241514601515039L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.displayName;
    }

    public void setGlobalCollectionId(String globalCollectionId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(globalCollectionId, this, 241523191450137L).isSupported) {
            return;
        }
        this.globalCollectionId = globalCollectionId;
    }
}
