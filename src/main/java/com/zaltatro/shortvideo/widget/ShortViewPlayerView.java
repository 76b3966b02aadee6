/*
 * Video player view that joins a shared play-control member so that one stop request pauses every
 * attached player. A single static SvPlayMemerAdapter is built when the class loads and registers
 * itself through PlayControlHelper.updateMember. Its protocol forwards askStop to each protocol in
 * the adapter's static list. Each view adds itself to that list on attach and removes itself on
 * detach, and its own askStop pauses playback. The volume requests do nothing beyond the
 * SwordProxy check.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zaltatro.common.playcontrol.PlayControlProtocol;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMemberProvider;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import player.control.PlayControlMemberAdapter;

public class ShortViewPlayerView extends SVPlayerView implements PlayControlProtocol {

    public ShortViewPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ShortViewPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One instance is shared by all views, so play-control queries are answered for the whole
     * class rather than per view.
     */
    public static SvPlayMemerAdapter mControlMember = new SvPlayMemerAdapter(new PlayControlProtocol() {
        @Override
        public void askPauseVolume() {
            if(SwordSwitches.switches4!=null&&SwordProxy.proxy0Arg(this, 310766653691939L).isSupported){ return; }
        }

        @Override
        public void askResumeVolume() {
            if(SwordSwitches.switches4!=null&&SwordProxy.proxy0Arg(this, 310770948659236L).isSupported){ return; }
        }

        @Override
        public void askStop() {
            if(SwordSwitches.switches4!=null&&SwordProxy.proxy0Arg(this, 310762358724642L).isSupported){ return; }
            // Iterating the copy-on-write list walks a snapshot, so views that attach or detach
            // during a stop don't break the loop.
            for (PlayControlProtocol listener : SvPlayMemerAdapter.list) {
                listener.askStop();
            }
        }
    });

    @Override
    public void askPauseVolume() {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy0Arg(this, 310779538593830L).isSupported){ return; }
    }

    @Override
    public void askResumeVolume() {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy0Arg(this, 310783833561127L).isSupported){ return; }

    }

    @Override
    public void askStop() {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy0Arg(this, 310775243626533L).isSupported){ return; }
        pausePlay();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only attached views receive askStop; removing the view on detach keeps the static list
        // from holding it.
        mControlMember.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mControlMember.remove(this);
    }

    static class SvPlayMemerAdapter extends PlayControlMemberAdapter implements IPlayControlMemberProvider {

        public SvPlayMemerAdapter(PlayControlProtocol protocol) {
            super(protocol);
            // Registration happens in the constructor, so creating the static instance is what
            // registers it.
            PlayControlHelper.updateMember(this);
        }

        static List<PlayControlProtocol> list = new CopyOnWriteArrayList<>();

        @Override
        public IPlayControlMember queryPlayControlMember() {
            if(SwordSwitches.switches4!=null){
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 310710819116070L);
                if (swordProxyResult.isSupported) {
                    return (IPlayControlMember) swordProxyResult.result;
                }
            }

            // Returns the shared static instance no matter which adapter is queried.
            return mControlMember;
        }

        public void add(PlayControlProtocol protocol) {
            if(SwordSwitches.switches4!=null&&SwordProxy.proxy1Arg(protocol, this, 310693639246882L).isSupported){ return; }
            // The contains check stops a view attached twice from being listed, and so stopped,
            // twice.
            if (!list.contains(protocol)) {
                list.add(protocol);
            }
        }

        public void remove(PlayControlProtocol protocol) {
            if(SwordSwitches.switches4!=null&&SwordProxy.proxy1Arg(protocol, this, 310697934214179L).isSupported){ return; }
            list.remove(protocol);
        }

        @Override
        public String myMark() {
            if(SwordSwitches.switches4!=null){
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 310702229181476L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }

            return toString();
        }

        @Override
        public boolean pardon(String mark) {
            if(SwordSwitches.switches4!=null){
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(mark, this, 310706524148773L);
                if (swordProxyResult.isSupported) {
                    return ((Boolean) swordProxyResult.result).booleanValue();
                }
            }

            // A mark equal to this adapter's own toString-based mark is pardoned; any other mark
            // falls through to the superclass rule.
            if (TextUtils.equals(mark, myMark())) {
                return true;
            }
            return super.pardon(mark);
        }
    }
}
