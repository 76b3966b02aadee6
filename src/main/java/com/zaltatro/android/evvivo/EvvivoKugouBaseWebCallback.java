/*
 * A WebCallbackDelegate that keeps a page url next to the fragment and listener and derives the
 * offline-package pid from that url, leaving page status to the base class.
 */
package com.zaltatro.android.evvivo;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.flexowebview.WebCallbackDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.web.IKugouBaseWebCallbackListener;

/**
 * Web callback for a Evvivo page. The url given here decides the pid used for offline-package mode.
 */
public class EvvivoKugouBaseWebCallback extends WebCallbackDelegate {

    /**
     * Public and not final, so it can change after construction. getPidForOfflinePkgMode reads it
     * on each call, so the pid follows the current value.
     */
    public String url;

    public EvvivoKugouBaseWebCallback(DelegateFragment delegateFragment, IKugouBaseWebCallbackListener iKugouBaseWebCallbackListener,String url) {
        super(delegateFragment, iKugouBaseWebCallbackListener);
        this.url = url;
    }

    @Override
    public String getPageStatus(@IntRange(from = -2147483648L, to = 2147483647L) int viewVisibility) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(viewVisibility, this, 105501576694803L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }
        return super.getPageStatus(viewVisibility);
    }


    @Override
    public String getPidForOfflinePkgMode() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 105497281727506L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }

        // A null or empty url gives the fixed pid "evvivo". Any other url gives its hash.
        if(TextUtils.isEmpty(this.url)) {
            return "evvivo";
        } else {
            // The whole url is hashed, so the same url always gives the same pid, and any change,
            // including in the query string, gives a different one.
            return Md5Hasher.hash(this.url);
        }
    }
}
