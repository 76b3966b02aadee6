/*
 * Holds one selectable lyrics effect for a highlight list: a display label, the effect instance
 * that produces frames, timing values, grid spans and optional gif metadata. Each setter writes
 * one field and returns the same item so calls can be chained, and clone relies on that chaining.
 * getName prefers the gif's text over the label, and clone rebuilds an item around a new instance
 * of the effect's class.
 */
package app.lyrics.effect;

import android.text.TextUtils;

import com.zaltatro.android.app.lyrics_video.effect.ILyricsEffect;
import com.zaltatro.android.app.lyrics_video.recycler_view.HighlightItemAdapter;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EffectItem implements HighlightItemAdapter.Highlight,Cloneable {
    public String label;
    /**
     * Held by reference; clone puts a new instance of the same class in its place rather than
     * sharing this one.
     */
    public ILyricsEffect effect;
    public int startTime;
    public boolean highlighted;
    public int endTime;
    public int duration;
    public String title;
    /**
     * Grid spans are set only by the four-argument constructor and stay 0 with the two-argument
     * one.
     */
    public int columnSpan;
    public int rowSpan;
    /**
     * When present with a non-empty pic_txt, that text becomes the item's name.
     */
    public LyricsVideoProtocol.SpecialEffectGifInfo gifInfo;
    /** Id of the effect picture; matched against the gif list's pic_id. */
    public int picId;
    public EffectItem(String label, ILyricsEffect effect) {
        this.label = label;
        this.effect = effect;
    }

    public EffectItem(String label, ILyricsEffect effect, int columnSpan,int rowSpan) {
        this.label = label;
        this.effect = effect;
        this.columnSpan=columnSpan;
        this.rowSpan=rowSpan;
    }

    public EffectItem setStartTime(int startTime) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(startTime, this, 100055559618063L);
            if (proxyResult.isSupported) {
                return (EffectItem) proxyResult.result;
            }
        }
        this.startTime = startTime;
        return this;
    }

    public EffectItem setEndTime(int endTime) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(endTime, this, 100064149553161L);
            if (proxyResult.isSupported) {
                return (EffectItem) proxyResult.result;
            }
        }
        this.endTime = endTime;
        return this;
    }

    public EffectItem setDuration(int duration) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(duration, this, 100059854585864L);
            if (proxyResult.isSupported) {
                return (EffectItem) proxyResult.result;
            }
        }
        this.duration = duration;
        return this;
    }

    public EffectItem setTitle(String title) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(title, this, 100051264650766L);
            if (proxyResult.isSupported) {
                return (EffectItem) proxyResult.result;
            }
        }
        this.title = title;
        return this;
    }

    public EffectItem setHighlighted(boolean highlighted) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(highlighted, this, 100068444520458L);
            if (proxyResult.isSupported) {
                return (EffectItem) proxyResult.result;
            }
        }
        this.highlighted = highlighted;
        return this;
    }

    @Override
    public String getName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 100077034455052L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null gifInfo, or a null or empty pic_txt, falls back to label, since TextUtils.isEmpty
        // treats null as empty.
        return (gifInfo==null||TextUtils.isEmpty(gifInfo.pic_txt))?label:gifInfo.pic_txt;
    }

    @Override
    public EffectItem clone() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 100081329422349L);
            if (proxyResult.isSupported) {
                return (EffectItem) proxyResult.result;
            }
        }
        try {
            // The effect copy comes from the class's no-argument constructor via reflection, so no
            // state the old effect held carries over. Only title, start and end time, duration and
            // the highlight flag are copied; columnSpan, rowSpan, gifInfo and picId stay at their
            // defaults on the clone.
            return new EffectItem(label, effect.getClass().newInstance()).setTitle(title).setStartTime(startTime).setEndTime(endTime).setDuration(duration).setHighlighted(highlighted);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when reflection fails, such as for an effect class without an accessible
        // no-argument constructor; callers then get null.
        return null;
    }
}
