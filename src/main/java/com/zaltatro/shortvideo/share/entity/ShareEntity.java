/*
 * Holds the data for a single share: title, image path, long and short URLs, user and room ids,
 * counts and display flags. getShareEntity turns it into a per-platform bundle object, and
 * getShareString and getQQTitle pick the text to send. Every getter, every setter, both static
 * helpers and getShareEntity first offer the call to SwordProxy when SwordSwitches.switches4 is
 * set. If the proxy reports the call as supported, its result is used and the plain body is
 * skipped. The public fields can also be assigned directly, which never goes through the proxy.
 */
package com.zaltatro.shortvideo.share.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通用分享类，承载分享相关信息
 */
public class ShareEntity implements PtcBaseEntity, Serializable{

    /**
     * Retained only in source, so nothing checks it at runtime; shareType stays a plain int and
     * any value is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
        int WebPage = 0;
        int Image = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareFrom {
        int ShortVideo = 0;
    }

    /**
     * Compared against ShareFrom.ShortVideo in getShareString; setShareFrom or direct assignment
     * can change it after construction.
     */
    public int shareFrom;
    public int shareType;
    /**
     * Fixed for every instance and never reassigned; only getLiveroomShareURL and toString read
     * it.
     */
    private final String liveroomShareURL = "http://live.example/staticPub/mobile/sharePage/normalRoom/views/index.html";
    /**
     * Final and set only by the constructors; getTitle, getQQTitle and getShareString (for share
     * types other than 3 and 4) all return it.
     */
    public final String title;
    public String bmpPath;      //待分享图片路径
    public String url;          //短视频播放地址 备用
    public long userId;         //用户id
    /**
     * Both constructors assign 0 and there is no setter, so roomId and viewerNum stay 0 unless a
     * proxy supplies another value.
     */
    public final int roomId;               //直播间id
    public final int viewerNum;            //观众数
    public int imgTxtIndex;     //短视频图文中的关键帧索引
    public String imgExtra;
    /**
     * Starts as "" rather than null; longUrl starts equal to the url passed to the constructor.
     */
    public String shortUrl = "";   //短地址
    public String longUrl;     //长地址
    /**
     * nickname and description default to "", so getShareString for types 3 and 4 returns ""
     * rather than null until setDescription is called.
     */
    private String nickname = "";
    private String description = "";
    /**
     * songName and viewers have no initializer and stay null until their setters run.
     */
    private String songName;
    private String viewers;
    private int playCnt;//播放次数
    private int inviteeCount;//邀请人数

    public boolean isFullScreen = false;
    private long mvId;
    public String videoId; // 视频id
    /**
     * Defaults to ""; only its getter and setter touch it, and toString leaves it out.
     */
    private String mShareText = "";
    private boolean mIsVsinger = false;
    private int mRichLevel;

    /**
     * Copies url into both url and longUrl, so getLongUrl has a value before any setLongUrl call.
     * shareType is left at 0, which matches ShareType.WebPage.
     */
    public ShareEntity(int shareFrom, String url, String title, String bmpPath) {
        this.shareFrom = shareFrom;
        this.url = url;
        this.longUrl = url;
        this.title = title;
        this.bmpPath = bmpPath;
        this.userId = 0;
        this.roomId = 0;
        this.viewerNum = 0;
    }

    /**
     * Same as the four-argument constructor but also stores shareType. Because roomId and
     * viewerNum are final, each constructor must assign them.
     */
    public ShareEntity(int shareFrom, String url, String title, String bmpPath, int shareType) {
        this.shareFrom = shareFrom;
        this.url = url;
        this.longUrl = url;
        this.title = title;
        this.bmpPath = bmpPath;
        this.userId = 0;
        this.roomId = 0;
        this.viewerNum = 0;
        this.shareType = shareType;
    }

    //qq 分享使用的标题
    public static String getQQTitle(ShareEntity entity) {
        // Reads entity.title directly rather than getTitle(), so a proxy answer for getTitle does
        // not change this result.
        if (SwordSwitches.switches4 != null) {
            // The method is static, so entity goes in as the argument and the instance slot is
            // null.
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, null, 309950609893413L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // entity must be non-null on this path, or the field read throws NullPointerException.
        return entity.title;
    }

    //短视频 shareString：类型 3、4 使用描述，其余使用标题
    public static String getShareString(ShareEntity entity, boolean isQQFriend, int shareType) {
        // isQQFriend is forwarded only to the proxy; the plain body below never reads it.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(entity, isQQFriend, shareType, null, 309954904860710L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Any source other than ShortVideo yields "". For example, an entity with shareFrom 1
        // returns "" whatever shareType is.
        if (entity.shareFrom != ShareFrom.ShortVideo) {
            return "";
        }
        // Uses the shareType argument, not entity.shareType. For example, shareType 0 returns
        // getTitle() and shareType 3 returns getDescription(), and both getters may in turn be
        // answered by the proxy.
        if (shareType != 3 && shareType != 4) {
            return entity.getTitle();
        }
        return entity.getDescription();
    }

    public String getBmpPath() {
        if (SwordSwitches.switches4 != null) {
            // Pattern shared by every getter below: proxy0Arg receives this, and a supported
            // result is cast to the return type. A result of another type throws
            // ClassCastException, and for primitive getters a null result throws
            // NullPointerException on unboxing.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309813170937893L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bmpPath;
    }

    public String getDescription() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309817465905190L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return description;
    }

    public int getImgTxtIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309942019958819L);
            if (result.isSupported) {
                // Unboxes the proxy result, so a supported result must be a non-null Integer.
                return (Integer) result.result;
            }
        }
        return imgTxtIndex;
    }

    public int getInviteeCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309826055840288L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return inviteeCount;
    }

    public String getLiveroomShareURL() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309843235709476L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the fixed live-room address held by this instance.
        return liveroomShareURL;
    }

    public String getLongUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309847530676773L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Holds the constructor's url until setLongUrl replaces it; changing longUrl never touches
        // url.
        return longUrl;
    }

    public long getMvId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309856120611367L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mvId;
    }

    public String getNickname() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309864710546465L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return nickname;
    }

    public int getPlayCnt() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309873300481059L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playCnt;
    }

    public int getRoomId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309881890415653L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Always 0 on this path, since both constructors set the final field to 0.
        return roomId;
    }

    /**
     * Tests the bundle classes in a fixed order with clazz.isAssignableFrom(X), which is true when
     * clazz is X or one of its supertypes, and returns the first match. For example, Object.class
     * matches the first test and yields a QQShareBundle. Each bundle is built around this entity,
     * and the casts to T are unchecked.
     */
    public <T> T getShareEntity(Class<T> clazz) {
        if (SwordSwitches.switches4 != null) {
            // Unlike the static helpers, the argument here is clazz and the instance slot is this.
            SwordProxyResult result = SwordProxy.proxy1Arg(clazz, this, 309804581003299L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        if (clazz.isAssignableFrom(QQShareBundle.class)) {
            return (T) new QQShareBundle(ShareEntity.this);
        }
        if (clazz.isAssignableFrom(QZoneShareBundle.class)) {
            return (T) new QZoneShareBundle(ShareEntity.this);
        }
        if (clazz.isAssignableFrom(SinaShareBundle.class)) {
            return (T) new SinaShareBundle(ShareEntity.this);
        }
        if (clazz.isAssignableFrom(WxFriendShareBundle.class)) {
            return (T) new WxShareBundle(ShareEntity.this, false);
        }
        if (clazz.isAssignableFrom(WxShareBundle.class)) {
            return (T) new WxShareBundle(ShareEntity.this, true);
        }
        // A class matching none of the tests gives null, so callers must check the result.
        return null;
    }

    public int getShareFrom() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309886185382950L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return shareFrom;
    }

    public String getShortUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309890480350247L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shortUrl;
    }

    public String getSongName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309899070285345L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songName;
    }

    public String getTitle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309907660219939L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public String getUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309911955187236L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url;
    }

    /**
     * @return the userId
     */
    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309916250154533L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Constructors start it at 0; only setUserId or direct field assignment changes it.
        return userId;
    }

    public String getVideoId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309933430024225L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return videoId;
    }

    /**
     * @return the viewerNum
     */
    public int getViewerNum() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309920545121830L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return viewerNum;
    }

    public String getViewers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309924840089127L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return viewers;
    }

    public int getmRichLevel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309783106166310L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Never read by toString, so it does not show in logged output.
        return mRichLevel;
    }

    public String getmShareText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309774516231716L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mShareText;
    }

    public boolean isFullScreen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309834645774882L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isFullScreen;
    }

    public boolean ismIsVsinger() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309778811199013L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mIsVsinger;
    }

    public void setDescription(String description) {
        // Pattern shared by every setter below: the && short-circuits, so the proxy is consulted
        // only when switches4 is non-null. If the proxy reports the call as supported, the method
        // returns and the field keeps its old value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(description, this, 309821760872487L).isSupported) {
            return;
        }
        // null is accepted, after which getShareString for types 3 and 4 returns null instead of
        // "".
        this.description = description;
    }

    public void setFullScreen(boolean fullScreen) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fullScreen, this, 309838940742179L).isSupported) {
            return;
        }
        isFullScreen = fullScreen;
    }

    public void setImgTxtIndex(int imgTxtIndex) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(imgTxtIndex, this, 309946314926116L).isSupported) {
            return;
        }
        this.imgTxtIndex = imgTxtIndex;
    }

    public void setInviteeCount(int inviteeCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(inviteeCount, this, 309830350807585L).isSupported) {
            return;
        }
        this.inviteeCount = inviteeCount;
    }

    public void setLongUrl(String longUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(longUrl, this, 309851825644070L).isSupported) {
            return;
        }
        // Only longUrl changes here; url keeps the constructor value.
        this.longUrl = longUrl;
    }

    public void setMvId(long mvId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mvId, this, 309860415579168L).isSupported) {
            return;
        }
        this.mvId = mvId;
    }

    public void setNickname(String nickname) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(nickname, this, 309869005513762L).isSupported) {
            return;
        }
        this.nickname = nickname;
    }

    public void setPlayCnt(int playCnt) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playCnt, this, 309877595448356L).isSupported) {
            return;
        }
        this.playCnt = playCnt;
    }

    public void setShareFrom(int shareFrom) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shareFrom, this, 309808875970596L).isSupported) {
            return;
        }
        // Setting any value other than ShareFrom.ShortVideo makes getShareString return "" from
        // then on.
        this.shareFrom = shareFrom;
    }

    public void setShortUrl(String shortUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shortUrl, this, 309894775318048L).isSupported) {
            return;
        }
        // Replaces the default ""; null is accepted without a check.
        this.shortUrl = shortUrl;
    }

    public void setSongName(String songName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songName, this, 309903365252642L).isSupported) {
            return;
        }
        this.songName = songName;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 309800286036002L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(videoId, this, 309937724991522L).isSupported) {
            return;
        }
        this.videoId = videoId;
    }

    public void setViewers(String viewers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(viewers, this, 309929135056928L).isSupported) {
            return;
        }
        this.viewers = viewers;
    }

    public void setmIsVsinger(boolean mIsVsinger) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mIsVsinger, this, 309791696101408L).isSupported) {
            return;
        }
        this.mIsVsinger = mIsVsinger;
    }

    public void setmRichLevel(int mRichLevel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mRichLevel, this, 309795991068705L).isSupported) {
            return;
        }
        this.mRichLevel = mRichLevel;
    }

    public void setmShareText(String mShareText) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mShareText, this, 309787401133607L).isSupported) {
            return;
        }
        this.mShareText = mShareText;
    }

    /**
     * Reads the fields directly, so proxy answers never appear in it. It omits imgTxtIndex,
     * imgExtra, mShareText, mIsVsinger and mRichLevel.
     */
    @Override
    public String toString() {
        return "ShareEntity{" +
                "shareFrom=" + shareFrom +
                ", shareType=" + shareType +
                ", liveroomShareURL='" + liveroomShareURL + '\'' +
                ", title='" + title + '\'' +
                ", bmpPath='" + bmpPath + '\'' +
                ", url='" + url + '\'' +
                ", userId=" + userId +
                ", roomId=" + roomId +
                ", viewerNum=" + viewerNum +
                ", shortUrl='" + shortUrl + '\'' +
                ", longUrl='" + longUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", description='" + description + '\'' +
                ", songName='" + songName + '\'' +
                ", viewers='" + viewers + '\'' +
                ", playCnt=" + playCnt +
                ", inviteeCount=" + inviteeCount +
                ", mvId=" + mvId +
                ", isFullScreen=" + isFullScreen +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
