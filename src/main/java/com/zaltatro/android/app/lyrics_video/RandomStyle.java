/*
 * Random lyric style with id -1. Each instance builds four private transforms and a fixed 20-entry
 * sequence drawn from three slot styles. The slots are inner classes that all use id 0 and an
 * empty name, so only their types tell them apart. Instance field initializers run in textual
 * order before the constructor body returns.
 */
package com.zaltatro.android.app.lyrics_video;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RandomStyle extends BaseLyricsStyle {
    /**
     * Visible, a -90 rotation with no offset and motion blur, lasting 188.
     */
    private LyricsTransform leftParams =
            LyricsTransform.Builder.create().setVisible(true).setRotation(-90f).setOffsetX(0f).setMotionBlur(true).setDuration(188f).build();
    private LyricsTransform rightParams = LyricsTransform.Builder.create().setVisible(true).setRotation(0f).setMotionBlur(true).setOffsetX(90f).setDuration(188f).build();
    /**
     * Same values as FlashStyle.centerFlashParams, but built per instance, so it reads
     * videoQuality when the style is created.
     */
    private LyricsTransform centerParams = LyricsTransform.Builder.create().setCenterX(LyricsVideoFiles.videoQuality.width / 2 - 176).setCenterY(LyricsVideoFiles.videoQuality.height / 2 - 666).setPivotX(LyricsVideoFiles.videoQuality.width / 2).setPivotY(LyricsVideoFiles.videoQuality.height / 2).setDuration(500f).setRotation(16f).setOffsetX(0f).setMotionBlur(true).setReverse(true).build();
    /**
     * The center sits at minus half the width, for example -540 for a 1080-wide frame. centerY and
     * the pivot keep the builder's frame middle.
     */
    private LyricsTransform edgeParams = LyricsTransform.Builder.create().setCenterX(0 - LyricsVideoFiles.videoQuality.width / 2).setReverse(true).setMotionBlur(true).setDuration(400).build();

    public RandomStyle() {
        super(-1);
    }

    private BaseLyricsStyle slotB = new RandomSlotB();
    private BaseLyricsStyle slotA = new RandomSlotA();
    private BaseLyricsStyle slotC = new RandomSlotC();
    /**
     * Must come after the three slot fields, or it would capture nulls. The sequence holds 10
     * slotA, 5 slotB and 5 slotC entries.
     */
    private BaseLyricsStyle[] slotSequence = new BaseLyricsStyle[]{slotB, slotA, slotA, slotB, slotC, slotA, slotC, slotA, slotB, slotA, slotA, slotC, slotC, slotA, slotB, slotA, slotC, slotA, slotA, slotB};

    @Override
    public String getName() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 100725574526475L);
            if (res.isSupported) return (String) res.result;
        }
        return "随机";
    }

    /**
     * Non-static inner class, so each slot needs an enclosing RandomStyle instance. All slots
     * share id 0 and the empty name below.
     */
    public abstract class RandomSlotBase extends BaseLyricsStyle {
        public RandomSlotBase() {
            super(0);
        }

        @Override
        public String getName() {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy0Arg(this, 97066262335503L);
                if (res.isSupported) return (String) res.result;
            }
            return "";
        }
    }

    /**
     * Adds nothing to RandomSlotBase; it differs from the other slots only by type.
     */
    public class RandomSlotA extends RandomSlotBase {
    }

    public class RandomSlotB extends RandomSlotBase {
    }

    public class RandomSlotC extends RandomSlotBase {
    }
}
