/*
 * ShareVideoCallback whose start, progress, success and fail callbacks only forward their
 * arguments to SwordProxy when switches3 is set, and otherwise do nothing. usedWaterMark reports
 * true unless the proxy supplies another value.
 */
package com.zaltatro.shortvideo.ccvideo.cc.listener;

import androidx.annotation.IntRange;

import com.zaltatro.welvanix.lyricvideoeffect.ShareVideoCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareVideoSaveCallback implements ShareVideoCallback {
    @Override
    public void onStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy0Arg(this, 308889754491422L);
        }
    }

    @Override
    public void onProgressUpdate(@IntRange(from = 0) int progress) {
        // progress is declared non-negative; nothing here checks an upper bound.
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(progress, this, 308894049458719L);
        }
    }

    @Override
    public void onSuccess(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(path, this, 308898344426520L);
        }
    }

    @Override
    public void onFail(@IntRange(from = 0) int code, String reason) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy2Arg(code, reason, this, 308902639393817L);
        }
    }

    public boolean usedWaterMark() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 308906934361114L);
            if (proxyResult.isSupported) {
                // The Boolean result is unboxed, so a null proxied value would throw
                // NullPointerException.
                return (Boolean) proxyResult.result;
            }
        }
        // Without a proxy answer, the watermark is always reported as used.
        return true;
    }
}
