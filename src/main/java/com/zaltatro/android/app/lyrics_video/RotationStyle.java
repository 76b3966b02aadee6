/*
 * Rotation lyric style with id 3. Two static transforms pair a quarter turn left or right with no
 * offset. The other two pair a 1.05 horizontal stretch with an offset of +90 or -90. All four are
 * visible with motion blur over 188.
 */
package com.zaltatro.android.app.lyrics_video;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RotationStyle extends BaseLyricsStyle {

    /**
     * Built once at class load, so center and pivot keep the videoQuality size seen then.
     */
    public static LyricsTransform leftSpinParams = LyricsTransform.Builder.create().setVisible(true).setScaleX(1f).setScaleY(1f).setRotation(-90f).setOffsetX(0f).setMotionBlur(true).setDuration(188f).build();
    public static LyricsTransform rightSpinParams = LyricsTransform.Builder.create().setVisible(true).setScaleX(1f).setScaleY(1f).setRotation(90f).setOffsetX(0f).setMotionBlur(true).setDuration(188f).build();
    public static LyricsTransform pulseLowParams = LyricsTransform.Builder.create().setVisible(true).setScaleX(1.05f).setScaleY(1f).setRotation(0f).setMotionBlur(true).setOffsetX(90f).setDuration(188f).build();
    public static LyricsTransform pulseHighParams = LyricsTransform.Builder.create().setVisible(true).setScaleX(1.05f).setScaleY(1f).setMotionBlur(true).setRotation(0f).setOffsetX(-90f).setDuration(188f).build();

    public RotationStyle() {
        super(3);
    }

    /**
     * Per instance, invisible and without blur. It stretches 1.05 vertically rather than
     * horizontally, and its duration stays at the builder default of 0.
     */
    private LyricsTransform baseParams = LyricsTransform.Builder.create().setVisible(false).setScaleX(1).setMotionBlur(false).setScaleY(1.05f).build();

    @Override
    public String getName() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 101223790739983L);
            if (res.isSupported) return (String) res.result;
        }
        return "节奏旋转";
    }
}
