/*
 * Converts visit and follow JSON into UserProfile.ProfileKnock and GuestUserInfoKnockEntity
 * objects and back, and keeps the raw JSON text in SettingPrefs as a cache. parseVisitInfo reads
 * the counts and the visitor list, and when asked it fills in a negative visitor count or an empty
 * list from the cached copy, writing those values back into the JSON it was given.
 * loadCachedVisitInfo parses that cache with needValue false, which keeps the lookup from
 * recursing. toJsonArray and toJson write the same userid, pic and nickname fields that
 * parseGuestUser reads. Each method first defers to SwordProxy when the proxy supports the call.
 */
package app.user2;

import android.text.TextUtils;

import app.verify.UserProfile;

import com.zaltatro.common.userCenter.GuestUserInfoKnockEntity;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitInfoHelper {

    /**
     * Returns null when nothing is cached or the text does not parse. It passes needValue false so
     * the cached copy is never itself filled in from the cache.
     */
    public static UserProfile.ProfileKnock loadCachedVisitInfo() {
        UserProfile.ProfileKnock result;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr1 = SwordProxy.proxy0Arg(
                    null,
                    478970458875438L
            );
            if (spr1.isSupported) {
                return (UserProfile.ProfileKnock) spr1.result;
            }
        }

        String visit = SettingPrefs.getInstance().getCachedUserFollowInfo();
        if (TextUtils.isEmpty(visit)) {
            return null;
        }

        JSONObject json;
        try {
            json = new JSONObject(visit);
            result = parseVisitInfo(json, false);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Returns null for null input; missing fields become 0 for userid and empty strings for pic
     * and nickname, as the opt getters supply.
     */
    public static GuestUserInfoKnockEntity parseGuestUser(JSONObject userJson) {
        GuestUserInfoKnockEntity result = null;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr2 = SwordProxy.proxy1Arg(
                    userJson,
                    null,
                    478957573973547L
            );
            if (spr2.isSupported) {
                return (GuestUserInfoKnockEntity) spr2.result;
            }
        }

        if (userJson != null) {
            result = new GuestUserInfoKnockEntity();
            result.setUserId(userJson.optLong("userid"));
            result.setAvatarUrl(userJson.optString("pic"));
            result.setNickname(userJson.optString("nickname"));
        }

        return result;
    }

    /**
     * Returns null for null json. Missing counts read as 0, so a visitor count is negative only
     * when the JSON holds a negative value. Example: with needValue true, {"visitors":-1} and a
     * cached count of 7 yield 7, and json's visitors entry is overwritten with 7.
     */
    public static UserProfile.ProfileKnock parseVisitInfo(JSONObject json, boolean needValue) {
        UserProfile.ProfileKnock result;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr1 = SwordProxy.proxy2Arg(
                    json,
                    needValue,
                    null,
                    478948984038953L
            );
            if (spr1.isSupported) {
                return (UserProfile.ProfileKnock) spr1.result;
            }
        }

        if (json != null) {
            result = new UserProfile.ProfileKnock();
            result.followsCount = json.optInt("follows");
            result.fansCount = json.optInt("fans");
            result.friendsCount = json.optInt("friends");
            result.visitorsCount = json.optInt("visitors");
            result.hvisitorsCount = json.optInt("hvisitors");
            result.knocks = parseGuestUsers(json.optJSONArray("visit_users"));
            // Fill a missing visitor count or visitor list from the cached copy
            if (needValue && (result.visitorsCount < 0  || result.isKnocksEmpty())) {
                UserProfile.ProfileKnock cache = loadCachedVisitInfo();
                if (cache != null) {
                    if (result.visitorsCount < 0 && cache.visitorsCount >= 0) {
                        result.visitorsCount = cache.visitorsCount;
                        try {
                            json.put("visitors", cache.visitorsCount);
                        } catch (JSONException ignored) {
                        }
                    }
                    if (result.isKnocksEmpty() && !cache.isKnocksEmpty()) {
                        // The cached list object is reused as-is rather than rebuilt.
                        result.knocks = cache.knocks;
                        try {
                            JSONArray jsonArray = toJsonArray(result.knocks);
                            if (jsonArray != null) {
                                json.put("visit_users", jsonArray);
                            }
                        } catch (JSONException ignored2) {
                        }
                    }
                }
            }
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Returns null, not an empty list, for a null or empty array; elements that are not objects
     * give null from optJSONObject and are skipped.
     */
    public static List<GuestUserInfoKnockEntity> parseGuestUsers(JSONArray jsonArray) {
        List<GuestUserInfoKnockEntity> result = null;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr2 = SwordProxy.proxy1Arg(
                    jsonArray,
                    null,
                    478953279006250L
            );
            if (spr2.isSupported) {
                return (List<GuestUserInfoKnockEntity>) spr2.result;
            }
        }

        if (jsonArray != null && jsonArray.length() > 0) {
            int size = jsonArray.length();
            result = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                JSONObject json = jsonArray.optJSONObject(i);

                GuestUserInfoKnockEntity guestUserInfo = parseGuestUser(json);
                if (guestUserInfo != null) {
                    result.add(guestUserInfo);
                }
            }
        }

        return result;
    }

    /**
     * Stores the string as given, without parsing it; loadCachedVisitInfo parses it later.
     */
    public static void saveCachedVisitors(String visitors) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(
                    visitors,
                    null,
                    478974753842735L
            );
            if (spr.isSupported) {
                return;
            }
        }

        SettingPrefs.getInstance().setCachedUserFollowInfo(visitors);
    }

    /**
     * Returns null for a null or empty list and skips null entries, so the array can be shorter
     * than the list.
     */
    public static JSONArray toJsonArray(List<GuestUserInfoKnockEntity> guestUsers) {
        JSONArray result = null;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr2 = SwordProxy.proxy1Arg(
                    guestUsers,
                    null,
                    478966163908141L
            );
            if (spr2.isSupported) {
                return (JSONArray) spr2.result;
            }
        }

        if (guestUsers != null && !guestUsers.isEmpty()) {
            int size = guestUsers.size();
            result = new JSONArray();
            for (int i = 0; i < size; i++) {
                JSONObject json = toJson(guestUsers.get(i));
                if (json != null) {
                    result.put(json);
                }
            }
        }

        return result;
    }

    /**
     * Writes the same three keys that parseGuestUser reads, so the output parses back into an
     * equivalent entity.
     */
    public static JSONObject toJson(GuestUserInfoKnockEntity guestUser) {
        JSONObject result = null;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr2 = SwordProxy.proxy1Arg(
                    guestUser,
                    null,
                    478961868940844L
            );
            if (spr2.isSupported) {
                return (JSONObject) spr2.result;
            }
        }

        if (guestUser != null) {
            result = new JSONObject();
            try {
                result.put("userid", guestUser.getUserId());
                result.put("pic", guestUser.getAvatarUrl());
                result.put("nickname", guestUser.getNickname());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
