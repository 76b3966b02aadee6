/*
 * Flash lyric style with style id 1. Its two static transforms are mirror images about the frame
 * center: one moves the anchor 176 left and 666 up, the other 176 right and 666 down. Both keep
 * the pivot at the frame middle, rotate 16, and set motion blur and reverse over a duration of
 * 500.
 */
package com.zaltatro.android.app.lyrics_video;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FlashStyle extends BaseLyricsStyle {
    public FlashStyle() {
        super(1);
    }

    /**
     * These are static fields built once at class load, so they keep the videoQuality size seen at
     * that moment. For a 1080x1920 frame the center is (364, 294) and the pivot is (540, 960).
     */
    public static LyricsTransform centerFlashParams = LyricsTransform.Builder.create().setCenterX(LyricsVideoFiles.videoQuality.width / 2 - 176).setCenterY(LyricsVideoFiles.videoQuality.height / 2 - 666).setPivotX(LyricsVideoFiles.videoQuality.width / 2).setPivotY(LyricsVideoFiles.videoQuality.height / 2).setDuration(500f).setRotation(16f).setMotionBlur(true).setOffsetX(0f).setReverse(true).build();
    /**
     * For a 1080x1920 frame the center is (716, 1626), the mirror of centerFlashParams. The pivot
     * stays at (540, 960).
     */
    public static LyricsTransform offsetFlashParams = LyricsTransform.Builder.create().setCenterX(LyricsVideoFiles.videoQuality.width / 2 + 176).setCenterY(LyricsVideoFiles.videoQuality.height / 2 + 666).setPivotX(LyricsVideoFiles.videoQuality.width / 2).setPivotY(LyricsVideoFiles.videoQuality.height / 2).setRotation(16f).setMotionBlur(true).setDuration(500f).setOffsetX(0f).setReverse(true).build();
    @Override
    public String getName() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 100412041909258L);
            if (res.isSupported) return (String) res.result;
        }
        // This fixed display name is used whenever the proxy does not handle the call.
        return "动感快闪";
    }
}
