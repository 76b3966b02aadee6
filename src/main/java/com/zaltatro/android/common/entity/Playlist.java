/*
 * Holds one playlist's state as a mutable bean: list ids, names, counts, cover paths, ownership
 * and source codes, share and post state, plus the nested AIMusic, Sound and CommentItem types.
 * Most getters and setters first ask SwordProxy when SwordSwitches.switches3 is non-null, and
 * either return the proxy's result or skip the assignment when it reports isSupported. A group of
 * list-version, red-dot, offline and global-id accessors read and write their fields directly.
 * Predicates such as isCompleted, isRadioSource, isShared, isOwnList and isPostable derive a
 * verdict from sourceType, tag, ownerType, postState and shareCount, some through SongIdParser,
 * CloudFavManager and CommonEnvManager. writeToParcel and CREATOR move a list across an Android
 * Parcel in one fixed field order, and fields outside that sequence are not carried.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.eq.database.PlaylistSoundEffectEntity;
import com.zaltatro.android.app.eq.musicmagic.MagicPlayListHelper;
import com.zaltatro.android.audiobook.playlist.PlistTransParams;
import com.zaltatro.android.netmusic.bills.business.entity.IBusinessHeatEntity;
import com.zaltatro.common.R;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import telrenor.TelreNorEntity;
import app.user.CommonEnvManager;

public class Playlist implements Serializable, Parcelable, MusicPkgFeeUtilsV3.SpecialTagData, IBusinessHeatEntity {

    private int rawType = -1;
    /**
     * Source-retained holder of the labels getDisplayTitle returns. Its invalid entry equals
     * createName's initial value, so a list whose createName was never set skips the newcreate
     * branch and falls through to the favourite and ownerType checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CLASSIFY
    {
        String newcreate = "新建歌单";
        String ilike = "我喜欢";
        String defaultfav = "默认收藏";
        String buildself = "自建歌单";
        String buildfav = "收藏歌单";
        String invalid = "invalid";
    }

    /**
     * Public, so callers can write it directly or through setLinkUrl. Nothing in writeToParcel
     * carries it, so a Parcel copy holds null here.
     */
    public String linkUrl;
    /**
     * Only stored in this class, never read by it, and not parceled, so any marker a caller leaves
     * here does not survive a Parcel round trip.
     */
    public Object extraTag;//自定义额外标记

    /**
     * Most accessors here share this shape. When SwordSwitches.switches3 is non-null,
     * SwordProxy.proxy0Arg receives this object and a fixed key, and a result flagged isSupported
     * is cast and returned instead of the field. Otherwise the field itself is returned. aiMusic
     * is not parceled, so a copy built by CREATOR returns null here.
     */
    public AIMusic getAiMusic() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292530223817245L);
            if (result.isSupported) {
                return (AIMusic) result.result;
            }
        }
        return aiMusic;
    }

    /**
     * Setters follow the same shape. When the proxy reports isSupported, the method returns before
     * assigning, and the field keeps its old value. Passing null clears the AI setting, as the
     * Nullable annotation allows.
     */
    public void setAiMusic(@Nullable  AIMusic aiMusic) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(aiMusic, this, 292525928849948L).isSupported) {
                return;
            }
        }
        this.aiMusic = aiMusic;
    }

    /**
     * AI
     */
    private AIMusic aiMusic;

    /**
     * One AI magic setting of a playlist. The raw type and argument strings come from JSON, and
     * the resolved TelreNorEntity and the clear flag are local state.
     */
    public static class AIMusic  implements PtcBaseEntity, Serializable {

        /**
         * Gson maps the JSON key "id" onto this field. It starts as "" so that an instance built
         * with the no-argument constructor has an empty, non-null type, which hashCode and
         * toString then include.
         */
        @SerializedName("id")
        public String magicType = "";

        /**
         * Filled from the JSON key "args" or by the two-argument constructor. It stays null
         * otherwise, and hashCode accepts that through Objects.hash.
         */
        @SerializedName("args")
        public String aiArgs;

        /**
         * Changed only by setClearSwitch. Neither hashCode nor toString reads it, so flipping it
         * leaves both unchanged.
         */
        private boolean isClearSwitch = false;

        /**
         * Starts null and is filled only through setTelreNorEntity. toString prints it, while
         * hashCode ignores it.
         */
        private TelreNorEntity telreNorEntity;

        public AIMusic() {}
        /**
         * Stores both strings exactly as given, null included, and performs no validation. The
         * clear flag stays false and the TelreNor entity stays null until their setters run.
         */
        public AIMusic(String magicType, String aiArgs) {
            this.magicType = magicType;
            this.aiArgs = aiArgs;
        }

        public TelreNorEntity getTelreNorEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 289223098950171L);
                if (result.isSupported) {
                    return (TelreNorEntity) result.result;
                }
            }
            return telreNorEntity;
        }

        public void setTelreNorEntity(TelreNorEntity telreNorEntity) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(telreNorEntity, this, 289227393917468L).isSupported) {
                    return;
                }
            }
            this.telreNorEntity = telreNorEntity;
        }

        public boolean isClearSwitch() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 289240278819359L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return isClearSwitch;
        }

        public void setClearSwitch(boolean clearSwitch) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(Boolean.valueOf(clearSwitch), this, 289244573787160L).isSupported) {
                    return;
                }
            }
            this.isClearSwitch = clearSwitch;
        }

        /**
         * The identity check returns true before the helpers run. Otherwise two settings match
         * only when MagicPlayListHelper yields equal raw magic types and equal TelreNor keys for
         * both. TextUtils.equals counts two nulls as equal, so two keys that both resolve to null
         * still match. This compares content, so two separate instances parsed from the same JSON
         * can match.
         */
        public boolean isSameAIMusic(AIMusic obj) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, this, 289231688884765L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (this == obj) {
                return true;
            }
            String rawId1 = MagicPlayListHelper.getRawMagicType(this);
            String rawId2 = MagicPlayListHelper.getRawMagicType(obj);
            String aiKey1 = MagicPlayListHelper.getTelreNorKey(this);
            String aiKey2 = MagicPlayListHelper.getTelreNorKey(obj);
            return (TextUtils.equals(rawId1, rawId2) && TextUtils.equals(aiKey1, aiKey2));
        }

        /**
         * A looser test than isSameAIMusic. Only the magic-type key from MagicPlayListHelper is
         * compared, and the raw type and TelreNor key are not consulted. Identity again
         * short-circuits to true, and two null keys count as equal under TextUtils.equals.
         */
        public boolean isSameAIMusicOnlyKey(AIMusic obj) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, this, 289235983852062L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (this == obj) {
                return true;
            }
            String aiKey1 = MagicPlayListHelper.getMagicTypeKey(this);
            String aiKey2 = MagicPlayListHelper.getMagicTypeKey(obj);
            return TextUtils.equals(aiKey1, aiKey2);
        }

        @Override
        public int hashCode() {
            // The hash covers magicType and aiArgs only, so isClearSwitch and telreNorEntity never
            // change it. Both hashed fields are public and mutable. Editing them while the object
            // sits in a hashed collection leaves it filed under the old hash.
            return Objects.hash(magicType, aiArgs);
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public String toString() {
            // toString has no proxy guard and includes telreNorEntity through its own toString.
            return "AIMusic{" + "magicType='" + magicType + '\'' + ", aiArgs='" + aiArgs + '\'' + ", telreNorEntity=" + telreNorEntity
                    + '}';
        }
    }

    private PlistTransParams transParams;

    /**
     * Neither the single hot comment nor the comment list is written by writeToParcel, so both are
     * null on a Parcel copy.
     */
    private PlaylistWithGlobal.HotCmt hotComment;
    private ArrayList<CommentItem> hotCmtList;

    /**
     * Values for postState. No Retention is declared, so Java's default class retention applies.
     * postState starts at STATE_POST_SUCC (1), isPostable tests for 1, and isPendingShare tests
     * for STATE_POST_FAIL (2).
     */
    public @interface POST_STATE {
        int STATE_POST_WAITING = 0;
        int STATE_POST_SUCC    = 1;
        int STATE_POST_FAIL    = 2;
    }

    /**
     * Both start as "", and their getters map null back to "". writeToParcel sends the raw field,
     * so a null set through a setter crosses the Parcel as null, and only the getter turns it back
     * into "".
     */
    private String description = "";
    private String introduction = "";
    /**
     * Starts at 1, a value none of the predicates tests. isSourceType2 looks for 2, isRadioSource
     * for 3, isShared for 5, isAiSource for 20 and isCompleted for 100. buildPicUrl also passes
     * this value to CloudPlaylistUtil.formatCoverUrl.
     */
    private int sourceType = 1;
    private int position;

    /**
     * 占位
     */
    private boolean isPlaceholder = false;

    /**
     * For ownerType, 0 is the value isOwnList accepts outright and getDisplayTitle maps to
     * buildself. The value 3 makes isOwnList compare updateSeq with the current user id. level and
     * showType are only stored here and parceled.
     */
    private int level = 0;
    private int showType = 0;
    private int ownerType = 0;

    /**
     * isShowInList returns isCloud unless isCloudList() is true, which forces false. isGrouped is
     * only stored and parceled.
     */
    private boolean isCloud = false;
    private boolean isGrouped = false;

    /**
     * Typed by the USER_CENTER_LIST annotation and starts at LIST_NONE (0). This field,
     * pendingState (-1) and isVisible (true) are not parceled, so a copy gets these initial values
     * back.
     */
    @USER_CENTER_LIST
    private int userCenterListType = 0;
    private int pendingState = -1;

    private boolean isVisible = true;

    private int sortIndex;

    private SpecialSkinData skinData;

    /**
     * Stored through setOwnType only. It is a separate field from ownerType, which isOwnList and
     * getDisplayTitle read, and it is not parceled.
     */
    private int ownType;

    public void setOwnType(int ownType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(ownType), this, 292315475449371L).isSupported) {
                return;
            }
        }
        this.ownType = ownType;
    }

    /**
     * One sound-effect setting: an id, a numeric type and an argument string, with an optional
     * PlaylistSoundEffectEntity and a linked recSound. Only the id, type and arguments take part
     * in isSameSoundEffect and isNotNull.
     */
    public static class Sound implements PtcBaseEntity, Serializable {
        private String soundId;
        private int soundType;
        private String soundArgs;


        private PlaylistSoundEffectEntity soundEffectEntity;

        /**
         * Another Sound linked to this one. toString prints only its id, so a chain of linked
         * sounds does not print recursively.
         */
        private Sound recSound;
        /**
         * This is the sole constructor, and it stores all three values as given. A soundType of 0
         * or below makes isNotNull false from the start.
         */
        public Sound(String soundId, int soundType, String soundArgs) {
            this.soundId = soundId;
            this.soundType = soundType;
            this.soundArgs = soundArgs;
        }
        public Sound getRecSound() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 285761355257885L);
                if (result.isSupported) {
                    return (Sound) result.result;
                }
            }
            return recSound;
        }


        public String getSoundArgs() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 285752765323291L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return soundArgs;
        }


        public PlaylistSoundEffectEntity getSoundEffectEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 285769945192479L);
                if (result.isSupported) {
                    return (PlaylistSoundEffectEntity) result.result;
                }
            }
            return soundEffectEntity;
        }


        public String getSoundId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 285735585453599L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return soundId;
        }


        public int getSoundType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 285744175388697L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return soundType;
        }


        /**
         * True only when soundId is non-null and soundType is positive. ("x", 0) gives false, ("",
         * 3) gives true because an empty id still counts as present, and (null, 5) gives false.
         */
        public boolean isNotNull() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 285778535127577L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return soundId != null && soundType > 0;
        }


        /**
         * 判断音效是否相同
         * @param obj
         * @return
         */
        public boolean isSameSoundEffect(Sound obj) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, this, 285782830094874L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // "A8" effects are told apart by their arguments
            if ("A8".equals(soundId) && "A8".equals(obj.soundId)) {
                // TextUtils.isEmpty covers both null and "". So this side null against the other
                // "" gives true, this side "a" against the other "" gives false, and "a" against
                // "a" gives true.
                return TextUtils.isEmpty(soundArgs) ? TextUtils.isEmpty(obj.soundArgs) : soundArgs.equals(obj.soundArgs);
            }
            // Outside the "A8" pair, arguments are ignored. ("B1", 2, "x") and ("B1", 2, "y")
            // match, while ("B1", 2) and ("B1", 3) do not. A pair where only one side is "A8" also
            // lands here and is decided by id and type.
            return soundId.equals(obj.getSoundId()) && soundType == obj.soundType;
        }


        public void setRecSound(Sound recSound) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(recSound, this, 285765650225182L).isSupported) {
                    return;
                }
            }
            this.recSound = recSound;
        }


        public void setSoundArgs(String soundArgs) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(soundArgs, this, 285757060290588L).isSupported) {
                    return;
                }
            }
            this.soundArgs = soundArgs;
        }


        public void setSoundEffectEntity(PlaylistSoundEffectEntity soundEffectEntity) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(soundEffectEntity, this, 285774240160280L).isSupported) {
                    return;
                }
            }
            this.soundEffectEntity = soundEffectEntity;
        }


        public void setSoundId(String soundId) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(soundId, this, 285739880421400L).isSupported) {
                    return;
                }
            }
            this.soundId = soundId;
        }


        /**
         * The IntRange bound is Integer.MIN_VALUE, so lint accepts any int, including the zero and
         * negative types that isNotNull treats as absent.
         */
        public void setSoundType(@IntRange(from = Integer.MIN_VALUE) int soundType) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(Integer.valueOf(soundType), this, 285748470355994L).isSupported) {
                    return;
                }
            }
            this.soundType = soundType;
        }

        /**
         * This method has no proxy guard. soundEffectEntity is printed through its own toString,
         * and recId prints as empty text when recSound is null.
         */
        @Override
        public String toString() {
            return "Sound{" +
                    "soundId='" + soundId + '\'' +
                    ", soundType=" + soundType +
                    ", soundArgs='" + soundArgs + '\'' +
                    ", soundEffectEntity=" + soundEffectEntity + '\'' +
                    ", recId=" + (recSound != null ? recSound.getSoundId() : "") +
                    '}';
        }
    }
    /**
     * 音效
     */
    private Sound sound;

    /**
     * sound is not parceled, so a Playlist rebuilt by CREATOR returns null here until setSound
     * runs.
     */
    public Sound getSound() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292517338915354L);
            if (result.isSupported) {
                return (Sound) result.result;
            }
        }
        return sound;
    }

    public void setSound(Sound sound) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(sound, this, 292521633882651L).isSupported) {
                return;
            }
        }
        this.sound = sound;
    }

    /**
     * Public, and also set through setSyncState. It is parceled between sortOrder and isCloud.
     */
    public int syncState;

    /**
     * coverPath, bannerUrl and customCover are all parceled. buildPicUrl reads listIconPath, not
     * these fields. isPublic feeds isShared, and flag is stored only.
     */
    private String coverPath;
    private String bannerUrl;
    private String customCover;
    private boolean isPublic;
    private int flag;

    /**
     * 歌单类型
     */
    private int typeCode;
    private int shareCount;

    private boolean defaultFlag;

    private int kind;

    /**
     * tagList travels through the Parcel by writeStringList, while playlistTags, set separately by
     * setPlaylistTags, does not. extraJson and extraInfo are parceled as strings.
     */
    private ArrayList<String> tagList;
    private String extraJson;

    private String extraInfo;

    /**
     * 歌单热度值
     */
    private int heatValue = 0;

    private String sourceTag;

    public int getHeatValue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292362720090142L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.heatValue;
    }

    public void setHeatValue(@IntRange(from = Integer.MIN_VALUE) int heatValue) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(heatValue), this, 292358425122845L).isSupported) {
                return;
            }
        }
        this.heatValue = heatValue;
    }

    public String getSourceTag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293178763888668L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(sourceTag, this, 293183058855965L).isSupported) {
                return;
            }
        }
        this.sourceTag = sourceTag;
    }

    /**
     * sourceId is parceled as an int right after updateSeq, and sourceName as a string after the
     * ID field kgId.
     */
    public int getSourceId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292757857087514L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(sourceId), this, 292762152054811L).isSupported) {
                return;
            }
        }
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292405669764120L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(sourceName, this, 292409964731417L).isSupported) {
                return;
            }
        }
        this.sourceName = sourceName;
    }

    public void setKind(int kind) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(kind), this, 292800806760988L).isSupported) {
                return;
            }
        }
        this.kind = kind;
    }

    private int collectType;

    private int seq;
    private int recommendType;
    private int sortOrder;

    private List<String> playlistTags;

    public void setPlaylistTags(List<String> tags) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(tags, this, 292817986630680L).isSupported) {
                return;
            }
        }
        this.playlistTags = tags;
    }

    public void setSynced(boolean sync) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(sync), this, 293032734998554L).isSupported) {
                return;
            }
        }
        isSynced = sync;
    }

    private boolean isSynced;

    /**
     * Either test alone is enough. sourceType 100, or a tag that SongIdParser.isType100 accepts,
     * gives true, so a list with sourceType 1 and a matching tag still counts. isExcludedFromCount
     * returns this same verdict.
     */
    public boolean isCompleted() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293251778333725L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sourceType == 100 || SongIdParser.isType100(tag);
    }

    /**
     * Lost-song counting (LoseMusicStatisticsUtils) skips a playlist folder: the lists it reads
     * include folders, whose songs are those of their child lists.
     */
    public boolean isExcludedFromCount() {
        return isCompleted();
    }

    /**
     * True for sourceType 3, or for a non-empty tag from which SongIdParser.parseSecondIntField
     * reads 1. The isEmpty check keeps a null or "" tag away from the parser.
     */
    public boolean isRadioSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293234598464537L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sourceType == 3 || (!TextUtils.isEmpty(tag) && SongIdParser.parseSecondIntField(tag) == 1);
    }

    /**
     * Reads the field directly, not through getSourceType, so a proxied getSourceType answer does
     * not change this result.
     */
    public boolean isSourceType2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293247483366428L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sourceType == 2;
    }

    public boolean isMuted() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293170173954074L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isMuted;
    }

    public void setMuted(boolean muted) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(muted), this, 293174468921371L).isSupported) {
                return;
            }
        }
        isMuted = muted;
    }

    private boolean isMuted;

    /**
     * The POST_STATE annotation marks the expected values, but setPostState takes any int, and
     * this returns whatever was stored.
     */
    @POST_STATE
    public int getPostState() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293195943758360L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return postState;
    }

    public void setPostState(int postState) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(postState), this, 293200238725657L).isSupported) {
                return;
            }
        }
        this.postState = postState;
    }

    private int postState = 1;

    /**
     * 是否被分享过
     * @return
     */

    public boolean isShared() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293019850096159L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPublic || getSourceType() == 5 || SongIdParser.isType2(tag);
    }

    /**
     * Both conditions must hold: heatValue equal to 2 and CloudFavManager.isCloudListEnabled()
     * true. With heatValue 2 but the manager check false, the list is not a cloud list, and
     * isShowInList falls through to isCloud.
     */
    public boolean isCloudList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292367015057439L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return heatValue == 2 && CloudFavManager.isCloudListEnabled();
    }

    public long getCreateTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292899591010331L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return createTime;
    }

    /**
     * isHidden is parceled and proxied. hiddenFlag further down is a separate field with direct
     * accessors, and no method here copies one into the other.
     */
    public boolean isHidden() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292349835188251L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(hidden), this, 292354130155548L).isSupported) {
                return;
            }
        }
        isHidden = hidden;
    }

    private boolean isHidden;

    /**
     * origin is set and read here but not parceled, so a Parcel copy reads 0.
     */
    public int getOrigin() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292551698654234L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return origin;
    }

    public void setOrigin(int origin) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(origin), this, 292555993621531L).isSupported) {
                return;
            }
        }
        this.origin = origin;
    }

    private int origin;

    /**
     * Because && binds tighter than ||, this reads as (postState == 1 && shareCount > 0) ||
     * isShared(). With postState 2 and shareCount 3, it is false unless isShared() holds. With
     * postState 1 and shareCount 0, it again rests on isShared().
     */
    public boolean isPostable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293204533692954L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return postState == 1 && shareCount > 0 || isShared();
    }

    /**
     * 待分享状态
     */

    public boolean isPendingShare() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293208828660251L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return shareCount > 0 && postState == 2;
    }

    public int getPlayCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292968310488091L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playCount;
    }

    public void setPlayCount(int playCount) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(playCount), this, 292972605455388L).isSupported) {
                return;
            }
        }
        this.playCount = playCount;
    }

    /**
     * True for kind 2. isNormalList checks kind 1, and the initial kind of 0 satisfies neither.
     */
    public boolean isCollectList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292796511793691L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return kind == 2;
    }

    public String getListIconPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292873821206045L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return listIconPath;
    }

    public boolean isDefault() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292775036956702L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return defaultFlag;
    }

    /**
     * Leaves every field at its initializer: sourceType 1, postState 1, isVisible true, createName
     * "invalid", and "" for the names, description, introduction and listIconPath. CREATOR starts
     * from this state and overwrites only the parceled fields.
     */
    public Playlist() {

    }

    /**
     * SongIdParser reads this in isCompleted, isShared and isAiSource, and isRadioSource parses it
     * too, so its format drives four predicates at once. It is parceled as a string between
     * isCloud and isPublic.
     */
    private String tag;

    public void setTag(String tag) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(tag, this, 292998375259674L).isSupported) {
                return;
            }
        }
        this.tag = tag;
    }

    public void setFlag(int flag) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(flag), this, 292633303033885L).isSupported) {
                return;
            }
        }
        this.flag = flag;
    }

    /**
     * Always asks for the non-cloud form through buildPicUrl. Callers that want the cloud form
     * call buildPicUrl with true themselves. getDefaultIconRes calls this with size 0.
     */
    public String getPicUrl(int size) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 292865231271451L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildPicUrl(size, false);
    }

    // own list: created by the user, or owner type 3 whose seq is the current user's id
    public boolean isOwnList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293264663236120L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Because && binds tighter than ||, this is ownerType 0, or ownerType 3 with updateSeq
        // equal to CommonEnvManager.getUserId(). ownerType 3 with updateSeq 42 and a current id of
        // 42 gives true. ownerType 1 gives false whatever updateSeq holds. getOwnerType is called
        // twice, each time through the proxy.
        return getOwnerType() == 0 ||
                getOwnerType() == 3 &&
                        updateSeq == CommonEnvManager.getUserId();
    }

    public void setExtraInfo(String extraInfo) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(extraInfo, this, 293097159509017L).isSupported) {
                return;
            }
        }
        this.extraInfo = extraInfo;
    }

    /**
     * Hands listIconPath and sourceType to CloudPlaylistUtil.formatCoverUrl together with the size
     * and cloud flag. coverPath, customCover and pictureUrl play no part in the URL.
     */
    public String buildPicUrl(int size, boolean isCloud) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(size, isCloud, this, 292869526238748L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return CloudPlaylistUtil.formatCoverUrl(listIconPath, sourceType, size, isCloud);
    }

    //是否显示在列表中
    public boolean isShowInList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293161584019480L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A cloud list is never shown, whatever isCloud says. This check runs before the flag is
        // read, so it decides the result whenever it holds.
        if (isCloudList()) {
            return false;
        }
        return isCloud;
    }

    public void setCloud(boolean cloud) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(cloud), this, 293165878986777L).isSupported) {
                return;
            }
        }
        isCloud = cloud;
    }

    /**
     * extraObject is only stored here. It is not parceled, and no getter is declared for it.
     */
    private Object extraObject;

    public void setExtraObject(Object extraObject) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(extraObject, this, 292470094274079L).isSupported) {
                return;
            }
        }
        this.extraObject = extraObject;
    }

    public int getPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292706317478942L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return position;
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(position), this, 292710612446239L).isSupported) {
                return;
            }
        }
        this.position = position;
    }

    public int getShareCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293217418594845L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(shareCount), this, 293213123627548L).isSupported) {
                return;
            }
        }
        this.shareCount = shareCount;
    }

    /** The user id of the list's creator (setCreatorId); 0 when not known. */
    public long getCreatorId() {
        // Reads the field with no proxy check, unlike setCreatorId. creatorId is not parceled, so
        // a Parcel copy reports 0.
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(creatorId), this, 292659072838171L).isSupported) {
                return;
            }
        }
        this.creatorId = creatorId;
    }

    public void setHotComment(PlaylistWithGlobal.HotCmt hotComment) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(hotComment, this, 292495864078365L).isSupported) {
                return;
            }
        }
        this.hotComment = hotComment;
    }

    public void setHotCmtList(ArrayList<CommentItem> hotCmtList) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(hotCmtList, this, 292809396695582L).isSupported) {
                return;
            }
        }
        this.hotCmtList = hotCmtList;
    }

    //歌单备注信息
    private String remark;

    public void setRemark(String remark) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(remark, this, 292770741989405L).isSupported) {
                return;
            }
        }
        this.remark = remark;
    }


    public void setBannerUrl(String bannerUrl) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(bannerUrl, this, 292461504339485L).isSupported) {
                return;
            }
        }
        this.bannerUrl = bannerUrl;
    }

    public String getIntroduction() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292891001075737L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null introduction is mapped to "" here, but writeToParcel sends the raw field. A null
        // therefore stays null inside the copy until it is read through this getter.
        return introduction == null ? "" : introduction;
    }

    private String subtitle;

    public String getSubtitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292448619437594L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return subtitle;
    }

    public boolean isAiSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293256073301022L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True for sourceType 20 or for a tag that SongIdParser.isType6 accepts. Either test alone
        // is enough.
        if(sourceType == 20 || SongIdParser.isType6(tag)){
            return true;
        }
        return false;
    }

    public int getSourceType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292942540683805L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(sourceType), this, 292946835651102L).isSupported) {
                return;
            }
        }
        this.sourceType = sourceType;
    }

    /**
     * A long, parceled with writeLong and read back with readLong. For ownerType 3, isOwnList
     * compares it with CommonEnvManager.getUserId().
     */
    private long updateSeq;

    public int getOwnerType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292740677217822L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(ownerType), this, 292744972185119L).isSupported) {
                return;
            }
        }
        this.ownerType = ownerType;
    }

    public void setShowType(int showType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(showType), this, 292736382250525L).isSupported) {
                return;
            }
        }
        this.showType = showType;
    }

    public void setSmart(boolean smart) {
        if(SwordSwitches.switches3 != null) {
            // Passes the boolean to proxy1Arg by autoboxing, where the neighbouring setters call
            // Boolean.valueOf; the boxed value is the same. isSmart is not parceled.
            if(SwordProxy.proxy1Arg(smart, this, 292332655318559L).isSupported) {
                return;
            }
        }
        isSmart = smart;
    }

    private boolean isSmart;

    public void setTransParams(PlistTransParams plistTransParams) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(plistTransParams, this, 292534518784542L).isSupported) {
                return;
            }
        }
        this.transParams = plistTransParams;
    }

    public long getUpdateSeq() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292749267152920L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return updateSeq;
    }

    public void setUpdateSeq(long updateSeq) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(updateSeq), this, 292753562120217L).isSupported) {
                return;
            }
        }
        this.updateSeq = updateSeq;
    }

    public void setMultiGlobalList(List<PlaylistWithGlobal.MultiGlobal> globalList) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(globalList, this, 293045619900445L).isSupported) {
                return;
            }
        }
        this.multiGlobalList = globalList;
    }

    private List<PlaylistWithGlobal.MultiGlobal> multiGlobalList;

    public int getDefaultIconRes(@DrawableRes int defaultIconRes) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultIconRes, this, 293084274606622L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The built-in icon is used only when getPicUrl(0) yields null or "" and getTotalCount()
        // is above 0. An empty cover with a total of 5 gives
        // kg_song_default_icon_without_song_small. An empty cover with a total of 0, or any
        // non-empty cover, returns the caller's resource unchanged.
        boolean showNoneSing = TextUtils.isEmpty(getPicUrl(0)) && getTotalCount() > 0;
        return showNoneSing ? R.drawable.kg_song_default_icon_without_song_small : defaultIconRes;
    }

    /**
     * Starts as "", but getPlaylistName returns the field as stored. After setPlaylistName(null)
     * it returns null, whereas getListName maps null to "".
     */
    private String playlistName = "";

    public String getPlaylistName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292680547675160L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return playlistName;
    }

    public void setSortOrder(int sortOrder) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(sortOrder), this, 293058504802840L).isSupported) {
                return;
            }
        }
        this.sortOrder = sortOrder;
    }

    /**
     * totalSongs, totalCount, count, songCount and trackCount are five separate fields, each
     * parceled in its own slot. getDefaultIconRes reads only totalCount.
     */
    public int getTotalSongs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292951130618399L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return totalSongs;
    }

    public String getShareTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292830871532571L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareTitle;
    }

    public String getDescription() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292882411140639L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return description == null ? "" : description;
    }

    public void setSkinData(SpecialSkinData skinData) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(skinData, this, 293140109182491L).isSupported) {
                return;
            }
        }
        this.skinData = skinData;
    }

    public void setPublic(boolean aPublic) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(aPublic), this, 293024145063960L).isSupported) {
                return;
            }
        }
        isPublic = aPublic;
    }

    public void setDescription(String description) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(description, this, 292886706108440L).isSupported) {
                return;
            }
        }
        this.description = description;
    }

    public String getTag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292994080292377L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tag;
    }

    public int getUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293037029965851L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return userId;
    }

    public void setUserId(int userId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(userId), this, 293041324933148L).isSupported) {
                return;
            }
        }
        this.userId = userId;
    }

    public boolean isGrouped() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293187353823262L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isGrouped;
    }

    public void setGrouped(boolean grouped) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(grouped), this, 293191648790559L).isSupported) {
                return;
            }
        }
        this.isGrouped = grouped;
    }

    /**
     * Starts as "". buildPicUrl passes it to formatCoverUrl, and toString prints it.
     */
    private String listIconPath = "";

    public void setListIconPath(String listIconPath) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(listIconPath, this, 292878116173342L).isSupported) {
                return;
            }
        }
        this.listIconPath = listIconPath;
    }

    private int count;

    public int getCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292714907414040L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return count;
    }

    public boolean isNormalList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292787921859097L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return kind == 1;
    }

    public int getSeq() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292839461467165L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return seq;
    }

    public int getSortIndex() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292985490357279L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sortIndex;
    }

    public String getCustomCover() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292852346369560L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return customCover;
    }

    public void setCustomCover(String customCover) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(customCover, this, 292848051401759L).isSupported) {
                return;
            }
        }
        this.customCover = customCover;
    }

    public void setSelected(boolean selected) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(selected), this, 292478684209177L).isSupported) {
                return;
            }
        }
        isSelected = selected;
    }

    private boolean isSelected;

    public void setCollectType(int collectType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(collectType), this, 292964015520794L).isSupported) {
                return;
            }
        }
        this.collectType = collectType;
    }

    public int getCollectType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292959720553497L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return collectType;
    }

    private String ownerNickname;

    public String getOwnerNickname() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293011260161565L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ownerNickname;
    }

    public void setOwnerNickname(String ownerNickname) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(ownerNickname, this, 293015555128862L).isSupported) {
                return;
            }
        }
        this.ownerNickname = ownerNickname;
    }

    public void setCoverPath(String coverPath) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(coverPath, this, 293006965194268L).isSupported) {
                return;
            }
        }
        this.coverPath = coverPath;
    }

    public void setTagList(ArrayList<String> tagList) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(tagList, this, 292564583556125L).isSupported) {
                return;
            }
        }
        this.tagList = tagList;
    }

    public void setExtraJson(String extraJson) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(extraJson, this, 292573173490719L).isSupported) {
                return;
            }
        }
        this.extraJson = extraJson;
    }

    public void setIntroduction(String introduction) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(introduction, this, 292895296043034L).isSupported) {
                return;
            }
        }
        this.introduction = introduction;
    }

    public String getCategoryName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292860936304154L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return categoryName;
    }

    private String listName = "";

    public String getListName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292925360814617L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return listName == null ? "" : listName;
    }

    public void setListName(String listName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(listName, this, 292929655781914L).isSupported) {
                return;
            }
        }
        this.listName = listName;
    }

    public void setSeq(int seq) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(seq), this, 292843756434462L).isSupported) {
                return;
            }
        }
        this.seq = seq;
    }

    public void setRecommendType(int recommendType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(recommendType), this, 293105749443611L).isSupported) {
                return;
            }
        }
        this.recommendType = recommendType;
    }

    /**
     * Returns typeCode, which setTypeCode writes and the Parcel carries as its third int, after
     * totalCount and mark.
     */
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292697727544348L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return typeCode;
    }

    /**
     * Starts equal to CLASSIFY.invalid. getDisplayTitle calls equals on it directly, so it is
     * expected to hold a non-null value.
     */
    private String createName = "invalid";

    /**
     * Checks run in a fixed order, and the first hit wins: createName equal to CLASSIFY.newcreate,
     * then CloudFavManager.isILikeList, then isDefaultFavList, then ownerType. A list with
     * createName "invalid", no favourite match and ownerType 0 gets buildself. With ownerType 3 it
     * gets buildfav, even when isOwnList is true for it.
     */
    public String getDisplayTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293243188399131L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if(createName.equals(CLASSIFY.newcreate)) {
            return createName;
        }
        if(CloudFavManager.isILikeList(this)) {
            return CLASSIFY.ilike;
        }
        if(CloudFavManager.isDefaultFavList(this)) {
            return CLASSIFY.defaultfav;
        }
        return getOwnerType() == 0 ? CLASSIFY.buildself : CLASSIFY.buildfav;
    }

    public void setCreateName(String createName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(createName, this, 293238893431834L).isSupported) {
                return;
            }
        }
        this.createName = createName;
    }

    private int userId;

    public int getSubType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292371310025240L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return subType;
    }

    /** The server's version of this list (list_ver); PlaylistOfflineDao keeps it in the listVersion column. */
    private int listVersion;

    /**
     * This pair and the red-dot, delete, global-id, special-id and offline-operation accessors
     * below, through setCollectFromDuplicate, read and write their fields with no proxy check.
     * None of these fields is parceled.
     */
    public int getListVersion() {
        return listVersion;
    }

    public void setListVersion(int listVersion) {
        this.listVersion = listVersion;
    }

    /** The list is private (kugou_playlists.is_private); in-memory copy of the column. */
    private boolean hiddenFlag;
    /** The list's delete state (kugou_playlists.is_delete; above 0: deleted). */
    private int deleteState;
    /** A red dot shows on the list: the local and origin red-dot values differ in their second part. */
    private boolean showRedDot;
    /** The multi-periods value of the list (its multi-periods column). */
    private int multiPeriods;
    /** The server's red-dot value of the list ("a_b"). */
    private String originRedDot;
    /** The red-dot value last seen on this device ("a_b"). */
    private String localRedDot;
    /** The list's own global id, kept when the tag holds the owner's global id. */
    private String selfGlobalId;
    /** The global id of the list's owner (kugou_playlists.owner_global_id). */
    private String ownerGlobalId;
    /** The list's special id (kugou_playlists.list_special_id). */
    private int specialId;

    public boolean isHiddenFlag() {
        return hiddenFlag;
    }

    public void setHiddenFlag(boolean hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    /**
     * Stored as given. Nothing in this class recomputes it from localRedDot and originRedDot.
     */
    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public int getMultiPeriods() {
        return multiPeriods;
    }

    public void setMultiPeriods(int multiPeriods) {
        this.multiPeriods = multiPeriods;
    }

    public String getOriginRedDot() {
        return originRedDot;
    }

    public void setOriginRedDot(String originRedDot) {
        this.originRedDot = originRedDot;
    }

    public String getLocalRedDot() {
        return localRedDot;
    }

    public void setLocalRedDot(String localRedDot) {
        this.localRedDot = localRedDot;
    }

    public void setSelfGlobalId(String selfGlobalId) {
        this.selfGlobalId = selfGlobalId;
    }

    public String getOwnerGlobalId() {
        return ownerGlobalId;
    }

    public void setOwnerGlobalId(String ownerGlobalId) {
        this.ownerGlobalId = ownerGlobalId;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    /** The list's id on the server, as an offline playlist operation records it (serverListId). */
    private int serverListId;
    /** The list's weight, as an offline playlist operation records it. */
    private int weight;
    /** Offline-operation extras (PlaylistOfflineDao's operate JSON): private list, device id, cover, copy source. */
    private boolean isPrivate;
    private String devId;
    private String pic;
    private String copyName;
    private String copyFromId;
    private boolean collectFromDuplicate;

    public int getServerListId() {
        return serverListId;
    }

    public void setServerListId(int serverListId) {
        this.serverListId = serverListId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCopyName() {
        return copyName;
    }

    public void setCopyName(String copyName) {
        this.copyName = copyName;
    }

    public String getCopyFromId() {
        return copyFromId;
    }

    public void setCopyFromId(String copyFromId) {
        this.copyFromId = copyFromId;
    }

    public boolean isCollectFromDuplicate() {
        return collectFromDuplicate;
    }

    public void setCollectFromDuplicate(boolean collectFromDuplicate) {
        this.collectFromDuplicate = collectFromDuplicate;
    }

    /**
     * Read by toString and written first in the Parcel. setListId has no proxy check, so the first
     * value CREATOR reads is always stored.
     */
    private int listId;

    public int getListId() {
        return listId;
    }

    /** The list's offline (download) state; 1 means the list keeps downloaded files. */
    private int offlineState;

    /**
     * Like offlineState, pictureUrl and scoreLevel use direct accessors and are not parceled.
     */
    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    private int status;

    /**
     * status is parceled between subType and lastUpdateDate.
     */
    public int getStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292379899959834L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return status;
    }

    private int songCount;

    public int getSongCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292933950749211L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songCount;
    }

    public void setSongCount(int songCount) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(songCount), this, 292938245716508L).isSupported) {
                return;
            }
        }
        this.songCount = songCount;
    }

    private int subType;

    public void setSubType(int subType) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(subType), this, 292375604992537L).isSupported) {
                return;
            }
        }
        this.subType = subType;
    }

    public void setPlaylistName(String playListName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(playListName, this, 292684842642457L).isSupported) {
                return;
            }
        }
        playlistName = playListName;
    }

    public boolean isInFavorites() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292345540220954L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isInFavorites;
    }

    public void setSyncState(int syncState) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(syncState), this, 293067094737434L).isSupported) {
                return;
            }
        }
        this.syncState = syncState;
    }

    private boolean isInFavorites;

    private String kgId;

    public String getKgId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292397079829022L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return kgId;
    }

    public void setKgId(String kgId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(kgId, this, 292401374796319L).isSupported) {
                return;
            }
        }
        this.kgId = kgId;
    }

    public void setVisible(boolean isVisible) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(isVisible), this, 293148699117085L).isSupported) {
                return;
            }
        }
        this.isVisible = isVisible;
    }

    private long creatorId;

    /**
     * rank is stored only and not parceled. mark, just below, is parceled as the second int after
     * playlistName.
     */
    private int rank;

    public void setRank(int rank) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(rank), this, 292676252707359L).isSupported) {
                return;
            }
        }
        this.rank = rank;
    }

    public void setStatus(int status) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(status), this, 292384194927131L).isSupported) {
                return;
            }
        }
        this.status = status;
    }

    /**
     * This setter has no proxy check, unlike most setters. getLevel below also reads the field
     * directly, and level is parceled after trackCount.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getTotalCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292689137609754L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(totalCount), this, 292693432577051L).isSupported) {
                return;
            }
        }
        this.totalCount = totalCount;
    }

    /**
     * globalCollectionId is set here and parceled with writeLong right after createTime.
     */
    private long globalCollectionId;

    public void setGlobalCollectionId(long globalCollectionId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(globalCollectionId), this, 292912475912222L).isSupported) {
                return;
            }
        }
        this.globalCollectionId = globalCollectionId;
    }

    private String shareTitle;

    public void setCategoryName(String categoryName) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(categoryName, this, 292856641336857L).isSupported) {
                return;
            }
        }
        this.categoryName = categoryName;
    }

    private int playCount;

    private int mark;

    public void setMark(int mark) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(mark), this, 292981195389982L).isSupported) {
                return;
            }
        }
        this.mark = mark;
    }

    public String getAlbumPic() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292822281597977L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(albumPic, this, 292826576565274L).isSupported) {
                return;
            }
        }
        this.albumPic = albumPic;
    }

    private String albumPic;
    private String categoryName;

    public void setCount(int count) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(count), this, 292719202381337L).isSupported) {
                return;
            }
        }
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public boolean isPlaceholder() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292302590547480L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPlaceholder;
    }

    public void setPlaceholder(boolean placeholder) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(placeholder), this, 292306885514777L).isSupported) {
                return;
            }
        }
        isPlaceholder = placeholder;
    }

    public void setTypeCode(int typeCode) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(typeCode), this, 292702022511645L).isSupported) {
                return;
            }
        }
        this.typeCode = typeCode;
    }

    public void setDefault(boolean defaultFlag) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(defaultFlag), this, 292779331923999L).isSupported) {
                return;
            }
        }
        this.defaultFlag = defaultFlag;
    }

    public String getBannerUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292457209372188L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bannerUrl;
    }

    /**
     * isLoaded is stored only and not parceled, so a Parcel copy starts with false.
     */
    private boolean isLoaded;

    public void setLoaded(boolean isLoaded) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(isLoaded), this, 292324065383965L).isSupported) {
                return;
            }
        }
        this.isLoaded = isLoaded;
    }

    private String lastUpdateDate;

    public String getLastUpdateDate() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292388489894428L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(lastUpdateDate, this, 292392784861725L).isSupported) {
                return;
            }
        }
        this.lastUpdateDate = lastUpdateDate;
    }

    /** The last-update value as set through setLastUpdateDate (a folder keeps it elsewhere and overrides this). */
    public String getLastUpdate() {
        return getLastUpdateDate();
    }

    public void setInFavorites(boolean isInFavorites) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(isInFavorites), this, 292341245253657L).isSupported) {
                return;
            }
        }
        this.isInFavorites = isInFavorites;
    }

    private String shareUrl;

    public void setShareUrl(String shareUrl) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(shareUrl, this, 293075684672028L).isSupported) {
                return;
            }
        }
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle)
    {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(shareTitle, this, 292835166499868L).isSupported) {
                return;
            }
        }
        this.shareTitle = shareTitle;
    }

    public void setLinkUrl(String linkUrl) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(linkUrl, this, 292336950286360L).isSupported) {
                return;
            }
        }
        this.linkUrl = linkUrl;
    }

    /**
     * extraText and orderIndex are stored only, and neither is parceled.
     */
    private String extraText;

    public void setExtraText(String extraText) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(extraText, this, 292547403686937L).isSupported) {
                return;
            }
        }
        this.extraText = extraText;
    }

    private int orderIndex;

    public void setOrderIndex(int orderIndex) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(orderIndex), this, 292616123164697L).isSupported) {
                return;
            }
        }
        this.orderIndex = orderIndex;
    }

    @Override
    public int describeContents() {
        // Returns 0 unless the proxy answers. In Parcelable terms, this declares no file
        // descriptors among the flattened contents.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293079979639325L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // This method has no proxy guard. It prints only listId, playlistName and listIconPath, so
        // two lists that differ in any other field print the same.
        return "Playlist{" +
                "id=" + listId +
                ", name='" + playlistName + '\'' +
                ", listIconPath='" + listIconPath + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with CREATOR.createFromParcel: each write has a read of
        // the same kind at the same position. Adding a field means inserting both at the same
        // point. An int written where a string is read shifts every later field.
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 293088569573919L).isSupported) {
                return;
            }
        }
        dest.writeInt(listId);
        dest.writeString(playlistName);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.mark);
        dest.writeInt(this.typeCode);
        dest.writeInt(this.position);
        dest.writeInt(this.count);
        dest.writeInt(this.trackCount);
        dest.writeInt(this.level);
        dest.writeInt(this.showType);
        dest.writeInt(this.ownerType);
        // writeLong here pairs with readLong in CREATOR. createTime, globalCollectionId and
        // updateTime are the other three longs, and each must stay a long on both sides.
        dest.writeLong(this.updateSeq);
        dest.writeInt(this.sourceId);
        dest.writeString(this.listName);
        dest.writeString(this.listIconPath);
        dest.writeString(this.description);
        dest.writeString(this.introduction);
        dest.writeLong(this.createTime);
        dest.writeLong(this.globalCollectionId);
        dest.writeInt(this.songCount);
        dest.writeInt(this.playCount);
        dest.writeInt(this.collectType);
        dest.writeInt(this.sortIndex);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.seq);
        dest.writeInt(this.recommendType);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.syncState);
        // Booleans travel as 1 or 0. The reading side tests for == 1, so only these two written
        // values round-trip.
        dest.writeInt(this.isCloud ? 1 : 0);
        dest.writeString(this.tag);
        dest.writeInt(this.isPublic ? 1 : 0);
        dest.writeInt(this.userId);
        dest.writeInt(this.isSynced ? 1 : 0);
        dest.writeString(this.coverPath);
        dest.writeString(this.customCover);
        dest.writeString(this.categoryName);
        dest.writeInt(this.isMuted ? 1 : 0);
        dest.writeInt(this.postState);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.isGrouped ? 1 : 0);
        dest.writeInt(this.isInFavorites ? 1 : 0);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.isHidden ? 1 : 0);
        dest.writeInt(this.subType);
        dest.writeInt(this.status);
        dest.writeString(this.lastUpdateDate);
        dest.writeInt(this.defaultFlag ? 1 : 0);
        dest.writeLong(this.updateTime);
        dest.writeString(this.shareUrl);
        dest.writeString(this.ownerNickname);
        dest.writeString(this.kgId);
        dest.writeString(this.sourceName);
        dest.writeInt(this.kind);
        // This is written with writeStringList and read back with createStringArrayList. A null tagList
        // comes back null, and an empty list comes back as an empty list of strings.
        dest.writeStringList(this.tagList);
        dest.writeString(this.extraJson);
        dest.writeInt(this.heatValue);
        dest.writeString(this.sourceTag);
        dest.writeString(this.bannerUrl);
        // totalSongs is the last slot. A new field appended after it must also be read after
        // setTotalSongs in CREATOR.
        dest.writeInt(this.totalSongs);
    }

    /**
     * Rebuilds the list through setters, so each proxied setter may skip its own assignment.
     * setListId and setLevel always store. Every readX call is a setter argument, so the stream
     * advances in order even when a setter skips.
     */
    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 290803646938651L);
                if (result.isSupported) {
                    return (Playlist) result.result;
                }
            }
            // Starts from the no-argument constructor, so fields outside the Parcel keep their
            // initial values: createName "invalid", isVisible true, and null for sound, aiMusic
            // and hotComment.
            Playlist or = new Playlist();
            or.setListId(source.readInt());
            or.setPlaylistName(source.readString());
            or.setTotalCount(source.readInt());
            or.setMark(source.readInt());
            or.setTypeCode(source.readInt());
            or.setPosition(source.readInt());
            or.setCount(source.readInt());
            or.setTrackCount(source.readInt());
            or.setLevel(source.readInt());
            or.setShowType(source.readInt());
            or.setOwnerType(source.readInt());
            or.setUpdateSeq(source.readLong());
            or.setSourceId(source.readInt());
            or.setListName(source.readString());
            or.setListIconPath(source.readString());
            or.setDescription(source.readString());
            or.setIntroduction(source.readString());
            or.setCreateTime(source.readLong());
            or.setGlobalCollectionId(source.readLong());
            or.setSongCount(source.readInt());
            or.setPlayCount(source.readInt());
            or.setCollectType(source.readInt());
            or.setSortIndex(source.readInt());
            or.setSourceType(source.readInt());
            or.setSeq(source.readInt());
            or.setRecommendType(source.readInt());
            or.setSortOrder(source.readInt());
            or.setSyncState(source.readInt());
            or.setCloud(source.readInt() == 1);
            or.setTag(source.readString());
            or.setPublic(source.readInt() == 1);
            or.setUserId(source.readInt());
            or.setSynced(source.readInt() == 1);
            or.setCoverPath(source.readString());
            or.setCustomCover(source.readString());
            or.setCategoryName(source.readString());
            or.setMuted(source.readInt() == 1);
            or.setPostState(source.readInt());
            or.setShareCount(source.readInt());
            or.setGrouped(source.readInt() == 1);
            or.setInFavorites(source.readInt() == 1);
            or.setExtraInfo(source.readString());
            or.setHidden(source.readInt() == 1);
            or.setSubType(source.readInt());
            or.setStatus(source.readInt());
            or.setLastUpdateDate(source.readString());
            or.setDefault(source.readInt() == 1);
            or.setUpdateTime(source.readLong());
            or.setShareUrl(source.readString());
            or.setOwnerNickname(source.readString());
            or.setKgId(source.readString());
            or.setSourceName(source.readString());
            or.setKind(source.readInt());
            or.setTagList(source.createStringArrayList());
            or.setExtraJson(source.readString());
            or.setHeatValue(source.readInt());
            or.setSourceTag(source.readString());
            or.setBannerUrl(source.readString());
            or.setTotalSongs(source.readInt());
            return or;
        }

        @Override
        public Playlist[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 290799351971354L);
                if (result.isSupported) {
                    return (Playlist[]) result.result;
                }
            }
            // Returns an array of the requested size filled with nulls, as Parcel expects when it
            // reads typed arrays.
            return new Playlist[size];
        }
    };
    private int totalSongs;

    private int totalCount;

    /**
     * The from = 0 bound is a lint hint only. A negative value is stored as given, and CREATOR
     * passes on whatever int was parceled.
     */
    public void setTotalSongs(@IntRange(from = 0) int totalSongs) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(totalSongs), this, 292955425586200L).isSupported) {
                return;
            }
        }
        this.totalSongs = totalSongs;
    }

    /**
     * Values for userCenterListType, which starts at LIST_NONE. Like POST_STATE, it declares no
     * Retention, so the default class retention applies.
     */
    public @interface USER_CENTER_LIST
    {
        int LIST_NONE = 0;
        int LIST_MULTI_OR_POST = 1;
        int LIST_MINE = 2;
        int LIST_FAV = 3;
    }

    /**
     * trackCount is parceled as the eighth field, between count and level.
     */
    private int trackCount;

    public int getTrackCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292723497348634L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(trackCount), this, 292727792315931L).isSupported) {
                return;
            }
        }
        this.trackCount = trackCount;
    }

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * updateTime is parceled with writeLong between defaultFlag and shareUrl. No getter is
     * declared for it here.
     */
    private long updateTime;

    public void setUpdateTime(long updateTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(updateTime), this, 292508748980760L).isSupported) {
                return;
            }
        }
        this.updateTime = updateTime;
    }

    public void setListId(int id)
    {
        this.listId = id;
    }

    public void setCreateTime(long createTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(createTime), this, 292903885977628L).isSupported) {
                return;
            }
        }
        this.createTime = createTime;
    }

    public void setSortIndex(int sortIndex) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(sortIndex), this, 292989785325080L).isSupported) {
                return;
            }
        }
        this.sortIndex = sortIndex;
    }

    /**
     * Both are parceled. sourceId is read and written through proxied accessors near the top of
     * the class.
     */
    private int sourceId;
    private String sourceName;

    private String pictureUrl;
    private int scoreLevel;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(int scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    /**
     * One entry of hotCmtList: a text and a count. The count starts at -1 until setCount stores a
     * value, so -1 marks an entry whose count was never set.
     */
    public static class CommentItem {
        private String content;
        private int count = -1;

        public void setContent(String content) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(content, this, 291142949360154L).isSupported) {
                    return;
                }
            }
            this.content = content;
        }

        public void setCount(int count) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(Integer.valueOf(count), this, 291151539294748L).isSupported) {
                    return;
                }
            }
            this.count = count;
        }
    }
}
