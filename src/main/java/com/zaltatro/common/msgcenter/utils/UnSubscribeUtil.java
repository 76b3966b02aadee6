/*
 * Keeps, per logged-in user, the set of message tags the user has unsubscribed from. The set is
 * stored as Gson JSON in the "sp_unsubscribe_file" SpUtils file, under "sp_unsubscribe_list"
 * followed by the user id. Adds and removes are read-modify-write: getCacheUnSubscribeTags loads
 * the set, the caller changes it, and saveTagsToPrefs writes it back through the private DataBean
 * wrapper. updateUnSubscribeTags instead replaces the whole set from a JSON array on an io thread
 * and broadcasts the new tags.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.msgcenter.entity.UnSubscribeBean;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UnSubscribeUtil {
    private static final String SP_UNSUBSCRIBE_FILE = "sp_unsubscribe_file";
    private static final String SP_UNSUBSCRIBE_LIST = "sp_unsubscribe_list";
    private static final String TAG = "UnSubscribeUtil";

    public static void addUnSubscribeTag(String tag){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tag,null,522242253491761L).isSupported){
            return;
        }
        if (DebugLog.debugEnabled){
            DebugLog.logInfoWithStack(TAG,"addCacheUnSubscribeTags");
        }
        // Empty tags are ignored, and logged-out users cannot add, because the storage key is
        // built from the current user id.
        if (!TextUtils.isEmpty(tag)){
            if (!CommonEnvManager.isLoggedIn()){
                return;
            }
            // Loading, adding and saving the whole set keeps every earlier tag; adding an existing
            // tag just rewrites the same set.
            HashSet<String> tags = getCacheUnSubscribeTags();
            tags.add(tag);
            saveTagsToPrefs(tags);
        }

    }

    /**
     * The set is wrapped in DataBean, so the stored JSON is an object with a "set" field;
     * getCacheUnSubscribeTags must read it back through the same wrapper.
     */
    private static void saveTagsToPrefs(HashSet<String> tags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tags,null,522259433360949L).isSupported){
            return;
        }
        DataBean dataBean = new DataBean();
        dataBean.setData(tags);
        Gson gson = new Gson();
        String value = gson.toJson(dataBean, DataBean.class);
        // The key embeds the user id, e.g. user 123 is stored under "sp_unsubscribe_list123", so
        // each account keeps its own set.
        SpUtils.getInstance(SP_UNSUBSCRIBE_FILE).putString(SP_UNSUBSCRIBE_LIST + CommonEnvManager.getUserId(),value);
    }

    public static HashSet<String> getCacheUnSubscribeTags(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null,522250843426355L);
            if (proxyResult.isSupported){
                return (HashSet<String>)proxyResult.result;
            }
        }
        long uid = CommonEnvManager.getUserId();
        if (DebugLog.debugEnabled){
            DebugLog.logInfoWithStack(TAG,"getCacheUnSubscribeTags" +" uid = " + uid);
        }
        // An empty value means nothing was saved for this user yet and yields a new empty set.
        // Each call builds a new set, so callers may change it before saving.
        String value = SpUtils.getInstance(SP_UNSUBSCRIBE_FILE).getString(SP_UNSUBSCRIBE_LIST+uid,"");
        HashSet<String> tags;
        if (!TextUtils.isEmpty(value)){
            DataBean dataBean = new Gson().fromJson(value,DataBean.class);
            tags = dataBean.getData();
        }else {
            tags = new HashSet<>();
        }
        return tags;

    }

    /**
     * Returns a new list copy of the cached set, in HashSet iteration order, and never null.
     */
    public static List<String> getUnSubscribeTagList(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null,522255138393652L);
            if (proxyResult.isSupported){
                return (List<String>)proxyResult.result;
            }
        }

        HashSet<String> tags = getCacheUnSubscribeTags();
        if (CollectionUtils.isEmpty(tags)){
            return new ArrayList<>();
        }else {
            return new ArrayList<>(tags);
        }
    }

    public static void removeUnSubscribeTags(HashSet<String> tags){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tags,null,522246548459058L).isSupported){
            return;
        }
        if (DebugLog.debugEnabled){
            DebugLog.logInfoWithStack(TAG,"removeCacheUnSubscribeTags");
        }
        // A null set and a logged-out user are both no-ops; tags absent from the cache are ignored
        // by removeAll.
        if (tags == null){
            return;
        }
        if (!CommonEnvManager.isLoggedIn()){
            return;
        }
        HashSet<String> cacheTags = getCacheUnSubscribeTags();
        cacheTags.removeAll(tags);
        saveTagsToPrefs(cacheTags);
    }

    public static void updateUnSubscribeTags(String value){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value,null,522237958524464L).isSupported){
            return;
        }
        if (DebugLog.debugEnabled){
            DebugLog.logInfoWithStack(TAG,"updateUnSubscribeTags");
        }
        // Parsing and saving run on an io thread. The map step returns null, so the subscriber
        // receives null, and the empty error action drops any failure, including a parse error
        // before the save, which leaves the stored set unchanged.
        Observable.just(value).map(new Func1<String, HashSet<String>>() {
            @Override
            public HashSet<String> call(String s) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s,this,521031072695863L);
                    if (proxyResult.isSupported){
                        return (HashSet<String>)proxyResult.result;
                    }
                }
                HashSet<String> tags = new HashSet<>();
                Gson gson = new Gson();
                // Only each element's non-empty tag is kept; e.g.
                // [{"tag":"a"},{"tag":""},{"tag":"a"}] yields {a}.
                ArrayList<UnSubscribeBean> unSubscribeBeans = gson.fromJson(s,new TypeToken<ArrayList<UnSubscribeBean>>(){}.getType());
                for (UnSubscribeBean bean : unSubscribeBeans){
                    if (!TextUtils.isEmpty(bean.tag)){
                        tags.add(bean.tag);
                    }
                }
                // Unlike add and remove, this overwrites the stored set outright and does not
                // check login state; the key uses whatever user id is current.
                saveTags(tags);
                if (DebugLog.debugEnabled){
                    DebugLog.logInfoWithStack(TAG,"updateUnSubscribeTags set " + tags.toString());
                }
                // The refresh broadcast carries the new set as a Serializable HashSet under the
                // extra "tags".
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.unsubscribe_refresh_action").putExtra("tags",tags));
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashSet<String>>() {
            @Override
            public void call(HashSet<String> strings) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(strings,this,521340310345783L).isSupported){
                    return;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    static void saveTags(HashSet<String> tags){
        saveTagsToPrefs(tags);
    }

    /**
     * Gson wrapper for the tag set. The instance initialiser gives set an empty default, which
     * stays in place when Gson builds the object through the implicit no-arg constructor and the
     * JSON has no "set" field.
     */
    private static class DataBean implements INotObfuscateEntity{
        private HashSet<String> set;

        {
            set = new HashSet<>();
        }

        public HashSet<String> getData() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,521598008387635L);
                if (proxyResult.isSupported){
                    return (HashSet<String>)proxyResult.result;
                }
            }
            return set;
        }

        public void setData(HashSet<String> set) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(set,this,521593713420338L).isSupported){
                return;
            }
            this.set = set;
        }
    }

}
