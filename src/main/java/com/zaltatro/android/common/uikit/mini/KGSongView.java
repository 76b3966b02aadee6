/*
 * Vertical layout that forwards list settings and lifecycle signals to a MiniSongDelegate. Almost
 * every method first checks SwordSwitches.switches2 and, if it is set, calls SwordProxy with a
 * fixed id and the method's arguments. When the proxy reports isSupported, the method returns at
 * once, handing back the proxy result where it has a return value. Otherwise setters pass their
 * value on to songListDelegate, and do nothing when it is null. Attaching and detaching call
 * onShow and onHide on the delegate.
 */
package com.zaltatro.android.common.uikit.mini;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import ui.minisong.MiniSongDelegate;

public class KGSongView extends LinearLayout{

    protected boolean initialized = false;
    boolean checkMusicSame = false;

    private MiniSongDelegate songListDelegate;
    private DelegateFragment delegateFragment;

    public KGSongView(Context context, @Nullable AttributeSet attrs) {
        // -1 is passed as the default style attribute, and the three-argument constructor does the
        // setup.
        this(context, attrs, -1);
    }

    public KGSongView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 111604725313552L);
            // A supported proxy call skips both the vertical orientation and initState.
            if (proxy0Arg.isSupported) {
                return;
            }
        }
        setOrientation(LinearLayout.VERTICAL);
        initState();
    }

    private void initState() {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 111609020280849L);
        }
    }

    public void updateSongListDelegate() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111677739758609L).isSupported) {
            return;
        }
        if (songListDelegate != null) {
            // Always passes false to updateSelection; refreshDelegateState and setData end up here
            // too.
            songListDelegate.updateSelection(false);
        }
    }

    public void refreshDelegateState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111686329693203L).isSupported) {
            return;
        }
        updateSongListDelegate();
    }

    public List<KGMusic> getData() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 111690624660500L);
            if (proxy0Arg.isSupported) {
                // The result is cast without a check, so the proxy must return a List or a
                // ClassCastException is thrown.
                return (List) proxy0Arg.result;
            }
        }
        // Without a supported proxy no list is kept here, so callers get null.
        return null;
    }

    public MiniSongDelegate getSongListDelegate() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 111682034725906L);
            if (proxy0Arg.isSupported) {
                return (MiniSongDelegate) proxy0Arg.result;
            }
        }
        return songListDelegate;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs updateSelection(false) first; if the delegate reports a theme change, the same
        // refresh runs again before onShow.
        updateSongListDelegate();

        if (songListDelegate !=null && songListDelegate.isThemeChanged()) {
            refreshDelegateState();
        }
        if (songListDelegate != null) {
            songListDelegate.onShow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (songListDelegate != null) {
            songListDelegate.onHide();
        }
    }

    public void setCheckMusicSame(boolean isShow) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isShow, this, 111664854856214L).isSupported) {
            return;
        }
        if (songListDelegate == null) {
            return;
        }
        // The flag reaches the delegate as setEnabled; the checkMusicSame field is not written
        // here.
        songListDelegate.setEnabled(isShow);
    }

    public void setData(List<KGMusic> data) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, this, 111673444791312L).isSupported) {
            return;
        }
        updateSongListDelegate();
    }

    public void setDelegateFragment(DelegateFragment fragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fragment, this, 111613315248146L).isSupported) {
            return;
        }
        // The fragment is stored even when no delegate exists, while the other setters drop their
        // value in that case.
        delegateFragment = fragment;
        if (songListDelegate == null) {
            return;
        }
        songListDelegate.setFragment(fragment);
    }

    public void setNeedShowInsertPlayAnim(Boolean isVisible) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isVisible, this, 111660559888917L).isSupported) {
            return;
        }
        if (songListDelegate == null) {
            return;
        }
        songListDelegate.setVisible(isVisible);
    }

    public void setOnListEventListener(OnListEventListener listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 111617610215443L).isSupported) {
            return;
        }
        if (songListDelegate == null) {
            return;
        }
        songListDelegate.setOnListEventListener(listener);
    }

    public void setSVipOrMusicPackageHideVipTag(boolean isShow) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isShow, this, 111669149823511L).isSupported) {
            return;
        }
        if (songListDelegate == null) {
            return;
        }
        // The flag reaches the delegate as setInteractive.
        songListDelegate.setInteractive(isShow);
    }

    public interface OnListEventListener {
    }
}
