/*
 * Player subclass that, after the inherited pause and start, reports an info event to the
 * registered listener, and gives a fixed video size and the inherited data source path. Each
 * overridden method and getDataSourcePath first asks SwordProxy about the call; when it reports
 * the call as supported, the proxy's result is used and the local body is skipped.
 */
package com.zaltatro.common.player.kgplayer;

import android.content.Context;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGBasePlayerAdapter extends KGPlayerDefault {
    public KGBasePlayerAdapter(Context context) {
        super(context);
    }

    @Override
    public void pause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 456980225992238L).isSupported) {
            return;
        }
        // The inherited pause runs before the listener is told, so the info 2/6 event arrives only
        // after pausing has returned; start follows the same order with extra 5.
        super.pause();
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, 2, 6);
        }
    }

    @Override
    public void start() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 456971636057644L).isSupported) {
            return;
        }
        super.start();
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, 2, 5);
        }
    }

    @Override
    public int[] getVideoSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 456988815927336L);
            if (proxy0Arg.isSupported) {
                return (int[]) proxy0Arg.result;
            }
        }
        // Without a proxy result the size is always 1 by 1, not read from the video.
        return new int[]{1,1};
    }

    @Override
    public void setVideoSize(@IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int previousVideoWidth,
                             @IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int previousVideoHeight) {
        if (SwordSwitches.switches5 != null) {
            // The width and height only reach the proxy; nothing is stored here, so getVideoSize
            // keeps returning its own value.
            SwordProxy.proxy2Arg(previousVideoWidth, previousVideoHeight, this, 456984520959535L);
        }
    }

    public String getDataSourcePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 456975931024941L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return dataSourcePath;
    }
}
