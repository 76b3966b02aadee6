/*
 * Holds one user's AI-voice opus record, filled by Gson from the JSON keys in the SerializedName
 * annotations or by the setters. Each getter, setter and derived method first checks
 * SwordSwitches.switches3. When that is non-null and SwordProxy reports the call as supported, the
 * proxy's result is returned, or for setters the assignment is skipped, instead of touching the
 * field. getOpusKey, isGenerating and isSynthesisSuccess derive their answers from the stored ids
 * and synthesis status.
 */
package com.zaltatro.android.app.player.aichangvoice;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserAIKOpusEntity implements PtcBaseEntity {
    @SerializedName("aik_songid")
    private long aikSongId;
    @SerializedName("duration")
    private long duration;
    @SerializedName("hash")
    private String hash;
    @SerializedName("mixsongid")
    private long mixId;
    @SerializedName("opus_mixsongid")
    private long opusMixId;
    @SerializedName("userid")
    private long userId;
    @SerializedName("voice_id")
    private long voiceId;
    // 合成状态 -1: 暂无合成 0、1:合成中 2:成功
    @SerializedName("synthesis_status")
    private int synthesisStatus = -1;

    public long getAikSongId() {
        if (SwordSwitches.switches3 != null) {
            // The proxied result is cast and unboxed directly, as in every getter here, so a
            // proxied value of the wrong type or null fails at this line instead of falling back
            // to the field.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254940669482525L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return aikSongId;
    }

    public long getDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254962144319514L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return duration;
    }

    public String getHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254957849352217L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hash;
    }

    public long getMixId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254953554384920L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mixId;
    }

    public String getOpusKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255013683927582L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Joins mix id and voice id with an underscore, read through the getters so proxied values
        // are honoured; mixId 123 and voiceId 45 give "123_45", and two records with the same mix
        // and voice share one key.
        return getMixId() + "_" + getVoiceId();
    }

    public long getOpusMixId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254936374515228L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return opusMixId;
    }

    /**
     * The field starts at -1, so an object that no JSON or setter has filled reads as having no
     * synthesis rather than 0, which isGenerating would count as in progress.
     */
    public int getSynthesisStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254966439286811L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return synthesisStatus;
    }

    public long getUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254944964449822L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return userId;
    }

    public long getVoiceId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254949259417119L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return voiceId;
    }

    public boolean isGenerating() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255009388960285L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Statuses 0 and 1 both count as in progress, while -1, 2 and any unlisted code such as 3
        // give false; the getter is called up to twice, so a proxied status is used.
        return getSynthesisStatus() == 0 || getSynthesisStatus() == 1;
    }

    public boolean isSynthesisSuccess() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254970734254108L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike isGenerating this reads the field directly, so a proxied getSynthesisStatus
        // result does not change the answer; only 2 counts as success.
        return synthesisStatus == 2;
    }

    public void setAikSongId(long aikSongId) {
        // When the proxy handles the call the field keeps its old value; the same holds for every
        // setter below.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(aikSongId, this, 254979324188702L).isSupported) {
            return;
        }
        this.aikSongId = aikSongId;
    }

    public void setDuration(long duration) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(duration, this, 255000799025691L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash, this, 254996504058394L).isSupported) {
            return;
        }
        this.hash = hash;
    }

    public void setMixId(long mixId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mixId, this, 254992209091097L).isSupported) {
            return;
        }
        this.mixId = mixId;
    }

    public void setOpusMixId(long opusMixId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(opusMixId, this, 254975029221405L).isSupported) {
            return;
        }
        this.opusMixId = opusMixId;
    }

    public void setSynthesisStatus(int synthesisStatus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(synthesisStatus, this, 255005093992988L).isSupported) {
            return;
        }
        this.synthesisStatus = synthesisStatus;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(userId, this, 254983619155999L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    public void setVoiceId(long voiceId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(voiceId, this, 254987914123800L).isSupported) {
            return;
        }
        this.voiceId = voiceId;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so it shows stored values
        // even when the getters are proxied; an unset hash prints as null inside the quotes.
        return "UserAIKOpusEntity{" +
                "opusMixId=" + opusMixId +
                ", aikSongId=" + aikSongId +
                ", userId=" + userId +
                ", voiceId=" + voiceId +
                ", mixId=" + mixId +
                ", hash='" + hash + '\'' +
                ", duration=" + duration +
                ", synthesisStatus=" + synthesisStatus +
                '}';
    }
}
