/*
 * Models a user's own AI voice as Gson reads it from JSON, adding a name, voice type, training
 * state, hash, mix mode, sex and a list of sung works to the fields of AIVoiceEntity. Each
 * accessor first consults SwordProxy when SwordSwitches.switches1 is set, and returns the proxy's
 * result if the proxy reports isSupported; otherwise it uses the field. The status checks build on
 * each other: isVoiceValid is true exactly when neither isGenerateFailed nor isGenerating is true.
 * voiceOpusExist scans the works list for one matching mix id.
 */
package com.zaltatro.android.app.player.aichangevoice;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.player.aichangvoice.AIVoiceEntity;
import com.zaltatro.android.app.player.aichangvoice.UserAIKOpusEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class UserAIVoiceEntity extends AIVoiceEntity {

    /**
     * Mix-mode names; no method in this class compares mixMode against them.
     */
    public static String MIX_MODE_FAST = "fast";
    public static String MIX_MODE_POWER = "power";
    public static String MIX_MODE_BRIGHT = "bright";
    public static String MIX_MODE_MAGNETIC = "magnetic";
    @SerializedName("name")
    public String userAiVoiceName;
    @SerializedName("voice_type")
    private int voiceType;
    @SerializedName("train_task_status")
    private int trainTaskStatus;
    @SerializedName("train_status")
    private int trainStatus;
    @SerializedName("npy_to_json_hash")
    private String hash;
    @SerializedName("mix_mode")
    private String mixMode;
    private List<UserAIKOpusEntity> opusList;
    @SerializedName("sex")
    private int sex;

    public String getHash() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95936685920264L);
            // A handled proxy call replaces the field value entirely; every accessor below repeats
            // this pattern.
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hash;
    }

    public void setHash(String hash) {
        // A handled proxy call skips the assignment, so hash keeps its previous value.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hash, this, 95940980887561L).isSupported) {
            return;
        }
        this.hash = hash;
    }

    public List<UserAIKOpusEntity> getOpusList() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95958160756749L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return opusList;
    }

    public void setOpusList(List<UserAIKOpusEntity> opusList) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(opusList, this, 95962455724046L).isSupported) {
            return;
        }
        this.opusList = opusList;
    }

    public int getSex() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95928095985166L);
            if (result.isSupported) {
                // The proxy result is unboxed, so a handled call must return a non-null Integer.
                return (Integer) result.result;
            }
        }
        return sex;
    }

    public String getMixMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95923801017869L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mixMode;
    }

    public int getTrainStatus() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95919506050572L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return trainStatus;
    }

    public String getUserAiVoiceName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95915211083275L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return userAiVoiceName;
    }

    public int getVoiceType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95932390952463L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return voiceType;
    }

    /**
     * 是否合成失败
     */
    public boolean isGenerateFailed() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95949570822155L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Failed means trainStatus is 0 and task status is 0 or 3. For example, trainStatus 0 with
        // trainTaskStatus 3 gives true, while trainStatus 1 gives false whatever the task status.
        if (trainStatus == 0 && (trainTaskStatus == 0 || trainTaskStatus == 3)) {
            return true;
        }
        return false;
    }

    /**
     * 是否合成中
     */
    public boolean isGenerating() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95945275854858L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only task status 1 counts as in progress, and only while trainStatus is 0.
        if (trainStatus == 0 && trainTaskStatus == 1) {
            return true;
        }
        return false;
    }

    /**
     * 是否生成成功
     */
    public boolean isVoiceValid() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 95953865789452L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True whenever neither state holds. For example, trainStatus 0 with task status 2 is
        // neither failed nor generating, so it gives true; any nonzero trainStatus also gives
        // true.
        return !isGenerateFailed() && !isGenerating();
    }

    /**
     * 用户唱的作品是否合成了
     */
    public boolean voiceOpusExist(long mixId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 95966750691343L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses getOpusList rather than the field, so a proxied list is honoured; a null or empty
        // list gives false.
        if (getOpusList() != null && getOpusList().size() > 0) {
            for (UserAIKOpusEntity entity : getOpusList()) {
                // A work counts only if it both matches mixId and reports isSynthesisSuccess; the
                // first such work returns true.
                if (entity.getMixId() == mixId && entity.isSynthesisSuccess()) {
                    return true;
                }
            }
        }
        return false;
    }
}
