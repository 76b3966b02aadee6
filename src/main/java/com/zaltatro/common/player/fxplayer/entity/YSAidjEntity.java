/*
 * Holds one playback item's data as a mutable bean that implements PtcBaseEntity. The constructor
 * sets only mixId, and getters and setters read and write the remaining fields, which start at
 * Java defaults (0, false or null). Every accessor first checks SwordSwitches.switches5. When it
 * is non-null, the call is handed to SwordProxy with the instance and a fixed long key, and a
 * result flagged isSupported replaces the normal field read or write. Equality depends only on
 * mixId, while toString prints every field straight from storage and never goes through the proxy.
 */
package com.zaltatro.common.player.fxplayer.entity;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.annotation.DontCheck;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@SuppressWarnings("UnusedDeclaration")
public class YSAidjEntity implements PtcBaseEntity {

    private long aiMusicId;
    /**
     * The only identity key: equals compares this field alone, and it is the one field the
     * constructor assigns.
     */
    private long mixId;
    private String aiMusicUrl;
    private String aiMusicPath;
    private boolean songBeforePlay; // 歌曲前播放/歌曲后播放
    // 播放类型
    private String type;
    // 总时长
    private long audioDuration;
    // 实际播放时长
    private long audioPlayDuration;
    /**
     * Kept as an int, not a boolean. setIsFullPlay carries a lint range starting at 0, so a
     * literal negative argument is flagged at the call site, but nothing at runtime rejects one.
     */
    private int isFullPlay;
    private boolean needContinue;
    private String textId;
    private String childrenType;
    private int location;//播放歌曲位置
    private String songName;
    private String requestId;
    private int voiceType;
    private String vipsong;
    private String rankld;
    private String songRankld;
    private int rqType;
    private long changeLastAiStarId;
    private String apmSession;
    private String lrcText;

    /**
     * Only mixId is set here, so a new instance reports 0 for numeric fields, false for booleans
     * and null for strings until setters run. The IntRange annotation only lets lint flag constant
     * arguments below Integer.MIN_VALUE; it performs no runtime check.
     */
    public YSAidjEntity(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        this.mixId = mixId;
    }

    // 只按 mixId 判断是否相同
    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so equals(null) returns false before any cast. Instances
        // of any subclass also pass this test and are compared by mixId alone.
        if (!(obj instanceof YSAidjEntity)) {
            return false;
        }
        YSAidjEntity entity = (YSAidjEntity) obj;
        // Reads mixId directly on both sides instead of calling getMixId, so a proxied getMixId
        // answer never affects equality. Example: two entities built with mixId 7 but holding
        // different song names and URLs are equal.
        return mixId == entity.mixId;
    }

    /**
     * Pattern shared by every getter: when SwordSwitches.switches5 is non-null,
     * SwordProxy.proxy0Arg is called with this instance and a per-method long key. If the result
     * reports isSupported, its payload is returned instead of the field. Here the payload is cast
     * to Long and unboxed, so a null payload throws NullPointerException and a non-Long payload
     * throws ClassCastException.
     */
    public long getAiMusicId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468971774861358L);
            // When isSupported is false, control falls through to the stored field, exactly as
            // when switches5 is null.
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return aiMusicId;
    }

    public String getAiMusicPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468988954731050L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return aiMusicPath;
    }

    public String getAiMusicUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468980364796456L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return aiMusicUrl;
    }

    public String getApmSession() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469092033947690L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return apmSession;
    }

    public long getAudioDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469014724535336L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return audioDuration;
    }

    /**
     * Stored independently of audioDuration; nothing in this class keeps the played length at or
     * below the total.
     */
    public long getAudioPlayDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469066264143404L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return audioPlayDuration;
    }

    public long getChangeLastAiStarId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468911645318696L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return changeLastAiStarId;
    }

    public String getChildrenType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469031904404524L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return childrenType;
    }

    /**
     * Same proxy check, but the payload is cast to Integer and unboxed to int, so a Long payload
     * here fails the cast.
     */
    public int getIsFullPlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469074854077998L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return isFullPlay;
    }

    public int getLocation() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469040494339118L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return location;
    }

    public String getLrcText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468903055383598L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return lrcText;
    }

    /**
     * The value returned here can differ from the stored mixId when the proxy answers. equals and
     * toString still use the stored field, so they can disagree with this getter.
     */
    public long getMixId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469049084274216L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mixId;
    }

    public String getRankld() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468946005057576L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return rankld;
    }

    public String getRequestId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469057674208810L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return requestId;
    }

    public int getRqType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468920235253290L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rqType;
    }

    public String getSongName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468967479894061L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songName;
    }

    public String getSongRankld() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468954594992170L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songRankld;
    }

    public String getTextId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469083444013096L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return textId;
    }

    public String getType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469006134600238L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return type;
    }

    public String getVipsong() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468937415122478L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return vipsong;
    }

    public int getVoiceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468928825187884L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return voiceType;
    }

    /**
     * The Boolean payload is unboxed the same way, so a null payload throws NullPointerException
     * instead of yielding false.
     */
    public boolean isNeedContinue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469023314469930L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return needContinue;
    }

    public boolean isSongBeforePlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 468997544665644L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return songBeforePlay;
    }

    /**
     * Pattern shared by every setter: with switches5 non-null, proxy1Arg receives the new value,
     * this instance and a per-method key. An isSupported result returns early, and the field keeps
     * its previous value.
     */
    public void setAiMusicId(@IntRange(from = Integer.MIN_VALUE) long aiMusicId) {
        // The && short-circuits, so proxy1Arg runs only when switches5 is non-null; with a null
        // switch the assignment below always happens.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(aiMusicId, this, 468976069828655L).isSupported) {
            return;
        }
        this.aiMusicId = aiMusicId;
    }

    public void setAiMusicPath(String aiMusicPath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(aiMusicPath, this, 468993249698347L).isSupported) {
            return;
        }
        this.aiMusicPath = aiMusicPath;
    }

    public void setAiMusicUrl(String aiMusicUrl) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(aiMusicUrl, this, 468984659763753L).isSupported) {
            return;
        }
        this.aiMusicUrl = aiMusicUrl;
    }

    public void setApmSession(String apmSession) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(apmSession, this, 469096328914987L).isSupported) {
            return;
        }
        this.apmSession = apmSession;
    }

    /**
     * This bound admits negative totals, unlike the from-0 bound on setAudioPlayDuration.
     */
    public void setAudioDuration(@IntRange(from = Integer.MIN_VALUE) long audioDuration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(audioDuration, this, 469019019502633L).isSupported) {
            return;
        }
        this.audioDuration = audioDuration;
    }

    /**
     * The lower bound of 0 is only a lint check on constant arguments. A negative value computed
     * at runtime is still stored, provided the proxy does not claim the call.
     */
    public void setAudioPlayDuration(@IntRange(from = 0) long audioPlayDuration) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(audioPlayDuration, this, 469070559110701L).isSupported) {
            return;
        }
        this.audioPlayDuration = audioPlayDuration;
    }

    public void setChangeLastAiStarId(@IntRange(from = Integer.MIN_VALUE) long changeLastAiStarId) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(changeLastAiStarId, this, 468915940285993L).isSupported) {
            return;
        }
        this.changeLastAiStarId = changeLastAiStarId;
    }

    public void setChildrenType(String childrenType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(childrenType, this, 469036199371821L).isSupported) {
            return;
        }
        this.childrenType = childrenType;
    }

    /**
     * Any int reaches the field at runtime. The from-0 range only lets lint flag literal negatives
     * at call sites.
     */
    public void setIsFullPlay(@IntRange(from = 0) int isFullPlay) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isFullPlay, this, 469079149045295L).isSupported) {
            return;
        }
        this.isFullPlay = isFullPlay;
    }

    public void setLocation(@DontCheck int location) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(location, this, 469044789306415L).isSupported) {
            return;
        }
        this.location = location;
    }

    public void setLrcText(String lrcText) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(lrcText, this, 468907350350895L).isSupported) {
            return;
        }
        this.lrcText = lrcText;
    }

    /**
     * Changing mixId changes which entities this one is equal to. An instance already held in a
     * list or other equals-based collection then no longer matches a lookup made with an entity
     * carrying the old mixId. When the proxy claims the call, mixId and equality stay as they
     * were.
     */
    public void setMixId(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mixId, this, 469053379241513L).isSupported) {
            return;
        }
        this.mixId = mixId;
    }

    public void setNeedContinue(boolean needContinue) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(needContinue, this, 469027609437227L).isSupported) {
            return;
        }
        this.needContinue = needContinue;
    }

    public void setRankld(String rankld) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rankld, this, 468950300024873L).isSupported) {
            return;
        }
        this.rankld = rankld;
    }

    public void setRequestId(String requestId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(requestId, this, 469061969176107L).isSupported) {
            return;
        }
        this.requestId = requestId;
    }

    /**
     * For an int parameter, a lower bound of Integer.MIN_VALUE excludes nothing, so every rqType
     * value passes the lint check. The same holds for setVoiceType.
     */
    public void setRqType(@IntRange(from = Integer.MIN_VALUE) int rqType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rqType, this, 468924530220587L).isSupported) {
            return;
        }
        this.rqType = rqType;
    }

    public void setSongBeforePlay(boolean songBeforePlay) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songBeforePlay, this, 469001839632941L).isSupported) {
            return;
        }
        this.songBeforePlay = songBeforePlay;
    }

    public void setSongName(String songName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songName, this, 468963184926764L).isSupported) {
            return;
        }
        this.songName = songName;
    }

    public void setSongRankld(String songRankld) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songRankld, this, 468958889959467L).isSupported) {
            return;
        }
        this.songRankld = songRankld;
    }

    public void setTextId(String textId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(textId, this, 469087738980393L).isSupported) {
            return;
        }
        this.textId = textId;
    }

    public void setType(String type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 469010429567535L).isSupported) {
            return;
        }
        this.type = type;
    }

    public void setVipsong(String vipsong) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vipsong, this, 468941710089775L).isSupported) {
            return;
        }
        this.vipsong = vipsong;
    }

    public void setVoiceType(@IntRange(from = Integer.MIN_VALUE) int voiceType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(voiceType, this, 468933120155181L).isSupported) {
            return;
        }
        this.voiceType = voiceType;
    }

    @Override
    public String toString() {
        // Builds the text from the stored fields directly rather than through the getters, so
        // proxy answers never appear here. String fields are wrapped in single quotes, and a null
        // string prints as the word null, for example songName='null'. Numbers and booleans print
        // bare, for example mixId=7, needContinue=false.
        return "YSAidjEntity{" +
                "aiMusicId=" + aiMusicId +
                ", mixId=" + mixId +
                ", aiMusicUrl='" + aiMusicUrl + '\'' +
                ", aiMusicPath='" + aiMusicPath + '\'' +
                ", songBeforePlay=" + songBeforePlay +
                ", type='" + type + '\'' +
                ", audioDuration=" + audioDuration +
                ", audioPlayDuration=" + audioPlayDuration +
                ", isFullPlay=" + isFullPlay +
                ", needContinue=" + needContinue +
                ", textId='" + textId + '\'' +
                ", childrenType='" + childrenType + '\'' +
                ", location=" + location +
                ", songName='" + songName + '\'' +
                ", requestId='" + requestId + '\'' +
                ", voiceType=" + voiceType +
                ", vipsong='" + vipsong + '\'' +
                ", rankld='" + rankld + '\'' +
                ", songRankld='" + songRankld + '\'' +
                ", rqType=" + rqType +
                ", changeLastAiStarId=" + changeLastAiStarId +
                ", apmSession='" + apmSession + '\'' +
                ", lrcText='" + lrcText + '\'' +
                '}';
    }
}
