/*
 * Holds a user's profile as separate nested sections (VIP, counts, status, stats, session, ads,
 * knock, label, rank and third-party info), each set through its own setter. The getters for VIP
 * info, status and counts return field-by-field copies, so edits to what they return never reach
 * the stored section. Third info, label and rank are returned as the stored objects themselves.
 * Each accessor first offers the call to SwordProxy when switches5 is non-null, and returns the
 * proxy's result when it reports the call as supported.
 */
package app.verify;

import com.zaltatro.common.audiobook.incentivead.LBookRankVipBean;
import com.zaltatro.common.userCenter.GuestUserInfoKnockEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {
    protected long createdAt;
    protected long updatedAt;

    /**
     * Every section starts as null and is filled only through its setter.
     */
    private ProfileVip vipInfo;
    private ProfileStats stats;
    private ProfileCounts counts;
    private ProfileAds ads;
    private ProfileStatus status;
    private ProfileSession session;
    private ProfileKnock knockInfo;
    private ProfileLabel labelInfo;
    private ProfileRank rankInfo;
    public long serverTime;
    private ProfileThirdInfo thirdInfo;

    /**
     * Session section: an expiry held in two int fields, an isUserDev value and a list of pwd
     * strings.
     */
    public static class ProfileSession {
        ArrayList<String> pwdList;
        int isUserDev;
        int expiredAtSeconds;
        int expiredAt;


        /**
         * 过期时间
         */
        public int getExpiredAt() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478515192335404L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Returns expiredAtSeconds; the expiredAt field is the one getStatus returns.
            return expiredAtSeconds;
        }

        /**
         * 以逗号连接的 pwd 列表，为空时返回空串
         */
        public String getPwdString() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478523782269998L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Example: a list of a, b, c gives "a,b,c", because no comma is appended after index
            // size-1; a single item gives that item alone.
            if (pwdList != null && pwdList.size() >= 1) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < pwdList.size(); i++) {
                    stringBuffer.append(pwdList.get(i));
                    if (i != pwdList.size() -1) {
                        stringBuffer.append(",");
                    }
                }
                return stringBuffer.toString();
            }
            return "";
        }

        /**
         * Returns the expiredAt field, which toString also prints under the label status.
         */
        public int getStatus() {
            return expiredAt;
        }

        /**
         * Printed labels differ from field names: expiredAt appears as status and expiredAtSeconds
         * as expired_at.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "status=" + expiredAt +
                    ", is_user_dev=" + isUserDev +
                    ", expired_at=" + expiredAtSeconds +
                    ", pwd=" + pwdList +
                    '}';
        }
    }

    /**
     * Ads section with one text value, read through UserProfile.getAdsText.
     */
    public static class ProfileAds {
        public String text;

        /**
         * Prints text under the label val1.
         */
        @Override
        public String toString() {
            return "Ads{" +
                    "val1='" + text + '\'' +
                    '}';
        }
    }

    /**
     * Each count starts at -2 rather than 0 in a new instance.
     */
    public static class ProfileCounts {
        public int total = -2;
        public int success = -2;
        public int failed = -2;

        /**
         * Null in gives null out; otherwise returns a new instance with the three counts copied,
         * so the copy can change without touching the source.
         */
        public static ProfileCounts copyOf(ProfileCounts counts) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(counts, null, 478751415540267L);
                if (result.isSupported) {
                    return (ProfileCounts) result.result;
                }
            }
            if (counts == null) {
                return null;
            }
            ProfileCounts profileCounts = new ProfileCounts();
            profileCounts.total = counts.total;
            profileCounts.success = counts.success;
            profileCounts.failed = counts.failed;
            return profileCounts;
        }

        public int getFailed() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478764300442158L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return failed;
        }

        /**
         * Changes only this instance, which is a copy when it came from UserProfile.getCounts;
         * pass it to setCounts to store it.
         */
        public void setFailed(int failed) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(failed), this, 478760005474861L);
                if (result.isSupported) {
                    return;
                }
            }
            this.failed = failed;
        }
    }

    /**
     * VIP section of int fields plus a name; flags starts at -1 and the rest start at 0 or null.
     */
    public static class ProfileVip {
        public int rank;
        public int points;
        public int grade;
        public int badge;
        public int level;
        public String name;
        public int flags = -1;
        public int expiry;
        public int trialDays;
        public int autoRenew;
        public int renewCount;

        /**
         * Copies all eleven fields into a new instance and returns null for null input; name
         * shares the same String, which cannot be modified.
         */
        public static ProfileVip copyOf(ProfileVip vip) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(vip, null, 478558142008878L);
                if (result.isSupported) {
                    return (ProfileVip) result.result;
                }
            }
            if (vip == null) {
                return null;
            }
            ProfileVip profileVip = new ProfileVip();
            profileVip.rank = vip.rank;
            profileVip.expiry = vip.expiry;
            profileVip.points = vip.points;
            profileVip.grade = vip.grade;
            profileVip.badge = vip.badge;
            profileVip.level = vip.level;
            profileVip.name = vip.name;
            profileVip.flags = vip.flags;
            profileVip.trialDays = vip.trialDays;
            profileVip.autoRenew = vip.autoRenew;
            profileVip.renewCount = vip.renewCount;
            return profileVip;
        }
    }

    /**
     * Status section; code starts at -1, so a status that was never filled in does not count as
     * success.
     */
    public static class ProfileStatus {
        public int code = -1;
        public String message;

        public static ProfileStatus copyOf(ProfileStatus status) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(status, null, 478351983575598L);
                if (result.isSupported) {
                    return (ProfileStatus) result.result;
                }
            }
            // Unlike the other copyOf methods, null input yields a fresh default status instead of
            // null.
            if (status == null) {
                return new ProfileStatus();
            }
            ProfileStatus profileStatus = new ProfileStatus();
            profileStatus.code = status.code;
            profileStatus.message = status.message;
            return profileStatus;
        }

        /**
         * Only code 0 counts as success; the default -1 and any other value do not.
         */
        public boolean isSuccess() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478347688608301L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            return this.code == 0;
        }
    }

    /**
     * Stats section of plain fields, stored through setStats.
     */
    public static class ProfileStats {
        public long duration;
        public long lastSeen;
        public int flag;
        public String label;
        public int priority;
        public int count;
        public long firstSeen;
        public long updatedTime;
    }

    /**
     * Knock section: five knock values, visit counts and a list of knock entities.
     */
    public static class ProfileKnock {
        public int knockA;
        public int knockB;
        public int knockC;
        public int knockD;
        public int knockE;
        /** Counts of the visit info (VisitInfoHelper: follows, fans, friends, visitors, hvisitors); a negative visitors count is missing. */
        public int followsCount;
        public int fansCount;
        public int friendsCount;
        public int visitorsCount;
        public int hvisitorsCount;
        public List<GuestUserInfoKnockEntity> knocks;

        /**
         * Returns true for a null list as well as an empty one, so callers need no separate null
         * check.
         */
        public boolean isKnocksEmpty() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478592501747758L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            List<GuestUserInfoKnockEntity> list = this.knocks;
            return list == null || list.isEmpty();
        }
    }

    /**
     * Rank section with an id, a title and a list of VIP rank beans.
     */
    public static class ProfileRank {
        public int rankId;
        public String title;
        public List<LBookRankVipBean> vipList;
    }

    /**
     * Label section of five int values, each printed by name in toString.
     */
    public static class ProfileLabel {
        public int val1;
        public int val2;
        public int val3;
        public int val4;
        public int val17;

        @Override
        public String toString() {
            return "UserLabelInfo{" +
                    "val1=" + val1 +
                    ", val2=" + val2 +
                    ", val3=" + val3 +
                    ", val4=" + val4 +
                    ", val17=" + val17 +
                    '}';
        }
    }

    /**
     * Third-party section holding an openId and an isDelete value.
     */
    public static class ProfileThirdInfo {
        public String openId;
        public int isDelete;

        @Override
        public String toString() {
            return "ThirdInfo{" +
                    "openId='" + openId + '\'' +
                    ", isDelete=" + isDelete +
                    '}';
        }
    }

    /**
     * Returns a copy, or null when no VIP section is stored; edits to the copy are not saved, so
     * call setVipInfo to change the stored section.
     */
    public ProfileVip getVipInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478674106127913L);
            if (result.isSupported) {
                return (ProfileVip) result.result;
            }
        }
        return ProfileVip.copyOf(this.vipInfo);
    }

    /**
     * Never null unless the proxy takes the call, since copyOf builds a default status with code
     * -1 from null.
     */
    public ProfileStatus getStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478699875931695L);
            if (result.isSupported) {
                return (ProfileStatus) result.result;
            }
        }
        return ProfileStatus.copyOf(this.status);
    }

    /**
     * Returns a copy or null, as getVipInfo does; a changed copy must be passed to setCounts to
     * take effect.
     */
    public ProfileCounts getCounts() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478691285997101L);
            if (result.isSupported) {
                return (ProfileCounts) result.result;
            }
        }
        return ProfileCounts.copyOf(this.counts);
    }

    /**
     * Returns null when no ads section is set or when its text is null.
     */
    public String getAdsText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478656926258221L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        ProfileAds profileAds = this.ads;
        if (profileAds != null) {
            return profileAds.text;
        }
        return null;
    }

    /**
     * Returns the stored object itself, so the caller's changes affect this profile; getLabelInfo
     * and getRankInfo behave the same way.
     */
    public ProfileThirdInfo getThirdInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478725645735981L);
            if (result.isSupported) {
                return (ProfileThirdInfo) result.result;
            }
        }
        return this.thirdInfo;
    }

    public ProfileLabel getLabelInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478738530638376L);
            if (result.isSupported) {
                return (ProfileLabel) result.result;
            }
        }
        return this.labelInfo;
    }

    public ProfileRank getRankInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478717055801387L);
            if (result.isSupported) {
                return (ProfileRank) result.result;
            }
        }
        return this.rankInfo;
    }

    /**
     * The setters store the given object as is, without copying, so a caller that keeps the
     * reference can still change the stored section; passing null clears it.
     */
    public void setAds(ProfileAds ads) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ads, this, 478665516192815L);
            if (result.isSupported) {
                return;
            }
        }
        this.ads = ads;
    }

    public void setVipInfo(ProfileVip vipInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(vipInfo, this, 478678401095210L);
            if (result.isSupported) {
                return;
            }
        }
        this.vipInfo = vipInfo;
    }

    public void setStatus(ProfileStatus status) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 478704170899496L);
            if (result.isSupported) {
                return;
            }
        }
        this.status = status;
    }

    public void setCounts(ProfileCounts counts) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(counts, this, 478695580964398L);
            if (result.isSupported) {
                return;
            }
        }
        this.counts = counts;
    }

    public void setStats(ProfileStats stats) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(stats, this, 478686991029804L);
            if (result.isSupported) {
                return;
            }
        }
        this.stats = stats;
    }

    public void setSession(ProfileSession session) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(session, this, 478747120572970L);
            if (result.isSupported) {
                return;
            }
        }
        this.session = session;
    }

    public void setThirdInfo(ProfileThirdInfo thirdUserInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(thirdUserInfo, this, 478729940703278L);
            if (result.isSupported) {
                return;
            }
        }
        this.thirdInfo = thirdUserInfo;
    }

    public void setKnockInfo(ProfileKnock knockInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(knockInfo, this, 478712760834090L);
            if (result.isSupported) {
                return;
            }
        }
        this.knockInfo = knockInfo;
    }

    public void setLabelInfo(ProfileLabel labelInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(labelInfo, this, 478734235670575L);
            if (result.isSupported) {
                return;
            }
        }
        this.labelInfo = labelInfo;
    }

    public void setRankInfo(ProfileRank rankInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(rankInfo, this, 478721350768684L);
            if (result.isSupported) {
                return;
            }
        }
        this.rankInfo = rankInfo;
    }
}
