/*
 * Keeps the current user's ordered list of pinned ("top") tags. The list is loaded lazily from
 * SpUtils under "sp_top_tag_" plus the user id and cached in topTags until a login or logout
 * broadcast clears it. Queries and edits call loadTopTags first, so the cache belongs to whoever
 * is logged in at that moment. moveToTop changes only memory, and saveTopTags must be called to
 * persist it. sortByTopTags moves matching message entities to the front, in pinned order, with
 * localTags ahead of topTags.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.msgcenter4.MsgCenterEntity;
import app.user.CommonEnvManager;
import com.google.gson.Gson;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.SpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶tag管理
 */
public class TopTagManager {

    /**
     * Starts empty; sortByTopTags places these ahead of topTags, and isLocalTag checks only this
     * list.
     */
    private ArrayList<String> localTags = new ArrayList<>();//本地置顶tag
    /**
     * null means not loaded: loadTopTags fills it, and clearCache resets it so the next access
     * reads the new user's key.
     */
    private ArrayList<String> topTags;//置顶tag
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    private volatile static TopTagManager instance;

    private TopTagManager() {
        registerReceiver();
    }

    static void onAccountChanged(TopTagManager instance) {
        instance.clearCache();
    }

    /**
     * Both logout and login-success clear the cache, because the storage key depends on the user
     * id.
     */
    private void registerReceiver() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 520769079687218L).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_logout");
        filter.addAction("com.zaltatro.android.user_login_success");
        BroadcastUtils.registerLocalReceiver(logoutReceiver, filter);
    }

    private void loadTopTags() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 520807734393395L).isSupported) {
            return;
        }
        // Gson reads the raw ArrayList without an element type, and JSON strings still come back
        // as String elements. With user id 42 the key is "sp_top_tag_42".
        if (topTags == null) {
            String topTagEntry = SpUtils.getInstance("sp_top_tag_file").getString("sp_top_tag_" + CommonEnvManager.getUserId());
            if (!TextUtils.isEmpty(topTagEntry)) {
                topTags = new Gson().fromJson(topTagEntry, ArrayList.class);
            } else {
                topTags = new ArrayList<>();
            }
        }
    }

    private void clearCache() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 520803439426098L).isSupported) {
            return;
        }
        topTags = null;
    }

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 520936583414321L).isSupported) {
                return;
            }
            onAccountChanged(TopTagManager.this);
        }
    };

    public static TopTagManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 520764784719921L);
            if (result.isSupported) {
                return (TopTagManager) result.result;
            }
        }
        // The unlocked check skips the lock once an instance exists; the second check inside the
        // lock stops two threads from both constructing one and registering two receivers.
        if (instance == null) {
            synchronized (TopTagManager.class) {
                if (instance == null) {
                    instance = new TopTagManager();
                }
            }
        }
        return instance;
    }

    public boolean isTopTag(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, this, 520786259556406L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // loadTopTags guarantees that topTags is non-null here.
        loadTopTags();
        return topTags.contains(tag);
    }

    public boolean isLocalTag(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, this, 520777669621812L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        loadTopTags();
        try {
            if (CollectionUtils.isEmpty(localTags)) {
                return false;
            }
            return localTags.contains(tag);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Walks the combined tags from last to first and moves each tag's match to index 0, so the
     * front ends up in tag order. For example, with tags [A, B] and entities [x, b, a], j=1 gives
     * [b, x, a] and j=0 gives [a, b, x]. Because of the break, only the last-positioned match per
     * tag moves. entities must be a mutable list.
     */
    public void sortByTopTags(List<MsgCenterEntity> entities) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entities, this, 520799144458801L).isSupported) {
            return;
        }
        if (entities == null || entities.size() <= 0) {
            return;
        }

        loadTopTags();

        ArrayList<String> tempTopTags = new ArrayList<>();

        if (!CollectionUtils.isEmpty(localTags)) {
            tempTopTags.addAll(localTags);
        }

        tempTopTags.addAll(topTags);

        for (int j = tempTopTags.size() - 1; j >= 0; j--) {
            for (int i = entities.size() - 1; i >= 0; i--) {
                MsgCenterEntity tempEntity = entities.get(i);
                // Empty tags never match; a tag matches either the entity's tag or its extraInfo.
                if (!TextUtils.isEmpty(tempTopTags.get(j)) && (tempTopTags.get(j).equals(tempEntity.tag) || (tempTopTags.get(j).equals(tempEntity.extraInfo)))) {
                    entities.remove(i);
                    entities.add(0, tempEntity);
                    break;
                }
            }
        }
    }

    /**
     * Returns true only when the tag was present and not already first: on [A, B, C], "C" gives
     * [C, A, B] and true, "A" gives false, and a missing tag returns false without being added.
     */
    public boolean moveToTop(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, this, 520790554523703L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        loadTopTags();
        int index = topTags.indexOf(tag);
        if (index > 0) {
            topTags.remove(tag);
            topTags.add(0, tag);
            return true;
        }
        return false;
    }

    /**
     * Loads first, so an unloaded cache is written as the stored list rather than null. The key
     * uses the current user id at call time.
     */
    public void saveTopTags() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 520794849491504L).isSupported) {
            return;
        }
        loadTopTags();
        String entryValue = new Gson().toJson(topTags, ArrayList.class);
        SpUtils.getInstance("sp_top_tag_file").putString("sp_top_tag_" + CommonEnvManager.getUserId(), entryValue);
    }
}
