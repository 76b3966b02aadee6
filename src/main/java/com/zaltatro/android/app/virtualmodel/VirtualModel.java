/*
 * Holds one configuration deserialized by Gson from the JSON keys named in @SerializedName, plus
 * userIds, which is set later by VirtualModelApi. Text fields may hold several alternatives joined
 * by "/", and pickRandom chooses one of them; id lists are joined by "#" and matched against
 * CommonEnvManager.getUserId(). isValid() combines field checks with hasText() and
 * getRedirectUrl(), so a model can be valid for one user and not another. Every method first
 * checks SwordProxy when SwordSwitches.switches3 is set and returns the proxy result if it is
 * supported.
 */
package com.zaltatro.android.app.virtualmodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Random;

import app.user.CommonEnvManager;

public class VirtualModel {
    @SerializedName("id")
    private long id;
    @SerializedName("storeid")
    private String storeId;
    @SerializedName("head")
    private String headUrl;
    @SerializedName("get")
    private String getText;
    @SerializedName("getnew")
    private String getNewText;
    @SerializedName("robot")
    private String robotText;
    @SerializedName("rurl")
    private String rUrl;
    @SerializedName("furl")
    private String failUrl;
    @SerializedName("fresult")
    private String failResult;
    @SerializedName("closetip")
    private String closeTip;
    @SerializedName("kids")
    private String kidIds;
    @SerializedName("rnum")
    private int replyNum;
    @SerializedName("hidedays")
    private String hideDays;
    @SerializedName("resetdate")
    private String resetDate;
    @SerializedName("fsurl")
    private String fsUrl;
    private String userIds;

    /**
     * Splits on "/" and returns one piece, chosen uniformly with SecureRandom; null or empty input
     * gives "". For example, "a/b/c" yields "a", "b" or "c". String.split drops trailing empty
     * pieces, so "a/" has one candidate, "/" splits to nothing and yields "", and "/a" leaves an
     * empty first piece that can be chosen.
     */
    private static String pickRandom(String origin) {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(origin, null, 237537461740057L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        String result = "";
        if (!TextUtils.isEmpty(origin)) {
            String[] split = origin.split(VirtualModelConstants.SPLITER);
            if (split != null && split.length > 0) {
                Random rand = new SecureRandom();
                result = split[rand.nextInt(split.length)];
            }
        }
        return result;
    }

    /**
     * Parses resetDate as yyyy-MM-dd HH:mm:ss in the device's default time zone and returns epoch
     * milliseconds. Empty or unparsable text gives 0.
     */
    public long getResetTime() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237494512066079L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result);
            }
        }
        if (TextUtils.isEmpty(resetDate)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(resetDate).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Converts the day count to milliseconds. For example, hideDays "3" gives 3 × 86,400,000 =
     * 259,200,000. The 24L keeps the product in long arithmetic.
     */
    public long getHideDurationMillis() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237498807033880L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result);
            }
        }
        return CmtUtils.parseLong(hideDays) * 24L * 60 * 60 * 1000;
    }

    /**
     * Users listed in kidIds get fsUrl, or failUrl when fsUrl is empty; everyone else gets
     * failUrl. For example, with kidIds "12#0#34" and current user 34, the loop skips 12 and 0,
     * matches 34 and returns fsUrl.
     */
    public String getRedirectUrl() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237546051674651L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        if (!TextUtils.isEmpty(kidIds)) {
            String[] split = kidIds.split(VirtualModelConstants.SPLITER2);
            if (split != null && split.length > 0) {
                for (String id : split) {
                    long i = CmtUtils.parseLong(id);
                    // Skipping values of 0 or below means a current user id of 0 never matches.
                    if (i <= 0) {
                        continue;
                    }
                    if (i == CommonEnvManager.getUserId()) {
                        return TextUtils.isEmpty(fsUrl) ? failUrl : fsUrl;
                    }
                }
            }
        }
        return failUrl;
    }

    public long getId() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237503102001177L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result);
            }
        }
        return id;
    }

    public String getCloseTip() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237528871804959L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        return closeTip;
    }

    public String getFailResult() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237558936576542L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        return failResult;
    }

    public String getRobotText() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237520281870365L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        return robotText;
    }

    public int getReplyNum() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237485922131485L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result);
            }
        }
        return replyNum;
    }

    public String getRUrl() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237541756707354L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        return rUrl;
    }

    /**
     * Returns the whole raw closeTip string; getRandomCloseTip() returns a single "/" alternative
     * of it.
     */
    public String getRandomCloseTip() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237533166772760L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        return pickRandom(closeTip);
    }

    /**
     * Prefers a random piece of the "getnew" text. If that piece is empty, it falls back to the
     * "get" text unsplit, and it returns "" rather than null when both are missing.
     */
    public String getRandomText() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237515986903068L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        String temp = pickRandom(getNewText);
        if (TextUtils.isEmpty(temp)) {
            temp = getText;
        }
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    public String getRandomRobotText() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237524576837662L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        return pickRandom(robotText);
    }

    public String getHeadUrl() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237511691935771L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }
        return headUrl;
    }

    /**
     * Checks the same two fields that getRandomText() draws from.
     */
    private boolean hasText() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237554641609245L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        return !TextUtils.isEmpty(getText) || !TextUtils.isEmpty(getNewText);
    }

    /**
     * Requires a positive id, non-empty storeId, headUrl and rUrl, a non-empty redirect URL for
     * the current user, and some display text. closeTip, the robot text and the remaining fields
     * are not checked.
     */
    public boolean isValid() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237550346641948L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        return id > 0
                && !TextUtils.isEmpty(storeId)
                && !TextUtils.isEmpty(headUrl)
                && !TextUtils.isEmpty(rUrl)
                && !TextUtils.isEmpty(getRedirectUrl())
                && hasText();
    }

    /**
     * Uses the same "#" matching as getRedirectUrl(), but over userIds. Returns false when userIds
     * was never set.
     */
    public boolean isCurrentUserIncluded() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237477332196891L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        if (!TextUtils.isEmpty(userIds)) {
            String[] split = userIds.split(VirtualModelConstants.SPLITER2);
            if (split != null && split.length > 0) {
                for (String id : split) {
                    long i = CmtUtils.parseLong(id);
                    if (i <= 0) {
                        continue;
                    }
                    if (i == CommonEnvManager.getUserId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setUserIds(String redoKids) {


        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(redoKids, this, 237490217098782L).isSupported) {
            return;
        }
        userIds = redoKids;
    }
}
