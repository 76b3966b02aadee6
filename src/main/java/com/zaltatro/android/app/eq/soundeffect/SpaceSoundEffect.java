/*
 * Space sound effect that acts only once the superclass enable leaves it on. It zeroes the EQ
 * bands, turns on background parameter updates and setEffectEnabled7, rebuilds the speaker layout
 * around the current orientation, then starts orientation tracking. setSpaceSetting removes every
 * speaker the player already reports before adding a seven- or eleven-speaker layout, chosen by a
 * remote config flag. disable turns those player switches off and stops tracking, and
 * synConfigToLocal stores this effect's selection value in preferences.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.SpaceOrientationManager;
import com.zaltatro.android.app.eq.entity.ARSpeakerLayoutFactory;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;

import app.realtime.ConfigManager2;
import app.context2.AppState;

import java.util.List;

import org.json.JSONObject;

public class SpaceSoundEffect extends ViperSoundEffect {

    private static final String TAG = "SpaceSoundEffect";

    public SpaceSoundEffect(JSONObject obj) {
        super(obj);
    }

    public SpaceSoundEffect(ViperCurrAttribute current) {
        super(current);
    }

    public SpaceSoundEffect(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void enable(boolean byUser) {
        super.enable(byUser);
        // If the superclass step refused the effect, no player settings are touched.
        if (!isEnable) {
            return;
        }
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }

        // Order matters here: EQ values and player switches are set before the speaker layout.
        // Tracking starts only after the layout is built from the orientation read inside
        // setSpaceSetting.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        playerManager.autoSetEffectParamInBackground(true);
        playerManager.setEffectEnabled7(true);
        setSpaceSetting();
        SpaceOrientationManager.getInstance().start(AppState.getContext());
    }

    private void setSpaceSetting() {
        // Remote flag that defaults to true when unset. true selects 180 as the last level
        // argument and seven speakers; false selects 200 and eleven speakers.
        boolean isPerformance = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.viperSpacePerformance, true);
        if (isPerformance) {
            playerManager.setEffectLevels(0.0F, 0.0F, 0.0F, 180);
        } else {
            playerManager.setEffectLevels(0.0F, 0.0F, 0.0F, 200);
        }
        // Reset step: the player's current speakers are decoded from its extra bytes and removed
        // by id. For example, speakers with ids 3 and 5 give removeIds {3, 5}; if none are
        // reported, nothing is removed.
        byte[] extraBytes = playerManager.getEffectExtra();
        List<ViperAREffect.SpeakElement> speakerElementList = ViperAREffect.bytesToSpeakElementList(extraBytes);
        if (speakerElementList != null && !speakerElementList.isEmpty()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "setSpaceSetting: remove speakers count=" + speakerElementList.size());
            }
            int[] removeIds = new int[speakerElementList.size()];
            for (int i = 0; i < speakerElementList.size(); i++) {
                removeIds[i] = speakerElementList.get(i).id;
            }
            playerManager.setEffectLevels(removeIds);
        }

        // The new layout is placed relative to the orientation at this moment; later changes are
        // not applied here.
        float spaceOrientation = SpaceOrientationManager.getInstance().getSpaceOrientation();
        ViperAREffect.SpeakerObject[] speakerObjectList = isPerformance
                ? ARSpeakerLayoutFactory.createSevenSpeakers(spaceOrientation)
                : ARSpeakerLayoutFactory.createElevenSpeakers(spaceOrientation);
        byte[] addBytes = ViperAREffect.speakerObjectsSerialize(speakerObjectList);
        // The player returns ids for the added speakers; they are only logged.
        int[] addSpeakerIds = playerManager.analyzeEffectData(addBytes);
        if (addSpeakerIds != null && DebugLog.anyLogEnabled) {
            String ids = String.valueOf(addSpeakerIds[0]);
            for (int i = 1; i < addSpeakerIds.length; i++) {
                ids += ", " + String.valueOf(addSpeakerIds[i]);
            }
            DebugLog.logDebugPair(TAG, "setSpaceSetting: add speakerIds=" + ids);
        }
    }

    @Override
    public void disable(boolean byUser) {
        super.disable(byUser);
        // The superclass disable runs before this check, so it happens even when the manager is
        // missing.
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        playerManager.autoSetEffectParamInBackground(false);
        playerManager.setEffectEnabled7(false);
        SpaceOrientationManager.getInstance().stop();
    }

    @Override
    public void synConfigToLocal(boolean podCastMode) {
        super.synConfigToLocal(podCastMode);
        // Runs after the superclass step, so this selection value is the one stored last.
        DefaultPrefs.getInstance().setViperEqSelect(-15);
    }

    /**
     * Required Parcelable factory; it rebuilds the effect through the Parcel constructor.
     */
    public static final Creator<SpaceSoundEffect> CREATOR = new Creator<SpaceSoundEffect>() {
        @Override
        public SpaceSoundEffect createFromParcel(Parcel source) {
            return new SpaceSoundEffect(source);
        }

        @Override
        public SpaceSoundEffect[] newArray(int size) {
            return new SpaceSoundEffect[size];
        }
    };
}
