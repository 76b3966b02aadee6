/*
 * A preferences store named personfm, reached through one lazily created shared instance. It holds
 * a video play parameter string and an upload queue kept as a JSON array string. setUploadQueue
 * writes the array's text, and getUploadQueue parses it back into MusicStatusOnNext objects.
 */
package app.draderex;

import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonFmPrefs extends CachedSharedPreferences {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PersonFmPrefs instance;

    private PersonFmPrefs(String name) {
        super(name);
    }

    public static PersonFmPrefs getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 273791281225754L);
            if (result.isSupported) {
                return (PersonFmPrefs) result.result;
            }
        }
        if (instance == null) {
            synchronized (PersonFmPrefs.class) {
                // The check is repeated inside the lock, so two threads that both pass the first
                // check still create only one instance.
                if (instance == null) {
                    instance = new PersonFmPrefs("personfm");
                }
            }
        }
        return instance;
    }

    public String getVideoFullPlayPara() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 273804166127645L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns an empty string when nothing has been stored.
        return getString("KEY_VIDEO_FULL_PLAY_PARA", "");
    }

    public Collection<DradeRexHelper.MusicStatusOnNext> getUploadQueue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 273799871160348L);
            if (result.isSupported) {
                return (Collection) result.result;
            }
        }
        Collection<DradeRexHelper.MusicStatusOnNext> list = new ArrayList<>();
        // With the default empty string, new JSONArray throws JSONException, so an unset queue
        // yields an empty list.
        String power = getString("KEY_UPLOAD_QUEUE", "");
        try {
            JSONArray array = new JSONArray(power);
            for (int i = 0; i < array.length(); i++) {
                // If getJSONObject throws for element i, the loop ends there and the returned list
                // keeps elements 0 to i-1.
                JSONObject obj = array.getJSONObject(i);
                list.add(DradeRexHelper.MusicStatusOnNext.fromJson(obj.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setUploadQueue(JSONArray uploadQueue) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(uploadQueue, this, 273795576193051L).isSupported) {
            // Overwrites the whole stored queue in one string; a null array throws
            // NullPointerException at toString.
            putString("KEY_UPLOAD_QUEUE", uploadQueue.toString());
        }
    }

}
