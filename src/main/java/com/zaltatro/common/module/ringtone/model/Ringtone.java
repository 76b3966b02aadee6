/*
 * Holds one ringtone's metadata as a mutable bean: ids, names, URLs, local paths, price, flags and
 * a playback range. An instance can be copied three ways: Java serialization, an Android Parcel,
 * or a shallow clone. Every method except the constructor, setStatus and getStatus first checks
 * SwordSwitches.switches5 and calls SwordProxy with a fixed id. When the proxy reports
 * isSupported, its result is returned, or the write is skipped, in place of the normal body.
 * Parcel transport runs writeToParcel, then CREATOR.createFromParcel, then readFromParcel, which
 * reads the same 30 values in the same order. Two converters copy subsets into
 * OrderedColorRingtoneBean and SimpleRingtone, and the mix id is resolved by getMixId.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.shortvideo.videoringtone.RingtoneSceneFromSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * The three copy paths reach fields differently. Serializable covers every non-transient field.
 * Parcelable covers only the values listed in writeToParcel. clone copies every field shallowly. A
 * new field that must survive parceling has to be added to writeToParcel and readFromParcel at the
 * same position in both.
 */
public class Ringtone implements Serializable, Parcelable, Cloneable {

    /**
     * Java serialization compares this value when reading a stream, so changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8493419119772629776L;

    /**
     * Values 0 to 6 form one code group. The two groups below reuse 1, 2 and 3, so a bare int such
     * as 1 only has meaning once you know which field it came from.
     */
    public static final int RINGTONE_TYPE_NORMAL = 0;
    public static final int RINGTONE_TYPE_MOBILE_RBT = 1;//移动彩铃
    public static final int RINGTONE_TYPE_UNION_RBT = 2;//联通彩铃
    public static final int RINGTONE_TYPE_TELCOME_RBT = 3;
    public static final int RINGTONE_TYPE_RBT = 4;
    public static final int RINGTONE_IS_SILENT = 5;
    public static final int RINGTONE_IS_CHARGE_VIDEO_BGM = 6;

    /**
     * Shares the value 1 with RINGTONE_TYPE_MOBILE_RBT and RINGTONE_NORMAL_COLOR. No method here
     * compares against these constants, so callers must pick the group that matches the field they
     * read.
     */
    public static final int RINGTONE_TYPE_HOTTEST = 1;

    public static final int RINGTONE_TYPE_LATTEST = 2;

    public static final int RINGTONE_NORMAL_COLOR = 1;//正常彩铃
    public static final int RINGTONE_MONTH_COLOR = 2;//包月彩铃
    public static final int RINGTONE_DIY_COLOR = 3;//彩秀DIY彩铃

    /**
     * Written first in writeToParcel. Also copied out as the tone id by convertToOrderedColor and
     * as the id by converToSimpleRingtone.
     */
    private String mId;

    private String mSong;

    private String biSource;

    private String bannerFromTitle;

    /**
     * Parcelled as a plain int. The annotation is carried on the getter and setter as well, but
     * nothing here checks the value at runtime.
     */
    @RingtoneSceneFromSource
    private int mSceneFrom;

    private String mUrl;

    /**
     * Public and assigned directly by callers, with no proxy check. It is still parcelled and
     * copied into SimpleRingtone.
     */
    public String backup_url;

    private String crbtValidity;// 有效期

    private String mFilePath;

    private String mCachePath;

    private String mSinger;

    private String price;

    /**
     * Public like backup_url. Parcelled as an int and copied into SimpleRingtone unchanged.
     */
    public int url_valid_duration;

    /**
     * Set to the current time by the constructor. A clone keeps the source's value because
     * Object.clone runs no constructor. readFromParcel overwrites it with the sender's value.
     */
    public long createTime;

    private int hotOrNew;

    /**
     * Not part of the Parcel payload, so it comes back as 0 after a parcel round trip.
     */
    private int isRingOrpackage;

    private int is_kugou;

    private int is_np;

    private String origin_hash;

    private String hash;

    /**
     * A separate reference from song below, and both are parcelled. getMixId checks song before
     * this one, while converToSimpleRingtone gives this one the final word.
     */
    private RingtoneOriginSong originSong;

    private int client_get_origin_song;

    private String mExtName;

    private int ringtoneType;

    private long mSize;

    private long mListenNums;

    private int mSettingState;

    private int mDuration;

    /**
     * Holds the value passed to setBitRate multiplied by 1000, so it is not what the caller passed
     * in.
     */
    private int mBitRate;

    private final boolean isFromBanner = false;

    /**
     * Not parcelled; it is false again after a parcel round trip.
     */
    private boolean isFromPush = false;

    /**
     * startMs and endMs are both parcelled and copied into SimpleRingtone. Their setters are
     * annotated to start at 0, but no runtime check rejects negative values.
     */
    private long startMs;

    private long endMs;

    /**
     * May be null. It is written with writeString and read back with readString, which round-trip
     * null as null.
     */
    @Nullable
    private String extras;

    /**
     * Read through getSOng and written through the setSong overload that takes a
     * RingtoneOriginSong.
     */
    private RingtoneOriginSong song;
    /**
     * Overloaded with setSong(String) on an unrelated parameter type, so the call setSong(null)
     * does not compile as ambiguous. Callers must cast null to pick an overload.
     */
    public void setSong(RingtoneOriginSong song) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(song, this, 412608918196267L).isSupported) {
            return;
        }
        this.song = song;
    }

    @Override
    public Ringtone clone() {
        // Unlike the other gated methods, the proxy check and result test are split here, but the
        // behaviour is the same: a supported result is returned directly.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412991170291244L);
            if (result.isSupported) {
                return (Ringtone) result.result;
            }
        }
        // If CloneNotSupportedException were thrown, the method would return null. Because the
        // class implements Cloneable, Object.clone does not throw it.
        Ringtone o = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares song, originSong and the
            // boxed flag objects with the source. Mutating a shared RingtoneOriginSong affects
            // both instances.
            o = (Ringtone) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Sets the String title mSong that getSong returns. It does not touch the song object field.
     */
    public void setSong(String song) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(song, this, 412789306825261L).isSupported) {
            return;
        }
        this.mSong = song;
    }

    private int is_kg_recommend;

    private int colorSource;// 彩铃来源

    private boolean isPack = false;

    /**
     * A boxed Boolean, so setIsdown(null) stores null and getIsdown then returns null. Unboxing
     * that result throws NullPointerException.
     */
    private Boolean isdown = false;

    private int state;

    private boolean isShowMenu;


    /**
     * The proxy result is cast to Integer and unboxed. A proxy that reports isSupported with a
     * null result therefore throws NullPointerException, and the same holds for every primitive
     * getter here.
     */
    public int getPlaySourceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412973990422056L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playSourceType;
    }

    public void setPlaySourceType(int playSourceType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playSourceType, this, 412978285389353L).isSupported) {
            return;
        }
        this.playSourceType = playSourceType;
    }

    /**
     * Returning 0 declares that the parcelled form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412995465258541L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * The only constructor. createFromParcel also uses it before readFromParcel overwrites
     * createTime.
     */
    public Ringtone() {
        createTime = System.currentTimeMillis();
    }

    /**
     * 彩铃来源
     */
    private int ringtoneSource;

    /**
     * Parcelled, and copied into SimpleRingtone via getPlaySourceType.
     */
    private int playSourceType;

    /**
     * Defaults to true rather than false. It is not parcelled, so an unmarshalled instance starts
     * selected again.
     */
    private boolean isSelected = true;

    public void setSelected(boolean selected) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(selected, this, 412694817543215L).isSupported) {
            return;
        }
        isSelected = selected;
    }

    public String getId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412767831988776L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mId;
    }

    public boolean getSelected() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412690522575918L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isSelected;
    }

    public void setId(String id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(id, this, 412772126956073L).isSupported) {
            return;
        }
        this.mId = id;
    }

    /**
     * Returns the boxed field directly, which may be null.
     */
    public Boolean getIsdown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412759242053678L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isdown;
    }

    public void setIsdown(Boolean isdown) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isdown, this, 412763537020975L).isSupported) {
            return;
        }
        this.isdown = isdown;
    }

    public String getSong() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412785011857964L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mSong;
    }

    public int getState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412707702445610L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return state;
    }

    public void setState(int state) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(state, this, 412711997412907L).isSupported) {
            return;
        }
        this.state = state;
    }

    public RingtoneOriginSong getOriginSong() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412596033294376L);
            if (result.isSupported) {
                return (RingtoneOriginSong) result.result;
            }
        }
        return originSong;
    }

    public void setOriginSong(RingtoneOriginSong originSong) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(originSong, this, 412600328261673L).isSupported) {
            return;
        }
        this.originSong = originSong;
    }

    /**
     * Returns the RingtoneOriginSong object, whereas getSong returns the String title. The names
     * differ only in letter case.
     */
    public RingtoneOriginSong getSOng() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412604623228970L);
            if (result.isSupported) {
                return (RingtoneOriginSong) result.result;
            }
        }
        return song;
    }

    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412810781662250L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mUrl;
    }

    public void setUrl(String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this, 412815076629547L).isSupported) {
            return;
        }
        this.mUrl = url;
    }

    public String getBiSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412922450813484L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return biSource;
    }

    public void setBiSource(String biSource) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(biSource, this, 412926745780781L).isSupported) {
            return;
        }
        this.biSource = biSource;
    }

    public String getFilePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412819371596844L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(filePath, this, 412823666564141L).isSupported) {
            return;
        }
        this.mFilePath = filePath;
    }

    public String getCachePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412849436368427L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mCachePath;
    }

    public void setCachePath(String cachePath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cachePath, this, 412845141401130L).isSupported) {
            return;
        }
        this.mCachePath = cachePath;
    }

    public String getSinger() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412776421923370L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mSinger;
    }

    public void setSinger(String singer) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(singer, this, 412780716890667L).isSupported) {
            return;
        }
        this.mSinger = singer;
    }

    public String getCrbtValidity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412673342706730L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return crbtValidity;
    }

    public void setCrbtValidity(String crbtValidity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(crbtValidity, this, 412677637674027L).isSupported) {
            return;
        }
        this.crbtValidity = crbtValidity;
    }

    public String getPrice() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412638982967850L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return price;
    }

    public void setPrice(String price) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(price, this, 412669047739433L).isSupported) {
            return;
        }
        this.price = price;
    }

    public int getIsRingOrpackage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412716292380204L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return isRingOrpackage;
    }

    public void setIsRingOrpackage(int isRingOrpackage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isRingOrpackage, this, 412720587347501L).isSupported) {
            return;
        }
        this.isRingOrpackage = isRingOrpackage;
    }

    public int getHotOrNew() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412630393033256L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return hotOrNew;
    }

    public void setHotOrNew(int hotOrNew) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hotOrNew, this, 412634688000553L).isSupported) {
            return;
        }
        this.hotOrNew = hotOrNew;
    }

    public String getExtras() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412587443359278L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extras;
    }

    public void setExtras(String extras) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extras, this, 412591738326575L).isSupported) {
            return;
        }
        this.extras = extras;
    }

    public int getRingtoneSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412613213163564L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ringtoneSource;
    }

    public void setRingtoneSource(int ringtoneSource) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ringtoneSource, this, 412617508130861L).isSupported) {
            return;
        }
        this.ringtoneSource = ringtoneSource;
    }

    public int getPosition() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412621803098158L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return position;
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 412626098065455L).isSupported) {
            return;
        }
        this.position = position;
    }

    /**
     * Declared after its accessors, which Java allows for instance fields used inside methods. It
     * is not parcelled.
     */
    private int position;

    public int getIs_kugou() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412896681009198L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return is_kugou;
    }

    public void setIs_kugou(int is_kugou) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(is_kugou, this, 412900975976495L).isSupported) {
            return;
        }
        this.is_kugou = is_kugou;
    }

    public int getRingtoneType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412681932641324L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ringtoneType;
    }

    public void setRingtoneType(int ringtoneType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ringtoneType, this, 412686227608621L).isSupported) {
            return;
        }
        this.ringtoneType = ringtoneType;
    }

    /**
     * The setters take primitive booleans, so these four flags can never become null through them.
     * The getters still return a boxed Boolean.
     */
    public Boolean getCall() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412724882314798L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return call;
    }

    public void setCall(boolean call) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(call, this, 412729177282095L).isSupported) {
            return;
        }
        this.call = call;
    }

    public Boolean getMessage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412733472249896L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return message;
    }

    public void setMessage(boolean message) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(message, this, 412737767217193L).isSupported) {
            return;
        }
        this.message = message;
    }

    public Boolean getAlert() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412742062184490L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return alert;
    }

    public void setAlert(boolean alert) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(alert, this, 412746357151787L).isSupported) {
            return;
        }
        this.alert = alert;
    }

    public Boolean getNotification() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412750652119084L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return notification;
    }

    public void setNotification(boolean notification) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(notification, this, 412754947086381L).isSupported) {
            return;
        }
        this.notification = notification;
    }

    /**
     * None of the four flags is parcelled. After a parcel round trip each one reads false.
     */
    private Boolean call = false;//电话铃声

    private Boolean message = false;//消息铃声

    private Boolean alert = false;//提示铃声

    private Boolean notification = false;//通知铃声

    public int getIs_np() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412905270944296L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return is_np;
    }

    /**
     * The range starts at Integer.MIN_VALUE, so it covers every int and lint has nothing to flag.
     */
    public void setIs_np(@IntRange(from = Integer.MIN_VALUE) int is_np) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(is_np, this, 412909565911593L).isSupported) {
            return;
        }
        this.is_np = is_np;
    }

    public void setOrigin_hash(String origin_hash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(origin_hash, this, 412918155846187L).isSupported) {
            return;
        }
        this.origin_hash = origin_hash;
    }

    public String getOrigin_hash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412913860878890L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return origin_hash;
    }

    public String getHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412879501140010L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hash;
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hash, this, 412883796107307L).isSupported) {
            return;
        }
        this.hash = hash;
    }

    public int getClient_get_origin_song() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412939630683176L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return client_get_origin_song;
    }

    public void setClient_get_origin_song(@IntRange(from = Integer.MIN_VALUE) int client_get_origin_song) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(client_get_origin_song, this, 412943925650473L).isSupported) {
            return;
        }
        this.client_get_origin_song = client_get_origin_song;
    }

    public int getIs_kg_recommend() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412931040748078L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return is_kg_recommend;
    }

    public void setIs_kg_recommend(int is_kg_recommend) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(is_kg_recommend, this, 412935335715375L).isSupported) {
            return;
        }
        this.is_kg_recommend = is_kg_recommend;
    }

    public String getExtName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412802191727656L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mExtName;
    }

    public void setExtName(String extName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extName, this, 412806486694953L).isSupported) {
            return;
        }
        this.mExtName = extName;
    }

    public long getSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412793601792558L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mSize;
    }

    public void setSize(long size) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(size, this, 412797896759855L).isSupported) {
            return;
        }
        this.mSize = size;
    }

    /**
     * Neither the listen count nor mSettingState is parcelled, so after unmarshalling both read 0.
     */
    public long getmListenNums() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412853731335724L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mListenNums;
    }

    public void setmListenNums(long mListenNums) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mListenNums, this, 412858026303021L).isSupported) {
            return;
        }
        this.mListenNums = mListenNums;
    }

    public int getmSettingState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412870911205416L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mSettingState;
    }

    public void setmSettingState(int mSettingState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mSettingState, this, 412875206172713L).isSupported) {
            return;
        }
        this.mSettingState = mSettingState;
    }

    public int getDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412827961531438L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mDuration;
    }

    public void setDuration(int duration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(duration, this, 412832256498735L).isSupported) {
            return;
        }
        this.mDuration = duration;
    }

    public int getBitRate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412836551466536L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mBitRate;
    }

    /**
     * The stored value is scaled by 1000 while getBitRate returns it unscaled. For example,
     * setBitRate(128) followed by getBitRate() gives 128000, and feeding that back into setBitRate
     * would give 128000000.
     */
    public void setBitRate(int bitRate) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bitRate, this, 412840846433833L).isSupported) {
            return;
        }
        this.mBitRate = bitRate * 1000;
    }

    public boolean isFromPush() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412651867869741L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isFromPush;
    }

    public void setFromPush(boolean fromPush) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fromPush, this, 412656162837038L).isSupported) {
            return;
        }
        isFromPush = fromPush;
    }

    public boolean isPack() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412660457804335L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPack;
    }

    public void setPack(boolean pack) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pack, this, 412664752772136L).isSupported) {
            return;
        }
        isPack = pack;
    }


    public boolean isShowMenu() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412703407478313L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isShowMenu;
    }

    public void setShowMenu(boolean showMenu) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(showMenu, this, 412699112511016L).isSupported) {
            return;
        }
        isShowMenu = showMenu;
    }

    public int getColorSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412888091074604L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return colorSource;
    }

    public void setColorSource(int colorSource) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(colorSource, this, 412892386041901L).isSupported) {
            return;
        }
        this.colorSource = colorSource;
    }

    /**
     * Static, so the caller must pass a non-null ringtone; null throws NullPointerException at
     * getPrice when the proxy does not handle the call.
     */
    public static OrderedColorRingtoneBean convertToOrderedColor(Ringtone ringtone) {
        if (SwordSwitches.switches5 != null) {
            // A static method has no instance, so null is passed as the proxy's target.
            SwordProxyResult result = SwordProxy.proxy1Arg(ringtone, null, 412986875323947L);
            if (result.isSupported) {
                return (OrderedColorRingtoneBean) result.result;
            }
        }
        // Each value goes through the public getter rather than the field, so a proxy that
        // overrides a getter also changes the copied value.
        OrderedColorRingtoneBean bean = new OrderedColorRingtoneBean();
        bean.setPrice(ringtone.getPrice());
        bean.setSingerName(ringtone.getSinger());
        bean.setToneName(ringtone.getSong());
        bean.setFilelocalPath(ringtone.getFilePath());
        bean.setToneValidDay(ringtone.getCrbtValidity());
        bean.setToneID(ringtone.getId());
        bean.setTonePreListenAddress(ringtone.getUrl());
        return bean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Normal serialization is skipped entirely when the proxy handles this call.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 412999760225838L).isSupported) {
            return;
        }
        // The write order here is the wire format. readFromParcel reads the same 30 values in this
        // exact sequence. Inserting, removing or reordering one entry on only one side shifts
        // every later read onto the wrong data.
        dest.writeString(this.mId);
        dest.writeString(this.mSong);
        dest.writeString(this.mUrl);
        dest.writeString(this.mFilePath);
        dest.writeString(this.mSinger);
        dest.writeString(this.crbtValidity);
        dest.writeString(this.price);
        dest.writeInt(this.hotOrNew);
        dest.writeString(this.mCachePath);
        dest.writeInt(this.mDuration);
        dest.writeInt(this.is_kugou);
        dest.writeLong(this.createTime);
        dest.writeInt(this.url_valid_duration);
        dest.writeString(this.backup_url);
        dest.writeInt(this.is_np);
        dest.writeString(this.origin_hash);
        dest.writeString(this.biSource);
        dest.writeInt(this.is_kg_recommend);
        dest.writeInt(this.client_get_origin_song);
        dest.writeInt(this.ringtoneSource);
        dest.writeLong(this.startMs);
        dest.writeLong(this.endMs);
        dest.writeString(this.extras);
        dest.writeString(this.mExtName);
        // A null originSong or song is written as a null marker and read back as null.
        dest.writeParcelable(this.originSong, flags);
        dest.writeParcelable(this.song, flags);
        // Writes the raw field, not getMixId. For example, with mixId 0 and song.getMixsongid() of
        // 42, the parcel carries 0, and the receiver's getMixId still returns 42 because song is
        // parcelled as well.
        dest.writeLong(this.mixId);
        dest.writeInt(this.playSourceType);
        dest.writeInt(this.mSceneFrom);
        dest.writeString(this.hash);
    }

    /**
     * Public and static, so it can also fill an instance the caller already holds. Fields outside
     * the 30 parcelled values are left as they were on that instance.
     */
    public static void readFromParcel(Ringtone model, Parcel parcel) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(model, parcel, null, 413004055193135L).isSupported) {
            return;
        }
        // Must mirror writeToParcel one value at a time. Strings, ints and longs must use the
        // matching read method at the same position.
        model.mId = parcel.readString();
        model.mSong = parcel.readString();
        model.mUrl = parcel.readString();
        model.mFilePath = parcel.readString();
        model.mSinger = parcel.readString();
        model.crbtValidity = parcel.readString();
        model.price = parcel.readString();
        model.hotOrNew = parcel.readInt();
        model.mCachePath = parcel.readString();
        model.mDuration = parcel.readInt();
        model.is_kugou = parcel.readInt();
        model.createTime = parcel.readLong();
        model.url_valid_duration = parcel.readInt();
        model.backup_url = parcel.readString();
        model.is_np = parcel.readInt();
        model.origin_hash = parcel.readString();
        model.biSource = parcel.readString();
        model.is_kg_recommend = parcel.readInt();
        model.client_get_origin_song = parcel.readInt();
        model.ringtoneSource = parcel.readInt();
        model.startMs = parcel.readLong();
        model.endMs = parcel.readLong();
        model.extras = parcel.readString();
        model.mExtName = parcel.readString();
        // Uses RingtoneOriginSong's class loader so the nested Parcelable class can be resolved
        // when unmarshalling.
        model.originSong = (RingtoneOriginSong) parcel.readParcelable(RingtoneOriginSong.class.getClassLoader());
        model.song = (RingtoneOriginSong) parcel.readParcelable(RingtoneOriginSong.class.getClassLoader());
        model.mixId = parcel.readLong();
        model.playSourceType = parcel.readInt();
        model.mSceneFrom = parcel.readInt();
        model.hash = parcel.readString();
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances. Renaming it
     * breaks unmarshalling.
     */
    public static final Creator<Ringtone> CREATOR = new Creator<Ringtone>() {

        @Override
        public Ringtone createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 413596760689193L);
                if (result.isSupported) {
                    return (Ringtone) result.result;
                }
            }
            // The constructor stamps createTime with the current time, and readFromParcel then
            // replaces it with the sender's value.
            Ringtone model = new Ringtone();
            readFromParcel(model, parcel);
            return model;
        }

        @Override
        public Ringtone[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 413601055656490L);
                if (result.isSupported) {
                    return (Ringtone[]) result.result;
                }
            }
            // The array slots are null; the Parcel machinery fills them.
            return new Ringtone[size];
        }
    };

    /**
     * Unlike the other setters, it has no proxy check and always assigns.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Neither mLoading nor mStatus is parcelled, so both reset to 0 on the receiving side.
     */
    public void setLoading(int loading) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(loading, this, 412866616237615L).isSupported) {
            return;
        }
        this.mLoading = loading;
    }

    public int getLoading() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412862321270318L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mLoading;
    }

    private int mStatus;

    private int mLoading;

    // {@see Ringtone#getMixId}
    private long mixId;

    // Falls back to the mix song id of song, then of originSong, when no own id is set
    public long getMixId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412965400486958L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Only a positive own id wins; 0 or a negative value counts as unset. For example, with
        // mixId -1, song null and an originSong mix song id of 77, the result is 77. If neither
        // song has a positive id, the result is 0.
        if (mixId > 0) return mixId;

        if (song != null && song.getMixsongid() > 0) {
            return song.getMixsongid();
        } else if (originSong != null && originSong.getMixsongid() > 0) {
            return originSong.getMixsongid();
        } else {
            return 0;
        }
    }

    /**
     * The annotation spans every long, so negative ids are accepted and stored. getMixId treats
     * them as unset.
     */
    public void setMixId(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mixId, this, 412969695454255L).isSupported) {
            return;
        }
        this.mixId = mixId;
    }

    /**
     * Builds a new SimpleRingtone from a subset of fields. Most values go through getters, so
     * proxied getters affect the copy. Fields such as ringtoneType and is_np are read directly
     * instead.
     */
    public SimpleRingtone converToSimpleRingtone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412982580356650L);
            if (result.isSupported) {
                return (SimpleRingtone) result.result;
            }
        }
        SimpleRingtone simpleRingtone = new SimpleRingtone();
        simpleRingtone.setId(getId());
        // getMixId applies the own id, then song, then originSong fallback. The value set here can
        // be replaced just below.
        simpleRingtone.setMixId(getMixId());
        simpleRingtone.setUrl(getUrl());
        simpleRingtone.setExtName(getExtName());
        simpleRingtone.setName(getSong());
        simpleRingtone.setRingtoneType(ringtoneType);
        simpleRingtone.setHash(getHash());
        simpleRingtone.createTime = this.createTime;
        simpleRingtone.url_valid_duration = this.url_valid_duration;
        simpleRingtone.backup_url = this.backup_url;
        simpleRingtone.setIs_np(is_np);
        simpleRingtone.setIs_kugou(is_kugou);
        simpleRingtone.setStartMs(getStartMs());
        simpleRingtone.setEndMs(getEndMs());
        // Whenever originSong is non-null, its mix song id replaces the value set above, even if
        // it is 0. For example, with mixId 5 and an originSong mix song id of 9, the result is 9.
        // With an originSong mix song id of 0, the result is 0.
        if (originSong != null) {
            simpleRingtone.setMixId(originSong.getMixsongid());
        }
        simpleRingtone.setPlaySourceType(getPlaySourceType());
        return simpleRingtone;
    }

    public long getEndMs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412956810552364L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return endMs;
    }

    /**
     * The annotation lets lint flag negative literals. Nothing checks that endMs is at least
     * startMs.
     */
    public void setEndMs(@IntRange(from = 0) long endMs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(endMs, this, 412961105519661L).isSupported) {
            return;
        }
        this.endMs = endMs;
    }

    public long getStartMs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412948220617770L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startMs;
    }

    public void setStartMs(@IntRange(from = 0) long startMs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(startMs, this, 412952515585067L).isSupported) {
            return;
        }
        this.startMs = startMs;
    }


    /**
     * Reads mStatus directly with no proxy check, matching setStatus.
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * The result is unboxed from the proxy like the other int getters, so it is not checked
     * against the annotation's allowed values.
     */
    public @RingtoneSceneFromSource
    int getSceneFrom() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412583148391981L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mSceneFrom;
    }

    public void setSceneFrom(@RingtoneSceneFromSource int sceneFrom) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sceneFrom, this, 412578853424684L).isSupported) {
            return;
        }
        this.mSceneFrom = sceneFrom;
    }

    /**
     * bannerFromTitle is not parcelled, so it is null after a parcel round trip.
     */
    public String getBannerFromTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412643277935147L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bannerFromTitle;
    }

    public void setBannerFromTitle(String bannerFromTitle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bannerFromTitle, this, 412647572902444L).isSupported) {
            return;
        }
        this.bannerFromTitle = bannerFromTitle;
    }
}
