/*
 * Shared holder for the current profile counts and a following flag. setStarInfo stores the counts
 * and also serializes them into a JSON string passed to CommonEnvManager.setDjMixIdString, so both
 * are updated on every local set. Each method first offers the call to SwordProxy and skips the
 * local body when the proxy reports it supported.
 */
package myfollow;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.verify.UserProfile;

import org.json.JSONObject;

public class StarFollowManager {
    public static volatile StarFollowManager instance;
    private boolean following;
    private UserProfile.ProfileCounts starInfo;

    public static StarFollowManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult9 = SwordProxy.proxy0Arg(null, 407536563279910L);
            if (proxyResult9.isSupported) {
                return (StarFollowManager) proxyResult9.result;
            }
        }
        if (instance == null) {
            synchronized (StarFollowManager.class) {
                instance = new StarFollowManager();
            }
        }
        return instance;
    }

    public UserProfile.ProfileCounts getStarInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult15 = SwordProxy.proxy0Arg(this, 407566628051493L);
            if (proxyResult15.isSupported) {
                return (UserProfile.ProfileCounts) proxyResult15.result;
            }
        }
        return this.starInfo;
    }

    public void setStarInfo(UserProfile.ProfileCounts starInfo) {
        // When the proxy handles the call, neither the field nor CommonEnvManager is updated.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(starInfo, this, 407558038116899L).isSupported) {
            return;
        }
        // Stored before serializing, so getStarInfo reflects the new value even if building the
        // JSON fails.
        this.starInfo = starInfo;
        // Stays empty when starInfo is null or when building the JSON throws, and the empty string
        // is still passed to CommonEnvManager, replacing the previous value.
        String profileJson = "";
        if (this.starInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Keys is_star, biz_type and follow_star take total, success and failed
                // respectively.
                jsonObject.put("is_star", starInfo.total);
                jsonObject.put("biz_type", starInfo.success);
                jsonObject.put("follow_star", starInfo.failed);
                profileJson = jsonObject.toString();
            } catch (Exception e) {
            }
        }
        CommonEnvManager.setDjMixIdString(profileJson);
    }

    public void setFollowing(boolean following) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(following, this, 407575217986087L).isSupported) {
            this.following = following;
        }
    }
}
