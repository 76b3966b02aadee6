/*
 * Supplies pages for the playing bar's ViewPager as a looping strip. With two or more pages,
 * getCount reports Integer.MAX_VALUE and getRealPosition folds each pager index back with modulo
 * pageCount. instantiateItem inflates a page and fillPage fills it, choosing song data from
 * PlaybackServiceUtil by whether the page sits after, before or at the callback's current
 * position, then recording the view in the callback's page map and setting the title. setPageCount
 * must receive a nonzero count before pages are built, because the position maths divides by it.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils2;
import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayingBarPagerAdapter extends PagerAdapter {
    private Context context;
    private PlayingBarView callback;
    private LayoutInflater inflater;
    private int pageCount;

    /**
     * When false, the pages beside the current one get a null song instead of the neighbouring
     * track.
     */
    public static boolean sEnableSongInfo;

    public PlayingBarPagerAdapter(Context context, PlayingBarView callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.context = context;
    }

    private boolean isNextPage(int index) {
        if(SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult;
            swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(index), this, 65859029497869L);
            if(swordProxyResult.isSupported) {
                return ((Boolean)swordProxyResult.result).booleanValue();
            }
        }
        // Example: with pageCount 3 and current position 2, (2 + 1) % 3 is 0, so page 0 counts as
        // next.
        return ((callback.getCurrentPosition() + 1) % pageCount == index);
    }

    private boolean isPrevPage(int index) {
        if(SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult;
            swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(index), this, 65863324465166L);
            if(swordProxyResult.isSupported) {
                return ((Boolean)swordProxyResult.result).booleanValue();
            }
        }
        int curr = callback.getCurrentPosition();
        // Adding pageCount before subtracting keeps the result non-negative: current 0 with
        // pageCount 3 gives 2, not -1.
        return ((curr + pageCount - 1) % pageCount == index);
    }

    private static void bindSongTitle(KGMarqueeTextView3 songName, String[] title) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(songName, title, null, 65880504334858L).isSupported)
            return;
        // Shows the second element first, then the first, joined by a spaced dash.
        songName.setText(title[1] + "  -  " + title[0]);
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public View bindPage(View view, int p) {
        if(SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult;
            swordProxyResult = SwordProxy.proxy2Arg(view, Integer.valueOf(p), this, 65850439563275L);
            if(swordProxyResult.isSupported) {
                return (View)swordProxyResult.result;
            }
        }
        return fillPage(view, p, false);
    }

    public void destroyItem(ViewGroup vg, int p, Object ob) {
        if(SwordSwitches.switches1 != null) {
            if(SwordProxy.proxy3Arg(vg, Integer.valueOf(p), ob, this, 65871914400264L).isSupported) {
                return;
            }
        }
        vg.removeView((View)ob);
    }

    public View fillPage(View v, int i, boolean isRefresh) {
        if(SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult;
            swordProxyResult = SwordProxy.proxy3Arg(v, Integer.valueOf(i), Boolean.valueOf(isRefresh), this, 65854734530572L);
            if(swordProxyResult.isSupported) {
                return (View)swordProxyResult.result;
            }
        }
        int realPos = getRealPosition(i);
        KGTalleRel kgmusicwrapper;
        boolean isFullPlayInfo = false;
        // Next is tested before previous, so with pageCount 2, where both checks match the same
        // page, that page gets the next-song data.
        if(isNextPage(realPos)) {
            kgmusicwrapper = sEnableSongInfo ? PlaybackServiceUtil.getCurrentWrapper3() : null;
        } else if(isPrevPage(realPos)) {
            kgmusicwrapper = sEnableSongInfo ? PlaybackServiceUtil.getCurrentSong2() : null;
        } else {
            kgmusicwrapper = PlaybackServiceUtil.getCurrentWrapper();
            isFullPlayInfo = true;
            // The callback is disabled as it binds this view, so this binding happens once until
            // something enables it again.
            if(realPos == 0 && callback.isEnabled()) {
                callback.setEnabled(false);
                callback.bindView(v);
            }
        }

        callback.getPageViews().put(realPos, v);
        String playInfoKey = "";
        if(kgmusicwrapper != null && !isRefresh) {
            // The tag holds the mix id plus the hash; a matching tag on a non-refresh call means
            // the song is already shown, so the method returns early.
            playInfoKey = kgmusicwrapper.getMixId() + kgmusicwrapper.getHashValueOrSq();
            if(((v.getTag()) instanceof String) && TextUtils.equals((String)v.getTag(), playInfoKey)) {
                return v;
            }
        }
        KGMarqueeTextView3 songName = (KGMarqueeTextView3)v.findViewById(R.ViewIdResources.playing_bar_song_name);
        songName.setFakeBoldText(true);
        // On a refresh playInfoKey is still empty, so the stored tag will not match on the next
        // normal call.
        if(kgmusicwrapper != null)
            v.setTag(playInfoKey);
        else
            v.setTag(null);
        songName.setTag(Boolean.valueOf(false));
        if(!isFullPlayInfo) {
            songName.stopMarquee();
        }
        // Without a bound callback or a playing bar, the page keeps its new tag but gets no title
        // text.
        if(callback == null || !callback.isBound()) {
            return v;
        }
        if(callback == null || callback.getPlayingBar() == null) {
            return v;
        }
        if(kgmusicwrapper != null) {
            String playInfo = PlayerUtils2.getMusicLabel(kgmusicwrapper);
            String singer = SingerNameHelper.getAllSingerNames(kgmusicwrapper);
            // Falls back to the music label when the track name or the singer list is empty.
            if(TextUtils.isEmpty(kgmusicwrapper.getTrackName()) || TextUtils.isEmpty(singer))
                songName.setText(playInfo);
            else
                songName.setText(kgmusicwrapper.getTrackName() + "  -  " + singer);
        }
        // Runs even for a null song; whatever title array the observable emits replaces the text
        // set above.
        callback.getPlayingBar().resolveTitleObservable(kgmusicwrapper, false).subscribe((resultFuture) -> {
            bindSongTitle(songName, resultFuture);
        });

        return v;
    }

    public int getCount() {
        // Below two pages there is nothing to loop, so the real count is reported; otherwise a
        // huge count lets the user swipe without end.
        return pageCount < 2 ? this.pageCount : Integer.MAX_VALUE;
    }

    public void setPageCount(int c) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Integer.valueOf(c), this, 65846144595978L).isSupported) {
            return;
        }
        this.pageCount = c;
    }

    public Object instantiateItem(ViewGroup container, int pos) {
        // Inflated without a parent and added to the container by hand.
        View layout = inflater.inflate(R.layout.layout_playing_bar_page, null);
        layout = bindPage(layout, pos);
        container.addView(layout);
        return layout;
    }

    public boolean isViewFromObject(View v, Object ob) {
        if(SwordSwitches.switches1 != null) {
            SwordProxyResult result;
            result = SwordProxy.proxy2Arg(v, ob, this, 65867619432463L);
            if(result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        return v == ob;
    }

    public int getRealPosition(int position) {
        if(SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult;
            swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(position), this, 65876209367561L);
            if(swordProxyResult.isSupported) {
                return ((Integer)swordProxyResult.result).intValue();
            }
        }
        // Example: pageCount 3 maps position 7 to 1; pageCount 0 throws ArithmeticException.
        return position % pageCount;
    }
}
