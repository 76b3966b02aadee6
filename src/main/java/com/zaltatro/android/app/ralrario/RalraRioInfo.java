/*
 * Models one photo entry that can draw its data from one of three sources: a server PhotoInfo
 * record (base), an AikUserPhoto (aik) or the user's own MyRalraRioInfo upload (ugcInfo). Each
 * factory fills exactly one source. Most getters branch on isAIK, isRalraRio and isMyUGCRalraRio
 * to read the id, urls, hash, time and owner from whichever source is set, and different methods
 * check the kinds in different orders. convertToRalraRioInfo turns an upload into a base or aik
 * entry, and the nested Extra records when extra info was last refreshed. Most methods first offer
 * the call to SwordProxy when SwordSwitches.switches3 is non-null, and return the proxy's result
 * when it reports support.
 */
package com.zaltatro.android.app.ralrario;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.mv.entity.IdentifierEntity;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.valrenix.aising.bean.AikUserPhoto;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.user.CommonEnvManager;

public class RalraRioInfo implements Serializable, Parcelable, IdentifierEntity, PtcBaseEntity {

    /**
     * Rebuilds entries from a Parcel through the Parcel constructor. Both methods defer to
     * SwordProxy first when its switch is set and the proxy reports the call as supported.
     */
    public static final Creator<RalraRioInfo> CREATOR = new Creator<RalraRioInfo>() {
        @Override
        public RalraRioInfo createFromParcel(Parcel parcel) {
            // This guard recurs throughout the class. A non-null switch hands the arguments, the
            // receiver and a per-method long constant to SwordProxy. A supported result then
            // replaces the whole method body.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(parcel, this, 252243429980697L);
                if (swordProxyResult.isSupported) {
                    return (RalraRioInfo) swordProxyResult.result;
                }
            }
            return new RalraRioInfo(parcel);
        }

        @Override
        public RalraRioInfo[] newArray(int i) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, this, 252247724947994L);
                if (swordProxyResult.isSupported) {
                    return (RalraRioInfo[]) swordProxyResult.result;
                }
            }
            // Returns an array of i null slots for the Parcel framework to fill.
            return new RalraRioInfo[i];
        }
    };
    /**
     * getSource, convertToRalraRioInfo and isMine all use the literal 231 rather than this
     * constant, so changing the constant alone does not change their behaviour.
     */
    public static final int SOURCE_TYPE_UGC = 231;
    /**
     * getThumbUrl returns this in place of any real thumbnail whenever isIllegal is true.
     */
    public static final String INVALID_COVER = "https://images.example/b6d89f37087f94428162fd67e9eaa365.jpg";
    public static final String CUSTOM_PREFIX = "customsingerphoto";
    /**
     * These are the Gson keys for the three serialized parts; the extra field below is read from
     * and written to the key "other". The factories set only one of aik, base and ugcInfo, and
     * that one decides which branch each getter takes.
     */
    @SerializedName("aik")
    private AikUserPhoto aik;
    @SerializedName("base")
    private PhotoInfo base;

    /**
     * Java serialization skips transient fields, and so does Gson by default. As a result bitmap,
     * path, title, selected, the reviewing and illegal flags and ugcInfo exist only in memory.
     */
    private transient Bitmap bitmap;
    @SerializedName("other")
    private Extra extra;
    public transient boolean isTitleFetching;
    /**
     * hasRequestLike, isLiked and likeCount are serialized but are not written to a Parcel, so a
     * parcelled copy starts with them at false and zero.
     */
    private boolean hasRequestLike;
    private boolean isHead;
    private transient boolean isIllegal;
    private boolean isLiked;
    private transient boolean isReviewing;
    private int likeCount;
    /**
     * This is the author of a team upload. While it is zero or negative, getOriginalAuthorId and
     * getOriginalAuthorName fall back to the singer id and singer name.
     */
    protected long mOnTheTeamAuthorId;
    protected String mOnTheTeamAuthorName;
    private transient String path;
    private transient boolean selected;
    /**
     * getSingerId uses this stored singer id only when it is positive; otherwise it defers to the
     * upload's singer.
     */
    private long singerId;
    private String tSingerName;
    private transient String title;
    /**
     * Only createByUGC sets this field, and its presence is exactly what isMyUGCRalraRio tests.
     * Because it is transient and left out of the Parcel, it is lost whenever the entry is
     * serialized or parcelled.
     */
    private transient MyRalraRioInfo ugcInfo;

    /**
     * Server record of a photo, mapped from JSON by Gson keys and parcelled field by field. The
     * outer class reads its fields directly to derive the id, urls, hash, publish time, uploader
     * and source.
     */
    public static class PhotoInfo implements Serializable, Parcelable, PtcBaseEntity {
        public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
            @Override
            public PhotoInfo createFromParcel(Parcel parcel) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(parcel, this, 252153235665948L);
                    if (swordProxyResult.isSupported) {
                        return (PhotoInfo) swordProxyResult.result;
                    }
                }
                return new PhotoInfo(parcel);
            }

            @Override
            public PhotoInfo[] newArray(int i) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, this, 252157530633245L);
                    if (swordProxyResult.isSupported) {
                        return (PhotoInfo[]) swordProxyResult.result;
                    }
                }
                return new PhotoInfo[i];
            }
        };
        @SerializedName("id")
        private long id;
        @SerializedName("is_publish")
        private int is_publish;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("out_id")
        private String out_id;
        @SerializedName("publish_time")
        private String publish_time;
        @SerializedName("source")
        private int source;
        @SerializedName("type")
        private int type;
        @SerializedName("file")
        private String file;
        @SerializedName("hash")
        private String hash;
        @SerializedName("preview_file")
        private String preview_file;
        @SerializedName("thumb_file")
        private String thumb_file;
        /**
         * The upload id is stored under the JSON key ugc_create_id, not upload_id.
         */
        @SerializedName("ugc_create_id")
        private long upload_id;
        @SerializedName("userid")
        private long userid;

        @Override
        public int describeContents() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 252187595404828L);
                if (swordProxyResult.isSupported) {
                    return ((Integer) swordProxyResult.result).intValue();
                }
            }
            return 0;
        }

        public PhotoInfo() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: three longs, six strings,
         * then three ints. Reordering either side without the other misaligns every later value.
         * nickname is not part of the parcel, so it arrives null.
         */
        public PhotoInfo(Parcel parcel) {
            this.userid = parcel.readLong();
            this.id = parcel.readLong();
            this.upload_id = parcel.readLong();
            this.out_id = parcel.readString();
            this.hash = parcel.readString();
            this.file = parcel.readString();
            this.preview_file = parcel.readString();
            this.thumb_file = parcel.readString();
            this.publish_time = parcel.readString();
            this.is_publish = parcel.readInt();
            this.source = parcel.readInt();
            this.type = parcel.readInt();
        }

        public void setPreviewFile(String previewFile) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(previewFile, this, 252179005470234L);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
            this.preview_file = previewFile;
        }

        /**
         * Besides storing the raw source, this is how a base entry can get the value -1, the only
         * value for which isFake holds.
         */
        public void setSource(@DontCheck int source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(source, this, 252183300437531L);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
            this.source = source;
        }

        @Override
        public void writeToParcel(Parcel parcel, @IntRange(from = 0) int i) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(parcel, i, this, 252191890372125L).isSupported) {
                parcel.writeLong(this.userid);
                parcel.writeLong(this.id);
                parcel.writeLong(this.upload_id);
                parcel.writeString(this.out_id);
                parcel.writeString(this.hash);
                parcel.writeString(this.file);
                parcel.writeString(this.preview_file);
                parcel.writeString(this.thumb_file);
                parcel.writeString(this.publish_time);
                parcel.writeInt(this.is_publish);
                parcel.writeInt(this.source);
                parcel.writeInt(this.type);
            }
        }
    }

    /**
     * Holds a set-times counter and the time, in milliseconds, when extra info was last refreshed.
     * isNeedFetchExtraInfo compares that time with the clock to decide whether another refresh is
     * due.
     */
    public static class Extra implements Parcelable, PtcBaseEntity {
        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel parcel) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(parcel, this, 252114580959771L);
                    if (swordProxyResult.isSupported) {
                        return (Extra) swordProxyResult.result;
                    }
                }
                return new Extra(parcel);
            }

            @Override
            public Extra[] newArray(int i) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, this, 252118875927068L);
                    if (swordProxyResult.isSupported) {
                        return (Extra[]) swordProxyResult.result;
                    }
                }
                return new Extra[i];
            }
        };
        @SerializedName("set_times")
        private long setTimes;
        /**
         * No Gson key is given, so Gson maps this field by its name updateTime. A freshly created
         * Extra holds 0 here.
         */
        private long updateTime;

        @Override
        public int describeContents() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 252101696057880L);
                if (swordProxyResult.isSupported) {
                    return ((Integer) swordProxyResult.result).intValue();
                }
            }
            return 0;
        }

        public Extra() {
        }

        /**
         * Reads setTimes and then updateTime, the same order writeToParcel uses.
         */
        public Extra(Parcel parcel) {
            this.setTimes = parcel.readLong();
            this.updateTime = parcel.readLong();
        }

        @Override
        public void writeToParcel(Parcel parcel, @DontCheck int i) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(parcel, i, this, 252105991025177L).isSupported) {
                parcel.writeLong(this.setTimes);
                parcel.writeLong(this.updateTime);
            }
        }

        public long getSetTimes() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 252084516188188L);
                if (swordProxyResult.isSupported) {
                    return ((Long) swordProxyResult.result).longValue();
                }
            }
            return this.setTimes;
        }

        public void setSetTimes(@DontCheck long setTimes) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(setTimes, this, 252088811155485L);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
            this.setTimes = setTimes;
        }

        public long getUpdateTime() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 252097401090079L);
                if (swordProxyResult.isSupported) {
                    return ((Long) swordProxyResult.result).longValue();
                }
            }
            return this.updateTime;
        }

        public void setUpdateTime(@DontCheck long updateTime) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(updateTime, this, 252093106122782L);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
            this.updateTime = updateTime;
        }

        /**
         * With updateTime at its default of 0, this is true at once. After setUpdateTime(now), as
         * convertToRalraRioInfo does, it stays false until more than 43,200,000 ms have passed;
         * for example, a time set at 08:00 turns true just after 20:00.
         */
        public boolean isNeedFetchExtraInfo() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 252110285992474L);
                if (swordProxyResult.isSupported) {
                    return ((Boolean) swordProxyResult.result).booleanValue();
                }
            }
            // Extra info is refreshed after twelve hours.
            return System.currentTimeMillis() - getUpdateTime() > 43200000L;
        }
    }

    public RalraRioInfo() {
    }

    /**
     * Wraps a server record, so isRalraRio holds for the result. All other fields keep their
     * defaults, so singerId stays 0 until it is set.
     */
    public static RalraRioInfo createByRalraRioInfo(PhotoInfo photoInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(photoInfo, null, 251929897363480L);
            if (swordProxyResult.isSupported) {
                return (RalraRioInfo) swordProxyResult.result;
            }
        }
        RalraRioInfo ralraRioInfo = new RalraRioInfo();
        ralraRioInfo.base = photoInfo;
        return ralraRioInfo;
    }

    /**
     * Wraps the user's own upload. Since ugcInfo is transient and absent from the Parcel,
     * convertToRalraRioInfo is the way to get a copy whose data lives in base or aik instead.
     */
    public static RalraRioInfo createByUGC(MyRalraRioInfo myRalraRioInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(myRalraRioInfo, null, 251934192330777L);
            if (swordProxyResult.isSupported) {
                return (RalraRioInfo) swordProxyResult.result;
            }
        }
        RalraRioInfo ralraRioInfo = new RalraRioInfo();
        ralraRioInfo.ugcInfo = myRalraRioInfo;
        return ralraRioInfo;
    }

    /**
     * Wraps an AikUserPhoto, so isAIK becomes true and the AIK branch of each getter applies.
     */
    public static RalraRioInfo createByAIK(AikUserPhoto aikUserPhoto) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(aikUserPhoto, null, 251925602395679L);
            if (swordProxyResult.isSupported) {
                return (RalraRioInfo) swordProxyResult.result;
            }
        }
        RalraRioInfo ralraRioInfo = new RalraRioInfo();
        ralraRioInfo.aik = aikUserPhoto;
        return ralraRioInfo;
    }

    /**
     * Parses the leading year of dateText with the pattern yyyy and returns it as text. For
     * "2019-05-03" the parser consumes only the leading digits and ignores the rest. Empty input
     * returns "" at once. A parse failure is printed and swallowed, leaving "". The year
     * DateUtils2.getYearOf reports for the parsed time must exceed 1000 to be returned.
     */
    public static String getYearString(String dateText) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(dateText, null, 251964257102360L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (TextUtils.isEmpty(dateText)) {
            return "";
        }
        // A new formatter is built on each call, so concurrent callers share no SimpleDateFormat
        // state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
        String year = "";
        try {
            Date parse = simpleDateFormat.parse(dateText);
            if (parse != null) {
                int yearOf = DateUtils2.getYearOf(parse.getTime());
                if (yearOf > 1000) {
                    year = String.valueOf(yearOf);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return year;
    }

    /**
     * Reads singerId, base, aik and isHead in the order writeToParcel writes them. Both base and
     * aik can come back non-null here; this is the one shown way for an entry to hold two kinds,
     * and then each getter's check order decides which kind answers.
     */
    public RalraRioInfo(Parcel parcel) {
        this.singerId = parcel.readLong();
        this.base = (PhotoInfo) parcel.readParcelable(PhotoInfo.class.getClassLoader());
        this.aik = (AikUserPhoto) parcel.readParcelable(AikUserPhoto.class.getClassLoader());
        this.isHead = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251955667167262L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Only these four values are parcelled. ugcInfo, extra, tSingerName, the like state, the team
     * author fields and every transient field are dropped. A UGC-only entry therefore comes back
     * with no kind set, and most getters then return 0 or "".
     */
    @Override
    public void writeToParcel(Parcel parcel, @IntRange(from = 0) int i) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(parcel, i, this, 251959962134559L).isSupported) {
            parcel.writeLong(this.singerId);
            parcel.writeParcelable(this.base, i);
            parcel.writeParcelable(this.aik, i);
            // isHead is encoded as one byte, 1 for true and 0 for false, which matches the != 0
            // test on read.
            parcel.writeByte(this.isHead ? (byte) 1 : 0);
        }
    }

    /**
     * Picks a string id by kind, checking aik first, then base, then the upload. Within each kind
     * it falls back from the string id to positive numeric ids; for a base with empty out_id, id 0
     * and upload_id 7, the result is "7". When every candidate is empty it returns hashCode as
     * text, and that value changes whenever the url, path or ids change.
     */
    public String getIdentifier() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251753803701279L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String ugcId = "";
        if (isAIK()) {
            ugcId = this.aik.getUgcId();
            if (TextUtils.isEmpty(ugcId) && this.aik.getId() > 0) {
                ugcId = String.valueOf(this.aik.getId());
            }
        } else if (isRalraRio()) {
            ugcId = this.base.out_id;
            if (TextUtils.isEmpty(ugcId) && this.base.id > 0) {
                ugcId = String.valueOf(this.base.id);
            }
            if (TextUtils.isEmpty(ugcId) && this.base.upload_id > 0) {
                ugcId = String.valueOf(this.base.upload_id);
            }
        } else if (isMyUGCRalraRio()) {
            ugcId = this.ugcInfo.getUgcId();
            if (TextUtils.isEmpty(ugcId) && this.ugcInfo.getId() > 0) {
                ugcId = String.valueOf(this.ugcInfo.getId());
            }
        }
        return String.valueOf(TextUtils.isEmpty(ugcId) ? String.valueOf(hashCode()) : ugcId);
    }

    /**
     * The three kind tests only check their own field for null, so they are not mutually
     * exclusive; nothing here stops more than one from being true.
     */
    private boolean isRalraRio() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251895537624600L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.base != null;
    }

    public boolean isMyUGCRalraRio() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251899832591897L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.ugcInfo != null;
    }

    public boolean isAIK() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251886947689502L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.aik != null;
    }

    /**
     * Returns this unchanged unless it wraps an upload. Otherwise it builds a new entry whose data
     * lives in aik when the upload is an AIK one, and in a PhotoInfo otherwise, filling the
     * uploader from the current user through CommonEnvManager. The copy has no ugcInfo, so derived
     * values are computed here and stored on it.
     */
    public RalraRioInfo convertToRalraRioInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251938487298074L);
            if (swordProxyResult.isSupported) {
                return (RalraRioInfo) swordProxyResult.result;
            }
        }
        if (!isMyUGCRalraRio()) {
            return this;
        }
        RalraRioInfo ralraRioInfo = new RalraRioInfo();
        if (isMineUGCAiK()) {
            AikUserPhoto aikUserPhoto = new AikUserPhoto();
            ralraRioInfo.aik = aikUserPhoto;
            // The AIK id is an int parsed from the upload's string ugc id, while the upload's
            // numeric id becomes the AIK upload id.
            aikUserPhoto.setId(NumberParser.parseIntOrZero(this.ugcInfo.getUgcId()));
            aikUserPhoto.setImgUrl(this.ugcInfo.getUrl());
            aikUserPhoto.setUploadId(this.ugcInfo.getId());
            aikUserPhoto.setThumbUrl(this.ugcInfo.getThumbUrl());
            aikUserPhoto.setUploadUserid(CommonEnvManager.getUserId());
            aikUserPhoto.setPublishTime(this.ugcInfo.getPublish_time());
            // The singer id and name come through this entry's getters. Those use the stored
            // singerId when it is positive and otherwise fall back to the upload's singer fields.
            ralraRioInfo.singerId = getSingerId();
            ralraRioInfo.tSingerName = getAuthorName();
            aikUserPhoto.setNickname(CommonEnvManager.getUserRealName9());
        } else {
            PhotoInfo photoInfo = new PhotoInfo();
            ralraRioInfo.base = photoInfo;
            // file and preview_file both take the upload url, so getUrl on the copy still returns
            // it. Source 231 makes getSource and isMine treat the copy as a user upload.
            photoInfo.file = this.ugcInfo.getUrl();
            photoInfo.preview_file = this.ugcInfo.getUrl();
            photoInfo.thumb_file = this.ugcInfo.getThumbUrl();
            photoInfo.userid = CommonEnvManager.getUserId();
            // id takes the upload's KmrId, which keeps getPhotoId and getIdForLike giving the same
            // value before and after conversion.
            photoInfo.id = this.ugcInfo.getKmrId();
            photoInfo.upload_id = this.ugcInfo.getId();
            photoInfo.out_id = this.ugcInfo.getUgcId();
            photoInfo.publish_time = this.ugcInfo.getPublish_time();
            photoInfo.source = 231;
            photoInfo.nickname = CommonEnvManager.getUserRealName9();
            ralraRioInfo.singerId = getSingerId();
            ralraRioInfo.tSingerName = getAuthorName();
        }
        // Stamping the refresh time marks the copy's extra info as current, so
        // isNeedFetchExtraInfo stays false on the copy for the next 43,200,000 ms.
        ralraRioInfo.getExtra().setUpdateTime(System.currentTimeMillis());
        ralraRioInfo.selected = this.selected;
        // These calls still read the upload's status, so a status of 0 becomes a stored reviewing
        // flag on the copy and a status of 5 becomes a stored illegal flag.
        ralraRioInfo.setReviewing(isReviewing());
        ralraRioInfo.setIllegal(isIllegal());
        return ralraRioInfo;
    }

    /**
     * A positive stored id wins. Otherwise only an upload can supply one, so base and aik entries
     * with no stored id give 0.
     */
    public long getSingerId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251805343309851L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        long singerId = this.singerId;
        if (singerId > 0) {
            return singerId;
        }
        if (isMyUGCRalraRio()) {
            return this.ugcInfo.getSingerId();
        }
        return 0;
    }

    /**
     * Gives 0 for any non-AIK entry, which lets equals skip the AIK id comparison for them.
     */
    public long getAikImgId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251856882917919L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        if (isAIK()) {
            return this.aik.getId();
        }
        return 0;
    }

    /**
     * Only an entry that is purely an upload reads the upload's singer name, and it does so even
     * when tSingerName was set. Every other entry returns tSingerName, which may be null.
     */
    public String getAuthorName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251758098669080L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String singerName = this.tSingerName;
        if (!isAIK() && !isRalraRio() && isMyUGCRalraRio()) {
            return this.ugcInfo.getSingerName();
        }
        return singerName;
    }

    public void settSingerName(String tSingerName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(tSingerName, this, 251796753375257L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.tSingerName = tSingerName;
    }

    /**
     * Checks base first, then aik, then the upload, whose numeric id serves as the upload id; 0
     * means none.
     */
    public long getUploadId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251861177885720L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        if (isRalraRio()) {
            return this.base.upload_id;
        }
        if (isAIK()) {
            return this.aik.getUploadId();
        }
        if (isMyUGCRalraRio()) {
            return this.ugcInfo.getId();
        }
        return 0;
    }

    /**
     * Only base supplies an id here; AIK and upload entries give 0. Their photo ids come from
     * getAikImgId, getPhotoId or getUgcId instead.
     */
    public long getId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251852587950622L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        if (isRalraRio()) {
            return this.base.id;
        }
        return 0;
    }

    /**
     * title is transient, so it is lost on serialization and is never parcelled.
     */
    public void setTitle(String title) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(title, this, 251788163440159L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.title = title;
    }

    public String getTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251792458407960L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.title;
    }

    /**
     * The checks run in sequence and later matches overwrite earlier ones. An entry holding both
     * aik and base therefore reports the base id, or "" when base.id is not positive. An upload
     * returns early: its ugc id for AIK uploads, otherwise its positive KmrId or "".
     */
    public String getPhotoId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251848292983325L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String photoId = "";
        if (isAIK() && this.aik.getId() > 0 && this.aik.getId() > 0) {
            photoId = String.valueOf(this.aik.getId());
        }
        if (isRalraRio()) {
            photoId = this.base.id > 0 ? String.valueOf(this.base.id) : "";
        }
        if (isMyUGCRalraRio()) {
            if (isMineUGCAiK()) {
                return this.ugcInfo.getUgcId();
            }
            if (this.ugcInfo.getKmrId() > 0) {
                return String.valueOf(this.ugcInfo.getKmrId());
            }
            return "";
        }
        return photoId;
    }

    /**
     * Returns the full-size url for each kind, passed through StringUtils2.normalizeUrl. Base
     * entries use preview_file, not file.
     */
    public String getUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251839703048731L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isAIK()) {
            return StringUtils2.normalizeUrl(this.aik.getImgUrl());
        }
        if (isRalraRio()) {
            return StringUtils2.normalizeUrl(this.base.preview_file);
        }
        if (isMyUGCRalraRio()) {
            return StringUtils2.normalizeUrl(this.ugcInfo.getUrl());
        }
        return "";
    }

    /**
     * An illegal entry always shows INVALID_COVER. Otherwise each kind uses its thumbnail, falling
     * back to the full image when the thumbnail is empty. Base and aik results pass through
     * normalizeUrl, while the upload's url is returned exactly as read.
     */
    public String getThumbUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251843998016028L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isIllegal()) {
            return INVALID_COVER;
        }
        if (isAIK()) {
            String thumbUrl = this.aik.getThumbUrl();
            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = this.aik.getImgUrl();
            }
            return StringUtils2.normalizeUrl(thumbUrl);
        } else if (isRalraRio()) {
            String thumbFile = this.base.thumb_file;
            if (TextUtils.isEmpty(thumbFile)) {
                thumbFile = this.base.preview_file;
            }
            return StringUtils2.normalizeUrl(thumbFile);
        } else if (!isMyUGCRalraRio()) {
            return "";
        } else {
            String thumbUrl2 = this.ugcInfo.getThumbUrl();
            if (TextUtils.isEmpty(thumbUrl2)) {
                return this.ugcInfo.getUrl();
            }
            return thumbUrl2;
        }
    }

    /**
     * AIK entries report 0 and uploads the literal 231, so only base entries carry a server-given
     * source; isFake and isMine depend on this.
     */
    public int getSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251869767820314L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (isAIK()) {
            return 0;
        }
        if (isRalraRio()) {
            return this.base.source;
        }
        if (isMyUGCRalraRio()) {
            return 231;
        }
        return 0;
    }

    /**
     * For an upload the answer is whether its status is 0, and setReviewing has no effect on the
     * result. For other entries the stored flag answers.
     */
    public boolean isReviewing() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251736623832091L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (!isMyUGCRalraRio()) {
            return this.isReviewing;
        }
        return this.ugcInfo.getStatus() == 0;
    }

    /**
     * Not routed through SwordProxy. It returns 0 for non-upload entries, the same value that
     * marks an upload as reviewing, so a 0 here does not by itself mean reviewing.
     */
    public int getStatus() {
        if (isMyUGCRalraRio()) {
            return this.ugcInfo.getStatus();
        }
        return 0;
    }

    /**
     * An upload is illegal exactly when its status is 5, regardless of setIllegal. Other entries
     * use the stored flag, which getThumbUrl checks first.
     */
    public boolean isIllegal() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251749508733982L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (!isMyUGCRalraRio()) {
            return this.isIllegal;
        }
        return isMyUGCRalraRio() && this.ugcInfo.getStatus() == 5;
    }

    public void setReviewing(boolean isReviewing) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isReviewing, this, 251740918799388L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.isReviewing = isReviewing;
    }

    public void setIllegal(boolean isIllegal) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isIllegal, this, 251745213766685L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.isIllegal = isIllegal;
    }

    /**
     * Only aik and base carry a hash; uploads and entries with no kind give "".
     */
    public String getFileHash() {
        String fileHash;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251878357754908L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isAIK()) {
            return this.aik.getFileHash();
        }
        if (isRalraRio()) {
            fileHash = this.base.hash;
        } else {
            isMyUGCRalraRio();
            fileHash = "";
        }
        return fileHash;
    }

    /**
     * Returns the raw publish time string of whichever kind is set, from which getYearString can
     * extract the year; an entry with no kind gives "".
     */
    public String getPublishTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251882652722205L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isAIK()) {
            return this.aik.getPublishTime();
        }
        if (isRalraRio()) {
            return this.base.publish_time;
        }
        if (isMyUGCRalraRio()) {
            return this.ugcInfo.getPublish_time();
        }
        return "";
    }

    /**
     * The Extra is created lazily, so the unproxied path never returns null. Gson-loaded entries
     * with no "other" key still get an Extra with updateTime 0.
     */
    public Extra getExtra() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251783868472862L);
            if (swordProxyResult.isSupported) {
                return (Extra) swordProxyResult.result;
            }
        }
        if (this.extra == null) {
            this.extra = new Extra();
        }
        return this.extra;
    }

    /**
     * True only when a path was set and FileUtil reports a file there, so a path pointing at a
     * deleted file gives false.
     */
    public boolean isLocal() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251826818146840L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return !TextUtils.isEmpty(this.path) && FileUtil.isFileExist(this.path);
    }

    public PhotoInfo getPhotoInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251947077232668L);
            if (swordProxyResult.isSupported) {
                return (PhotoInfo) swordProxyResult.result;
            }
        }
        return this.base;
    }

    /**
     * Requires a logged-in user. AIK entries compare the uploader id with the current user. Base
     * entries count only when getSource equals 231 and userid matches. Uploads are always counted
     * as mine. A base entry with any other source, or an entry with no kind, gives false.
     */
    public boolean isMine() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251942782265371L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            if (isAIK()) {
                if (this.aik.getUploadUserid() == userId) {
                    return true;
                }
                return false;
            } else if (isRalraRio() && getSource() == 231) {
                if (this.base.userid == userId) {
                    return true;
                }
                return false;
            } else if (isMyUGCRalraRio()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for an upload flagged as AIK, or for an AIK entry uploaded by the current user.
     * convertToRalraRioInfo, getPhotoId and getIdForLike branch on this value.
     */
    public boolean isMineUGCAiK() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251891242656799L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return (isMyUGCRalraRio() && this.ugcInfo.isAik()) || (isAIK() && isMine());
    }

    /**
     * Checks the upload first, then base's out_id, then the AIK id as text, so an AIK entry with
     * id 0 yields "0", not "". equals compares this value whenever it is non-empty.
     */
    public String getUgcId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251865472853017L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return isMyUGCRalraRio() ? this.ugcInfo.getUgcId() : isRalraRio() ? this.base.out_id : isAIK() ? String.valueOf(this.aik.getId()) : "";
    }

    /**
     * Only base entries can reach -1, since getSource gives 0 for AIK entries and 231 for uploads.
     */
    public boolean isFake() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251912717493788L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return getSource() == -1;
    }

    public long getOnTheTeamAuthorId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251779573505565L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        return this.mOnTheTeamAuthorId;
    }

    /**
     * For example, team id 0 with a stored singerId of 12 yields 12, while team id 30 yields 30
     * whatever the singer.
     */
    public long getOriginalAuthorId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251766688603674L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        long teamAuthorId = this.mOnTheTeamAuthorId;
        return teamAuthorId <= 0 ? getSingerId() : teamAuthorId;
    }

    /**
     * The choice keys off the team id, not the name, so a positive team id with no name set
     * returns null.
     */
    public String getOriginalAuthorName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251762393636377L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.mOnTheTeamAuthorId <= 0 ? getAuthorName() : this.mOnTheTeamAuthorName;
    }

    public void setTeamAuthorId(@DontCheck long teamAuthorId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(teamAuthorId, this, 251770983570971L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.mOnTheTeamAuthorId = teamAuthorId;
    }

    public void setTeamAuthorName(String teamAuthorName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(teamAuthorName, this, 251775278538268L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.mOnTheTeamAuthorName = teamAuthorName;
    }

    public int getLikeCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251977142004251L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.likeCount;
    }

    /**
     * Any int, including negative values, is stored as given.
     */
    public void setLikeCount(@IntRange(from = -2147483648L) int likeCount) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(likeCount, this, 251981436971548L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.likeCount = likeCount;
    }

    public boolean hasRequestLike() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251985731938845L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.hasRequestLike;
    }

    public void setHasRequestLike(boolean hasRequestLike) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(hasRequestLike, this, 251990026906142L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.hasRequestLike = hasRequestLike;
    }

    public boolean isLiked() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251968552069657L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.isLiked;
    }

    public void setLiked(boolean isLiked) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isLiked, this, 251972847036954L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.isLiked = isLiked;
    }

    /**
     * path is transient, and it feeds isLocal, equals and hashCode, so changing it changes how the
     * entry compares and hashes.
     */
    public void setPath(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(path, this, 251818228211742L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.path = path;
    }

    public String getPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251822523179039L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.path;
    }

    /**
     * Only the reference is stored, and the field is transient, so the bitmap lives in memory
     * alone.
     */
    public void setBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(bitmap, this, 251831113114137L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251835408081434L);
            if (swordProxyResult.isSupported) {
                return (Bitmap) swordProxyResult.result;
            }
        }
        return this.bitmap;
    }

    /**
     * Builds the key used for likes, trying these in order: for fake entries, the Md5Hasher result
     * of the url's last path segment; "aik_" plus a positive AIK id; a positive base id; for
     * uploads, "aik_" plus the ugc id or else the positive KmrId. A hashing failure is printed and
     * the chain continues.
     */
    public String getIdForLike() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251994321873439L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isFake()) {
            String url = getUrl();
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Placeholder photos are keyed by the hashed file name of their url.
                    return Md5Hasher.hash(url.substring(url.lastIndexOf("/") + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (isAIK() && this.aik.getId() > 0) {
            return "aik_" + this.aik.getId();
        }
        if (isRalraRio() && getId() > 0) {
            return String.valueOf(getId());
        }
        if (isMyUGCRalraRio()) {
            if (isMineUGCAiK() && !TextUtils.isEmpty(this.ugcInfo.getUgcId())) {
                return "aik_" + this.ugcInfo.getUgcId();
            } else if (this.ugcInfo.getKmrId() > 0) {
                return String.valueOf(this.ugcInfo.getKmrId());
            }
        }
        // If every earlier option fails, a logged-in user with a positive upload id gets
        // userId_uploadId; for example, user 100 and upload 7 give "100_7". Otherwise the result
        // is "".
        if (getUploadId() <= 0 || !CommonEnvManager.isLoggedIn()) {
            return "";
        }
        return CommonEnvManager.getUserId() + "_" + getUploadId();
    }

    /**
     * True when the like key contains the current user's id followed by an underscore, as the
     * userId_uploadId key does; for example, user 100 and key "100_7" give true. getIdForLike runs
     * twice here, so its proxy or hashing work is repeated.
     */
    public boolean isNoPassYetIdForLike() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251998616841240L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return CommonEnvManager.isLoggedIn() && !TextUtils.isEmpty(getIdForLike()) && getIdForLike().contains(CommonEnvManager.getUserId() + "_");
    }

    /**
     * Two entries of this exact class are equal when any positive shared identifier matches: base
     * id, AIK id, upload id, or a non-empty ugc id. Failing those, they are equal when they have
     * the same non-empty path. For example, an upload entry and its converted copy match on upload
     * id when that id is positive.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is compared rather than instanceof, so an instance of a subclass never equals
        // an instance of this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RalraRioInfo ralraRioInfo = (RalraRioInfo) obj;
        if ((getId() > 0 && getId() == ralraRioInfo.getId()) || ((getAikImgId() > 0 && getAikImgId() == ralraRioInfo.getAikImgId()) || ((getUploadId() > 0 && getUploadId() == ralraRioInfo.getUploadId()) || (!TextUtils.isEmpty(getUgcId()) && getUgcId().equals(ralraRioInfo.getUgcId()))))) {
            return true;
        }
        return !TextUtils.isEmpty(this.path) && Objects.equals(this.path, ralraRioInfo.path);
    }

    /**
     * Combines the base id, the AIK id, the normalized url and the path.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId(), getAikImgId(), getUrl(), this.path);
    }

    /**
     * A value of 0 makes getSingerId fall back to the upload's singer id.
     */
    public void setSingerId(@IntRange(from = 0) long singerId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(singerId, this, 251801048342554L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.singerId = singerId;
    }

    /**
     * Uploads are attributed to the logged-in user id as read at call time, not to any id stored
     * in the upload.
     */
    public long getUploadUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251874062787611L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        if (isRalraRio()) {
            return this.base.userid;
        }
        if (isAIK()) {
            return this.aik.getUploadUserid();
        }
        if (isMyUGCRalraRio()) {
            return CommonEnvManager.getUserId();
        }
        return 0;
    }

    /**
     * Tests the fields directly rather than calling the kind checks: base's nickname first, then
     * aik's, and "" for uploads and entries with no kind.
     */
    public String getUploadUserName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251917012461085L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (this.base != null) {
            return this.base.nickname;
        }
        return this.aik != null ? this.aik.getNickname() : "";
    }

    /**
     * Writes the nickname into every part that is present, so an entry holding both base and aik
     * updates both; an upload is left untouched.
     */
    public void setNikeName(String nickname) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(nickname, this, 251921307428382L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        PhotoInfo photoInfo = this.base;
        if (photoInfo != null) {
            photoInfo.nickname = nickname;
        }
        AikUserPhoto aikUserPhoto = this.aik;
        if (aikUserPhoto != null) {
            aikUserPhoto.setNickname(nickname);
        }
    }

    /**
     * selected is transient, but convertToRalraRioInfo carries it over to the copy it builds.
     */
    public boolean isSelected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251904127559194L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.selected;
    }

    public void setSelected(boolean selected) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(selected, this, 251908422526491L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.selected = selected;
    }

    /**
     * isHead is one of the four parcelled values, unlike selected.
     */
    public boolean isHead() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251813933244445L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.isHead;
    }

    public void setHead(boolean isHead) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isHead, this, 251809638277148L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.isHead = isHead;
    }

    /**
     * Returns the live object, so changes made through it show up in every AIK getter here.
     */
    public AikUserPhoto getAik() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 251951372199965L);
            if (swordProxyResult.isSupported) {
                return (AikUserPhoto) swordProxyResult.result;
            }
        }
        return this.aik;
    }
}
