/*
 * Holds one user's profile card: names, avatar, counters, levels, flags, VIP account info and a
 * RoomStatusHolder, read and written through accessors. Every method except toString first checks
 * SwordSwitches.switches5; when it is non-null, the method hands its arguments and a long constant
 * to SwordProxy. If the returned SwordProxyResult reports isSupported, a getter returns that
 * result cast to its own type, and a setter or void method returns without touching state; only
 * otherwise does the field logic run. isEligible, parseNames and isVipActive call other accessors,
 * so those inner calls can be intercepted too.
 */
package com.zaltatro.common.userCenter;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CardData extends UserAliasInfo implements IKRoomUsers, Cloneable {
    private String signature;
    /**
     * getDisplayName returns this only when displayName is null or empty; it may itself be null if
     * setFallbackName was never called.
     */
    private String fallbackName;
    private int songCount;
    private String location;
    private String displayName;
    /**
     * Public, so callers can write it directly and skip both the proxy check in setAge and the
     * non-negative range declared there.
     */
    public int age;
    private String firstName;
    private String lastName;
    private int collectCount;
    private long userId;
    private int level;
    private String remark2;
    private boolean vip;
    private String avatar;
    private int isStar;

    /**
     * getSortKey writes "#" here the first time it finds this null or empty, so the field stays
     * set after that read.
     */
    private String sortKey;
    /**
     * isVipActive needs this non-null and reporting hasNicknameAndToken, in addition to vip being
     * true.
     */
    private AccountInfo vipInfo;

    private int followingCount;
    private int commentCount;
    private int listenCount;

    private int starLevel;
    private int likeCount;
    /**
     * Only bit 0 is tested, by isFlagged; setFlags and getFlags carry the whole int unchanged.
     */
    private int flags2 = 0;
    private long singerId;
    private int fansCount;
    /**
     * getGrade returns -1 until setGrade stores another value, so an unset grade is told apart
     * from a real 0.
     */
    private int grade = -1;
    private int medalLevel;

    private int gender = 0;
    private int accountType;
    private int roleType;
    private String region;
    private int ranking;
    private int authType;
    private int playCount;
    private int identity;
    private String nickName;

    private long timestamp;

    /**
     * Starts as the static RoomStatusHolder.EMPTY rather than null. It must stay non-null for
     * clone, which calls getSettings().clone() with no null check.
     */
    private RoomStatusHolder settings = RoomStatusHolder.EMPTY;

    private int sortIndex = -1;
    private int statusCode;
    private int sourceType;

    public void setSourceType(int v) {
        // A supported proxy result makes the method return early, and sourceType keeps its old
        // value; otherwise the assignment below runs.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(v, this, 482260403873324L).isSupported) {
            return;
        }
        sourceType = v;
    }

    public String getAvatar() {
        if (SwordSwitches.switches5 != null) {
            // When intercepted, the proxy's result is cast to String and returned in place of the
            // field. The field itself may be null, unlike getUserAvatar, which maps null and empty
            // to "".
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482101490080815L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return avatar;
    }

    public void setLevel(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481938281321513L).isSupported) {
            return;
        }
        level = i;
    }

    public String getFirstName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482127259885101L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return firstName;
    }

    /**
     * Only one of the three conditions in isVipActive; a card with vip true but no vipInfo still
     * reads as inactive there.
     */
    public void setVip(boolean vip) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vip, this, 482226044134444L).isSupported) {
            return;
        }
        this.vip = vip;
    }

    public String getLastName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482135849819695L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return lastName;
    }

    public void setSignature(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482277583743016L).isSupported) {
            return;
        }
        signature = str;
    }

    /**
     * isVipActive calls this instead of reading vipInfo, so an intercepted result here also
     * decides that check.
     */
    public AccountInfo getVipInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482217454199850L);
            if (result.isSupported) {
                return (AccountInfo) result.result;
            }
        }
        return vipInfo;
    }

    public void setLocation(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482286173677610L).isSupported) {
            return;
        }
        location = str;
    }

    public int getFansCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481848087006764L);
            if (result.isSupported) {
                // The proxy result is unboxed from Integer, so a supported result must carry a
                // non-null Integer; the Long and Boolean getters below have the same rule for
                // their types.
                return (Integer) result.result;
            }
        }
        return fansCount;
    }

    public void setGender(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482204569297455L).isSupported) {
            return;
        }
        gender = i;
    }

    public int getLevel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481933986354216L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return level;
    }

    @Deprecated
    public void setSingerIdLegacy(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482243224004136L).isSupported) {
            return;
        }
        // Widens the int to long and goes through setSingerId, so one call can pass two proxy
        // checks, this one and then setSingerId's own; -5 arrives as -5L.
        setSingerId(i);
    }

    public int getStarLevel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482015590733867L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return starLevel;
    }

    public void setSongCount(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482230339101741L).isSupported) {
            return;
        }
        songCount = i;
    }

    public String getRegion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482024180668461L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return region;
    }

    public void setListenCount(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481843792039467L).isSupported) {
            return;
        }
        listenCount = i;
    }

    /**
     * The IntRange spans the whole long range, so it puts no limit on id.
     */
    public void setSingerId(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(id, this, 482251813938730L).isSupported) {
            return;
        }
        singerId = id;
    }

    public String getDisplayName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482071425309736L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // TextUtils.isEmpty treats null and "" alike. For example, displayName "" with
        // fallbackName "alt" returns "alt", while displayName "main" returns "main" whatever
        // fallbackName holds. Both fields are read directly, not through getters.
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return fallbackName;
    }

    public void setStarLevel(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482019885701164L).isSupported) {
            return;
        }
        starLevel = i;
    }

    public void setRegion(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482028475635758L).isSupported) {
            return;
        }
        region = str;
    }

    /**
     * isEligible reads counts through this getter and getFollowingCount, so intercepted values
     * feed into its result.
     */
    public int getCollectCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482084310211627L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return collectCount;
    }

    public void setFallbackName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482075720277033L).isSupported) {
            return;
        }
        fallbackName = str;
    }

    public int getFollowingCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482041360538153L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return followingCount;
    }

    public int getAge() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482264698840621L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return age;
    }

    public void setCollectCount(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482088605178924L).isSupported) {
            return;
        }
        collectCount = i;
    }

    public void setAuthType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481998410864175L).isSupported) {
            return;
        }
        authType = i;
    }

    public void setFollowingCount(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482045655505450L).isSupported) {
            return;
        }
        followingCount = i;
    }

    /**
     * Returns the held instance, not a copy; clone is what gives a copied card its own instance.
     */
    public RoomStatusHolder getSettings() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482294763612204L);
            if (result.isSupported) {
                return (RoomStatusHolder) result.result;
            }
        }
        return settings;
    }

    /**
     * IntRange is an androidx lint annotation, so a negative age is still stored at runtime.
     */
    public void setAge(@IntRange(from = 0L, to = 2147483647L) int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482268993807918L).isSupported) {
            return;
        }
        age = i;
    }

    public int getCommentCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481891036680238L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return commentCount;
    }

    public int getLikeCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481899626615336L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return likeCount;
    }

    public void setPlayCount(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482067130341935L).isSupported) {
            return;
        }
        playCount = i;
    }

    public boolean isEligible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481835202104873L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean z = false;
        // Bit 0 of the flags must be set; with flags 4 the method returns false before any count
        // is read.
        if (!isFlagged()) {
            return false;
        }
        // With is_star equal to 1, this check or the next returns false, whatever the counts.
        if ((getCollectCount() > 0 || getFollowingCount() == 1) && getIs_star() == 1) {
            return false;
        }
        if (getIs_star() == 1) {
            return false;
        }
        // Anything reaching here has is_star other than 1. The result is true only when
        // collectCount is 0 or less and followingCount is not 1. For example, flags 1, is_star 0,
        // collectCount 0 and followingCount 2 give true, while followingCount 1 or collectCount 3
        // gives false.
        if (getCollectCount() <= 0 && getFollowingCount() != 1) {
            z = true;
        }
        return z;
    }

    public void setSettings(RoomStatusHolder roomStatusHolder) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(roomStatusHolder, this, 482299058579501L).isSupported) {
            return;
        }
        // Replaces the reference only; clone relies on this being non-null.
        settings = roomStatusHolder;
    }

    public void parseNames() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 482144439754793L).isSupported) {
            return;
        }
        // Runs only when both names are null or empty, so a name set earlier is never overwritten.
        // NameSplitter.split must return at least two elements for the indexing below, and each
        // part goes through its setter with its own proxy check.
        if (TextUtils.isEmpty(lastName) && TextUtils.isEmpty(firstName)) {
            String[] parts = NameSplitter.split(nickName);
            setFirstName(parts[0]);
            setLastName(parts[1]);
        }
    }

    public void setRanking(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481964051125295L).isSupported) {
            return;
        }
        ranking = i;
    }

    public void setCommentCount(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481895331647535L).isSupported) {
            return;
        }
        commentCount = i;
    }

    @Override
    public CardData clone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482307648514095L);
            if (result.isSupported) {
                return (CardData) result.result;
            }
        }
        // Falls back to this instance when the shallow copy itself fails
        CardData cloned = this;
        try {
            cloned = (CardData) super.clone();
            // Gives the copy its own RoomStatusHolder from clone(), so the copy no longer holds
            // the same settings reference as the original; this needs settings to be non-null.
            cloned.setSettings(cloned.getSettings().clone());
        } catch (CloneNotSupportedException e) {
            // Logged and swallowed, so no exception reaches the caller.
            DebugLog.logThrowable(e);
        }
        return cloned;
    }

    public void setLikeCount(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481903921582633L).isSupported) {
            return;
        }
        likeCount = i;
    }

    public long getTimestamp() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482118669950507L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return timestamp;
    }

    /**
     * Replaces all bits at once; to keep isFlagged true, the new value must still have bit 0 set,
     * e.g. 3 keeps it and 2 clears it.
     */
    public void setFlags(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481822317202478L).isSupported) {
            return;
        }
        flags2 = i;
    }

    public void setSortKey(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482097195113518L).isSupported) {
            return;
        }
        sortKey = str;
    }

    public void setRemark2(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 481972641060393L).isSupported) {
            return;
        }
        remark2 = str;
    }

    public int getGrade() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482007000799273L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return grade;
    }

    public int getIden() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481882446745644L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return identity;
    }

    /**
     * isEligible compares this only with 1, so 0, 2 or any other value count alike there.
     */
    public int getIs_star() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481951166223404L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return isStar;
    }

    @Override
    public long getOriUserId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482191684395564L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Without an intercepting proxy this always returns 0; no field backs it.
        return 0L;
    }

    @Override
    public String getUserAvatar() {
        String str;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482187389428267L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Maps null and "" to "", so this method never returns null on the plain path, unlike
        // getAvatar.
        if (TextUtils.isEmpty(avatar)) {
            str = "";
        } else {
            str = avatar;
        }
        return str;
    }

    @Override
    public long getUserId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482178799493673L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Reads the same field as getUserid, which setUserid writes. The two methods pass
        // different proxy constants, so interception can answer them differently.
        return userId;
    }

    @Override
    public String getUserName() {
        String str;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482183094460970L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty nickName becomes "", unlike getNickName, which returns the field as is.
        if (TextUtils.isEmpty(nickName)) {
            str = "";
        } else {
            str = nickName;
        }
        return str;
    }

    public long getUserid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482032770603055L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return userId;
    }

    public int getStatusCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482161619623981L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return statusCode;
    }

    public void setRoleType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481989820929581L).isSupported) {
            return;
        }
        roleType = i;
    }

    public int getSongCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482234634069038L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songCount;
    }

    public void setAccountType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481981230994987L).isSupported) {
            return;
        }
        accountType = i;
    }

    public int getListenCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481839497072170L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return listenCount;
    }

    public void setMedalLevel(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481912511517227L).isSupported) {
            return;
        }
        medalLevel = i;
    }

    public void setNickName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482114374983210L).isSupported) {
            return;
        }
        nickName = str;
    }

    public int getAuthType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481994115896878L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return authType;
    }

    public void setAvatar(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482105785048616L).isSupported) {
            return;
        }
        avatar = str;
    }

    public void setFirstName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482131554852398L).isSupported) {
            return;
        }
        firstName = str;
    }

    public int getFlags() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481830907137576L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return flags2;
    }

    public void setLastName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 482140144787496L).isSupported) {
            return;
        }
        lastName = str;
    }

    public String getSortKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482092900146221L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A getter that writes: null or "" is replaced by "#" in the field itself, so later reads
        // see "#" without another check.
        if (TextUtils.isEmpty(sortKey)) {
            sortKey = "#";
        }
        return sortKey;
    }

    public String getRemark2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481968346093096L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return remark2;
    }

    public boolean isVipActive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482221749167147L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // All three must hold: vip true, vipInfo non-null, and vipInfo reporting a nickname and
        // token. getVipInfo is called twice, and the proxy can answer each call.
        if (!vip || getVipInfo() == null || !getVipInfo().hasNicknameAndToken()) {
            return false;
        }
        return true;
    }

    public void setVipInfo(AccountInfo accountInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(accountInfo, this, 482213159232553L).isSupported) {
            return;
        }
        vipInfo = accountInfo;
    }

    public int getRoleType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481985525962284L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return roleType;
    }

    public boolean isFlagged() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481818022235181L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Tests only the lowest bit: flags 5 gives 5 & 1 = 1, so true, and flags 4 gives 0, so
        // false. It reads flags2 directly, not through getFlags.
        return ((flags2 & 1) == 1);
    }

    /**
     * The IntRange bounds are wider than int, so at runtime any int is accepted.
     */
    public void setFansCount(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481852381974061L).isSupported) {
            return;
        }
        fansCount = i;
    }

    public void setGrade(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482011295766570L).isSupported) {
            return;
        }
        grade = i;
    }

    public void setIden(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481886741712941L).isSupported) {
            return;
        }
        identity = i;
    }

    public void setIs_star(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 481955461190701L).isSupported) {
            return;
        }
        isStar = i;
    }

    /**
     * The only method in this class that writes the private userId, which both getUserId and
     * getUserid return.
     */
    public void setUserid(long id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(id, this, 482037065570856L).isSupported) {
            return;
        }
        userId = id;
    }

    public int getAccountType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481976936027690L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return accountType;
    }

    @Override
    public String toString() {
        // Skips the proxy check and reads fields directly, with no separator between the quoted
        // values. For example, nickName "a", userId 7 and singerId 0 give
        // UserInfo{nickName='a'userid='7'singerid='0'}, and a null nickName prints as null.
        return "UserInfo{nickName='" + nickName + "'userid='" + userId + "'singerid='" + singerId + "'}";
    }

    public int getMedalLevel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481908216549930L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return medalLevel;
    }

    public void setTimestamp(long value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, this, 482122964917804L).isSupported) {
            return;
        }
        timestamp = value;
    }

    /**
     * Raw field, possibly null; parseNames splits this same field when both name parts are empty.
     */
    public String getNickName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482110080015913L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return nickName;
    }

    /**
     * statusCode has no initializer, so getStatusCode returns 0 until this stores a value.
     */
    public void setStatusCode(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 482165914591278L).isSupported) {
            return;
        }
        statusCode = i;
    }
}
