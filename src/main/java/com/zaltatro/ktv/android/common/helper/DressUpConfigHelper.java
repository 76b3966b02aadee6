/*
 * Fetches the activity gift list through GetActivityGiftListProtocol, keeps the last successful
 * result in the static giftList, and lets callers that arrive during a request wait for that same
 * request. getGiftList answers from giftList when preferCache is set and a list exists. Otherwise
 * it starts a request, or queues the callback if one is already running. When the request
 * finishes, the direct callback runs first and then dispatchCallbacks notifies and empties the
 * queue. Each method first asks SwordProxy and returns early when the proxy reports the call as
 * handled.
 */
package com.zaltatro.ktv.android.common.helper;

import app.filecache.CommentListError;

import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.dto.sing.scommon.ActivityGiftInfoList;
import com.zaltatro.ktv.android.common.protocol.GetActivityGiftListProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class DressUpConfigHelper {
    private DressUpConfigHelper(){}

    private static class InstanceHolder {
        private static DressUpConfigHelper INSTANCE = new DressUpConfigHelper();
        static DressUpConfigHelper getInstance(){
            return INSTANCE;
        }
    }

    public interface Callback {
        void onResult(@Nullable ActivityGiftInfoList list, boolean isCache);
    }
    /**
     * Only onSuccess writes this field. A failed request leaves the previous list in place, which
     * is null if no request has ever succeeded.
     */
    public static ActivityGiftInfoList giftList;
    /**
     * True from the start of a request until its onFailure or onSuccess runs. While it is set, new
     * callers are queued instead of starting a second request.
     */
    private boolean loading = false;
    private final List<Callback> pendingCallbacks = new ArrayList<>();

    private void addCallback(Callback callback) {
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(callback, this, 220563750733337L).isSupported){
            return;
        }
        // Null callbacks and callbacks already queued are skipped, so each queued callback is
        // notified at most once per request.
        if(!pendingCallbacks.contains(callback) && callback != null){
            pendingCallbacks.add(callback);
        }
    }

    public static DressUpConfigHelper getInstance() {
        if(SwordSwitches.switches3 != null){
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 220542275896348L);
            if(swordProxyResult.isSupported){
                return (DressUpConfigHelper) swordProxyResult.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    private static void handleGiftList(ActivityGiftInfoList list, boolean isCache) {
        if(SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(list, isCache, null, 220568045700634L).isSupported) {
            return;
        }
    }

    /**
     * Passes the shared giftList, not the list that just arrived. After a failure, waiting callers
     * therefore get the older cached list, or null, with isCache true.
     */
    private void dispatchCallbacks(boolean isCache) {
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(isCache, this, 220559455766040L).isSupported){
            return;
        }
        for (Callback callback : pendingCallbacks) {
            if(callback != null){
                callback.onResult(giftList, isCache);
            }
        }
        // Clearing the queue after the loop makes the next request start with an empty queue.
        pendingCallbacks.clear();
    }

    public void prefetchGiftList() {
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy0Arg(this, 220550865830942L).isSupported){
            return;
        }
        // With preferCache false, this always asks the network unless a request is already
        // running, in which case the lambda joins the queue. The cache is filled by onSuccess.
        getGiftList(false, (list, isCache)->handleGiftList(list, isCache));
    }

    public void getGiftList(boolean preferCache, Callback callback) {
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy2Arg(preferCache, callback, this, 220555160798239L).isSupported){
            return;
        }
        // A null callback still returns here without loading, so a cached list suppresses a
        // refresh request.
        if (preferCache && giftList != null) {
            if (callback != null) {
                callback.onResult(giftList, true);
            }
            return;
        }
        if (loading) {
            addCallback(callback);
            return;
        }
        // The flag is set before the request is issued, so a getGiftList call made while the
        // request runs is queued rather than sent.
        loading = true;
        new GetActivityGiftListProtocol(AppState.getContext()).loadActivityGifts(new GetActivityGiftListProtocol.Callback() {
            @Override
            public void onFailure(int code, String message, CommentListError error) {
                if(SwordSwitches.switches3 != null &&  SwordProxy.proxy3Arg(code, message, error, this, 220537980929051L).isSupported){
                    return;
                }
                loading = false;
                if (callback != null) {
                    // Failure reports the stale cache as if it were cached (isCache true) rather
                    // than an error code, so callers cannot tell failure apart from a cache hit.
                    callback.onResult(giftList, true);
                }
                dispatchCallbacks(true);
            }

            @Override
            public void onSuccess(ActivityGiftInfoList list) {
                if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(list, this, 220533685961754L).isSupported){
                    return;
                }
                loading = false;
                // The list is stored before any callback runs, so the queued callbacks read the
                // new list through dispatchCallbacks.
                giftList = list;
                if (callback != null) {
                    callback.onResult(list, false);
                }
                dispatchCallbacks(false);
            }
        });
    }
}
