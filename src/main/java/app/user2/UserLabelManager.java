/*
 * Keeps one JSON object of integer label values for the logged-in user, caches it on disk under
 * the user id, and shares it through a Bundle held by CommonEnvManager. updateLabels filters
 * incoming JSON, installs it as the bundle, saves it, then resets dependent caches and posts an
 * event. Readers such as getLabelValue and getUserLabel call ensureLoaded lazily, which after a
 * login copies the disk entry into the bundle once. A local broadcast receiver registered in the
 * constructor clears the bundle on logout. Each method body first asks SwordProxy, and when
 * switches5 is set and the proxy reports support, it returns the proxy's result instead.
 */
package app.user2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.braleren.FeeLormeTecModeManager;
import app.freemode2.RewardAdObleVelConfigUtils;
import app.label.LabelContentManager;
import app.user.CommonEnvManager;

import com.zaltatro.common.userinfo.helper.UserLabelUpdateEvent;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.UrlUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ixvezo.Logger2;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.download4.DebugLogger;

public class UserLabelManager {

    /**
     * Guards initialized together with every write of the vip bundle in ensureLoaded, onLogout and
     * updateLabels, so a logout cannot interleave with a load or an update.
     */
    private final Object lock = new Object();
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile UserLabelManager instance;
    /**
     * Computed once when the class loads, from AppState's context; ACache keeps one string entry
     * per user id in this location.
     */
    private static final String labelFilePath = AppState.getContext().getFilesDir()+ File.separator+"user_label";
    /**
     * True once labels were loaded or written for the current login, and cleared only by onLogout;
     * while it is false, readers call ensureLoaded.
     */
    private boolean initialized;

    /**
     * Handles only the two actions added in registerReceiver; any other action falls through
     * without effect.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult spr = SwordProxy.proxy2Arg(
                        context,
                        intent,
                        this,
                        478781480311850L
                );
                if (spr.isSupported) {
                    return;
                }
            }

            String action = intent.getAction();
            // Logout drops the in-memory labels, while login only logs, because initialized is
            // already false and the next reader loads the labels lazily.
            if ("com.zaltatro.android.user_logout".equals(action)) {
                onLogout();

            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                onLogin();
            }
        }
    };

    /**
     * Double-checked locking: the outer check skips the monitor once the instance exists, and the
     * inner check keeps two threads that both saw null from building two managers and registering
     * the receiver twice.
     */
    public static UserLabelManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr1 = SwordProxy.proxy0Arg(
                    null,
                    478983343777833L
            );
            if (spr1.isSupported) {
                return (UserLabelManager) spr1.result;
            }
        }

        if(instance==null){
            synchronized (UserLabelManager.class){
                if(instance==null){
                    instance = new UserLabelManager();
                }
            }
        }
        return instance;
    }
    /**
     * Registering here keeps the receiver live from the first getInstance call for the life of the
     * singleton.
     */
    private UserLabelManager() {


        registerReceiver();


    }

    /**
     * Keeps only the keys val100 down to val1 and strips the run of zero values at the high end.
     * Example: {val3:0, val2:5, val1:0, other:1} gives {val2:5, val1:0}, because val3 comes before
     * the first nonzero value and other is never examined. A null input returns null.
     */
    private JSONObject filterValues(JSONObject oriJson) {
        JSONObject result;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr1 = SwordProxy.proxy1Arg(
                    oriJson,
                    this,
                    478987638745130L
            );
            if (spr1.isSupported) {
                return (JSONObject) spr1.result;
            }
        }

        if (oriJson == null) {
            return null;
        }
        if(DebugLog.anyLogEnabled){
            DebugLogger.beginTrace("UserLabelManagerfilterVal");
        }
        JSONObject newJson = new JSONObject();
        try {
            int value;
            // The loop counts downward, so "leading" means the highest-numbered keys; absent keys
            // are simply skipped.
            int i = 100;
            boolean copy = true;
            // Walk from val100 down and drop the leading zero values
            while (i >= 1) {
                String firstKey = "val" + i;
                if (!oriJson.has(firstKey)) {
                    i--;
                    continue;
                }
                // Until the first nonzero value, present keys with 0, or with a value that optInt
                // cannot read as a number, are dropped; after that, every present key is copied,
                // zeros included.
                if (copy) {
                    value = oriJson.optInt(firstKey);
                    if (value != 0) {
                        newJson.put(firstKey, oriJson.get(firstKey));
                        copy = false;
                    }
                } else {
                    newJson.put(firstKey, oriJson.get(firstKey));
                }
                i--;
            }
            if(DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UserLabelManager", "filterVal newJson:" + newJson);
                DebugLog.logDebugPair("UserLabelManager", "filterVal oriJson:" + oriJson);
            }
        } catch (Exception e) {
            if(DebugLog.anyLogEnabled) {
                Logger2.logAdaptive("UserLabelManager", "filterVal e:" + Log.getStackTraceString(e));
            }
        }
        if(DebugLog.anyLogEnabled) {
            DebugLogger.endTrace("UserLabelManagerfilterVal");
        }
        result = newJson;

        return result;
    }

    /**
     * Loads the current user's saved labels into the shared bundle, at most once per login, under
     * the lock.
     */
    private void ensureLoaded() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr0 = SwordProxy.proxy0Arg(
                    this,
                    479034883385901L
            );
            if (spr0.isSupported) {
                return;
            }
        }

        synchronized (lock) {
            if (!initialized) {
                // Returning before initialized is set lets a later call retry once a user is
                // logged in.
                if (!CommonEnvManager.isLoggedIn()) {
                    return;
                }
                // Set before the checks below, so a bundle that is already present is kept and the
                // disk is not read again until onLogout clears the flag.
                initialized = true;
                if (CommonEnvManager.getVipBundle() != null) {
                    return;
                }
                JSONObject json = loadLabels(CommonEnvManager.getUserId());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                            "UserLabelManager",
                            "init-user: " + CommonEnvManager.getUserId()
                                    + "\ndata: " + json
                    );
                }
                // If nothing was saved for this user, json is null and so is the bundle, and
                // readers fall back to their defaults.
                CommonEnvManager.setVipBundle(toBundle(json));
            }
        }
    }

    /**
     * Returns null for null input, so a missing label set clears the bundle rather than installing
     * an empty one.
     */
    private Bundle toBundle(JSONObject json) {
        Bundle result;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr1 = SwordProxy.proxy1Arg(
                    json,
                    this,
                    479039178353198L
            );
            if (spr1.isSupported) {
                return (Bundle) spr1.result;
            }
        }

        if (json == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        try {
            // The full JSON text goes under user_label for getUserLabel, and each key is also
            // stored as an int for getLabelValue; a key whose value getInt cannot read is skipped.
            bundle.putString("user_label", json.toString());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    bundle.putInt(key, json.getInt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        result = bundle;
        return result;
    }

    /**
     * Returns the int label for key, or -1 when there is no bundle, the key is absent, or any step
     * throws.
     */
    public int getLabelValue(String key) {
        Integer result;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr1 = SwordProxy.proxy1Arg(
                    key,
                    this,
                    478996228679724L
            );
            if (spr1.isSupported) {
                return (Integer) spr1.result;
            }

        }

        int defValue = -1;
        int returnValue = defValue;
        try {
            // The flag is read here without the lock, and ensureLoaded checks it again under the
            // lock before loading.
            if (!initialized) {
                ensureLoaded();
            }
            BaseBundle vipBundle = CommonEnvManager.getVipBundle();
            if (vipBundle != null) {
                returnValue = vipBundle.getInt(key, defValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                    "UserLabelManager",
                    "get " + key + ": " + returnValue
            );
        }
        result = returnValue;
        return result;
    }

    /**
     * Reads the entry stored under the decimal text of the user id and parses it, returning null
     * when the entry is missing or empty and when parsing fails.
     */
    private JSONObject loadLabels(long key) {
        JSONObject result;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr1 = SwordProxy.proxy1Arg(
                    key,
                    this,
                    479047768288296L
            );
            if (spr1.isSupported) {
                return (JSONObject) spr1.result;
            }
        }

        JSONObject json = null;
        String data = ACache.get(new File(labelFilePath)).getString(String.valueOf(key));
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                    "UserLabelManager",
                    "load user: " + key
            );
        }
        try {
            if (!TextUtils.isEmpty(data)) {
                json = new JSONObject(data);
                result = json;
            } else {
                result = json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = json;
        }

        return result;
    }

    /**
     * Only logs; the load after a login happens on the next read through ensureLoaded.
     */
    private void onLogin() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr0 = SwordProxy.proxy0Arg(
                    this,
                    479056358222890L
            );
            if (spr0.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                    "UserLabelManager",
                    "onLogin"
            );
        }
    }

    /**
     * Clears the flag and the bundle together under the lock so the next reader reloads for
     * whoever logs in next; the disk entry is left in place.
     */
    private void onLogout() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr0 = SwordProxy.proxy0Arg(
                    this,
                    479060653190187L
            );
            if (spr0.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                    "UserLabelManager",
                    "onLogout"
            );
        }
        synchronized (lock) {
            initialized = false;
            CommonEnvManager.setVipBundle(null);
        }
    }

    /**
     * The two actions added here must match the strings compared in loginReceiver.onReceive.
     */
    private void registerReceiver() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr0 = SwordProxy.proxy0Arg(
                    this,
                    479052063255593L
            );
            if (spr0.isSupported) {
                return;
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.user_logout");
        BroadcastUtils.registerLocalReceiver(loginReceiver, filter);
    }

    /**
     * Writes the labels under the user id's decimal text; a null json writes nothing, so any
     * earlier saved entry stays.
     */
    private void saveLabels(long key, JSONObject json) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr2 = SwordProxy.proxy2Arg(
                    key,
                    json,
                    this,
                    479043473320495L
            );
            if (spr2.isSupported) {
                return;
            }
        }

        if (json == null) {
            return;
        }
        String abspath = labelFilePath;
        ACache.get(new File(abspath)).put(String.valueOf(key), json.toString());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                    "UserLabelManager",
                    "save-path: " + abspath + "\njson: " + json.toString()
            );
        }
    }

    /**
     * Returns the URL-encoded form of getUserLabel's text.
     */
    public String getEncodedUserLabel() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr0 = SwordProxy.proxy0Arg(
                    this,
                    479009113581615L
            );
            if (spr0.isSupported) {
                return (String) spr0.result;
            }
        }

        return UrlUtils.encodeUrl(getUserLabel());
    }

    /**
     * Returns the raw label JSON text, or "{}" when there is no bundle, the bundle has no
     * user_label entry, or loading throws.
     */
    public String getUserLabel() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr0 = SwordProxy.proxy0Arg(
                    this,
                    479004818614318L
            );
            if (spr0.isSupported) {
                return (String) spr0.result;
            }
        }

        String defaultStr = "{}";
        String label = defaultStr;
        try {
            if (!initialized) {
                ensureLoaded();
            }
            BaseBundle vipBundle = CommonEnvManager.getVipBundle();
            if (vipBundle != null) {
                label = vipBundle.getString("user_label", defaultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                    "UserLabelManager",
                    "getUserLabel : " + label
            );
        }
        return label;
    }

    /**
     * Returns the URL-encoded form of getUserLabelText.
     */
    public String getEncodedLabelText() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr0 = SwordProxy.proxy0Arg(
                    this,
                    479013408549416L
            );
            if (spr0.isSupported) {
                return (String) spr0.result;
            }
        }

        return UrlUtils.encodeUrl(getUserLabelText());
    }

    /**
     * Flattens the label JSON into key:value pairs joined by commas. For example,
     * {"val2":5,"val1":0} gives "val2:5,val1:0", and "{}" gives an empty string.
     */
    public String getUserLabelText() {
        String str;

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr0 = SwordProxy.proxy0Arg(
                    this,
                    479017703516713L
            );
            if (spr0.isSupported) {
                return (String) spr0.result;
            }
        }

        StringBuilder builder = new StringBuilder("");
        String userLabel = getUserLabel();
        try {
            JSONObject jb = new JSONObject(userLabel);
            Iterator<String> iterator = jb.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.append(key);
                builder.append(":");
                builder.append(jb.get(key));
                builder.append(",");
            }
            // The last comma is removed only when at least one pair was appended.
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        str = builder.toString();
        return str;
    }

    /**
     * Filters json, installs it as the bundle and persists it, then clears LabelContentManager's
     * cache, resets RewardAdObleVelConfigUtils, reruns FeeLormeTecModeManager.initUserMatch and
     * posts UserLabelUpdateEvent. A null json or a null filtered result clears the bundle and
     * skips the save.
     */
    public void updateLabels(long key, JSONObject json) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr2 = SwordProxy.proxy2Arg(
                    key,
                    json,
                    this,
                    478991933712427L
            );
            if (spr2.isSupported) {
                return;
            }
        }

        final JSONObject finalJson = filterValues(json);
        synchronized (lock) {
            initialized = true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UserLabelManager", "update");
                // A key that differs from the logged-in user is only logged as a warning; the
                // bundle is still replaced and the labels are saved under key.
                if (key != CommonEnvManager.getUserId()) {
                    DebugLog.logWarning(
                            "UserLabelManager",
                            "update-userId != CommonEnvManager.getUserID()"
                    );
                }
            }
            // The bundle is replaced before the caches are reset and the event is posted, all
            // inside the lock.
            CommonEnvManager.setVipBundle(toBundle(finalJson));
            saveLabels(key, finalJson);
            LabelContentManager.getInstance().clearCache();
            RewardAdObleVelConfigUtils.resetCache();
            FeeLormeTecModeManager.initUserMatch();
            EventBus.getDefault().post(new UserLabelUpdateEvent());
        }
    }
}
