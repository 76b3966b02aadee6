/*
 * Supplies the view for this Hippy controller: createViewImpl builds an EvvivoVideoView backed by
 * an SVEvvivoVideoPlayer, unless the switches2 proxy hook returns a view of its own.
 */
package com.zaltatro.android.evvivo.video.svplayer;

import android.content.Context;
import android.view.View;

import com.zaltatro.evvivo.video.AbsEvvivoVideoViewController;
import com.zaltatro.evvivo.video.EvvivoVideoView;
import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Registered with Evvivo under the name "KgVideo".
 */
@HippyController(name = "KgVideo")
public class EvvivoVideoViewController extends AbsEvvivoVideoViewController<EvvivoVideoView> {
    @Override
    public View createViewImpl(Context context) {
        // When switches2 is set and the proxy supports the call, its result is returned as the
        // view and nothing is built here.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 105480101857814L);
            if (proxyResult.isSupported)
                return (View) proxyResult.result;
        }
        // Each view gets its own new SVEvvivoVideoPlayer; players are not shared between views.
        EvvivoVideoView videoView = new EvvivoVideoView(context,
                new SVEvvivoVideoPlayer());
        return videoView;
    }
}
