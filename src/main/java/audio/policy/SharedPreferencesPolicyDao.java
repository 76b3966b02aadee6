/*
 * Stores policy key/value strings in the private SharedPreferences file "audio_policy", which the
 * constructor opens once from the application context. Batch writes and removals each go through a
 * single editor and are saved with apply(), and reads return every stored pair. If reading the
 * file throws NullPointerException, the file is wiped with a synchronous commit, the event is
 * reported, and an empty map is returned.
 */
package audio.policy;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.audiopolicy.local.PolicyKeyDao;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import java.util.HashMap;
import java.util.Map;

/**
 * 传统存储
 */
public class SharedPreferencesPolicyDao implements PolicyKeyDao {
    private SharedPreferences prefs;

    public SharedPreferencesPolicyDao() {
        // AppState.getContext() must already return a context when this DAO is created.
        prefs = AppState.getContext().getSharedPreferences("audio_policy", Context.MODE_PRIVATE);
    }

    private void clearPreferences(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 250104536235039L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.logDebugPair("PolicySharedPreferencesDao", "clearWhenError");
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit() writes synchronously, so the file is already empty on disk before the report
        // below is sent.
        editor.commit();
        //上报
        ERM.getInstance().report(11505546);
    }

    @Override
    public void removePolicies(@NonNull String[] keys) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(keys, this, 250100241267742L).isSupported) {
            return;
        }
        if (keys.length == 0) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String k : keys) {
            editor.remove(k);
        }
        // apply() updates the in-memory values at once and writes to disk in the background, with
        // all removals landing in one batch.
        editor.apply();
    }

    @Override
    public void putPolicies(@NonNull Map<String, String> map) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(map, this, 250095946300445L).isSupported) {
            return;
        }
        if (map.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    @NonNull
    @Override
    public Map<String, String> getAllPolicies() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 250091651333148L);
            if (proxyResult.isSupported) {
                return (Map<String, String>) proxyResult.result;
            }
        }
        Map<String, String> result = null;
        try{
            // Unchecked cast: values are assumed to be Strings, which is the only type putPolicies
            // writes.
            result = (Map<String, String>) prefs.getAll();
        } catch (NullPointerException npe){
            //如果获取到的map对象为null会出现npe，清除存储文件
            clearPreferences();
            result = new HashMap<String, String>();
        }
        //防止返回null
        if (result == null || result.isEmpty()) {
            result = new HashMap<String, String>();
        }

        return result;
    }
}
