/*
 * Reports a fee-song playback error by broadcast. sendFeeSongErrorBroadcast wraps the given
 * FeesResource under the "resource" extra of an intent with a fixed action and sends it through
 * BroadcastUtils. The Call interface declares no methods.
 */
package com.zaltatro.framework.valrenix.feesmgr;

import android.content.Intent;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.valrenix.feesmgr.entity.FeesResource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;

public class FeesInfoUpdataMgr {

    public interface Call {
    }

    public static void sendFeeSongErrorBroadcast(FeesResource feesResource) {
        // The instance argument is null because the method is static.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(feesResource, null, 361614772267042L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.play.fee.song.error");
        intent.putExtra("resource", feesResource);
        BroadcastUtils.sendBroadcast(intent);
    }

}
