/*
 * Manages short-video playback on top of BasePlayerManager: it loads native libraries and creates
 * a DualPlayer, records the URL being played, and runs state callbacks on a dedicated
 * HandlerThread. The constructor unregisters the inherited control member and starts that thread.
 * release stops the thread, clears the listener and URL, and nulls the player. Owner handling goes
 * through PlayControlHelper with the fixed owner value 5.
 */
package com.zaltatro.shortvideo.widget;

import android.os.HandlerThread;

import app.context2.AppState;

import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SVPlayerManager extends BasePlayerManager {
    private static final String TAG = "PlayerManager";
    /**
     * Set whenever a source is prepared; stopPlay and release reset it to "".
     */
    private String curPlayUrl = "";
    /**
     * Created by the constructor; release quits it and nulls the reference.
     */
    private HandlerThread stateDispatchThread;


    /**
     * Sets a source with audioType 4, then applies play through setAutoPlay before prepareAsync
     * starts preparation.
     */
    public void playDataSource(String path , boolean play){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(path, play, this, 310818193300007L).isSupported) {
            return;
        }
        curPlayUrl = path;
        AudioTypeInfo info = new AudioTypeInfo();
        info.audioType = 4;
        super.setDataSource(path , info);
        setAutoPlay(play);
        prepareAsync();
    }

    /**
     * Same flow with a caller-supplied AudioTypeInfo and start offset off; the third argument
     * passed up is 0.
     */
    public void playDataSource(String path, long off, boolean play, AudioTypeInfo audioTypeInfo) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(path, off, play, audioTypeInfo, this, 310826783235105L).isSupported) {
            return;
        }
        curPlayUrl = path;
        super.setDataSource(path , off , 0 , audioTypeInfo);
        setAutoPlay(play);
        prepareAsync();
    }


    /**
     * Ignores useSystemMedia and initialises the superclass with false. If loadLibrary returns
     * false, no player is created and the superclass is not initialised, so kgPlayer stays as it
     * was.
     */
    @Override
    public void initPlayer(boolean useSystemMedia) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(useSystemMedia, this, 310809603365413L).isSupported) {
            return;
        }
        if (LibraryManager.loadLibrary()) {
            kgPlayer = DualPlayer.create(AppState.getContext());
            super.initPlayer(false);
        }

    }
    /**
     * Unregisters mControlMember from PlayControlHelper, then starts the dispatch thread; the
     * looper is attached only if kgPlayer already exists at that point.
     */
    public SVPlayerManager() {
        PlayControlHelper.unregisterMember(mControlMember);
        createStateDispatchThread();
    }

    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310822488267808L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Always claims ownership by setting PlayControlHelper's mode to getPlayerOwner() and
        // reporting success.
        PlayControlHelper.setMode(getPlayerOwner());
        return true;
    }


    public void createStateDispatchThread() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310869732908579L).isSupported) {
            return;
        }
        stateDispatchThread = new HandlerThread(TAG);
        stateDispatchThread.start();
        if (kgPlayer != null) {
            kgPlayer.setLooper(stateDispatchThread.getLooper());
        }
    }

    public String getCurPlayUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310839668136996L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return curPlayUrl;
    }

    @Override
    public int getPlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310848258071590L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Fixed owner value, the same one grabOwner and removeOwner pass to PlayControlHelper.
        return 5;
    }

    public void grabOwner() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310852553038887L).isSupported) {
            return;
        }
        PlayControlHelper.setMode(5);
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310861142973985L).isSupported) {
            return;
        }
        // The superclass is released first. Then the owner position is reset, the thread quit, and
        // the listener cleared while kgPlayer is still set, since setOnFirstFrameRenderListener
        // acts only when checkPlayerExist passes. kgPlayer is nulled last.
        super.release();
        removeOwner();
        if (stateDispatchThread != null) {
            stateDispatchThread.quit();
            stateDispatchThread = null;
        }
        setOnFirstFrameRenderListener((PlayController.OnFirstFrameRenderListener) null);
        curPlayUrl = "";
        kgPlayer = null;
    }


    public void removeOwner() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310856848006688L).isSupported) {
            return;
        }
        // Uses setPosition rather than setMode, with the same owner value 5.
        PlayControlHelper.setPosition(5);
    }

    public void setCurPlayUrl(String url) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(url, this, 310843963104293L).isSupported) {
            return;
        }
        curPlayUrl = url;
    }

    public void setMode(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, this, 310813898332710L).isSupported) {
            return;
        }
        // Only commands 0 to 3 are forwarded; any other value, or a missing player, is ignored.
        if (checkPlayerExist()) {
            if (mode == 0 || mode == 1 ||
                    mode == 2 || mode == 3) {
                kgPlayer.sendCommand(mode);
            }
        }
    }

    @Override
    public void setOnFirstFrameRenderListener(PlayController.OnFirstFrameRenderListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 310865437941282L).isSupported) {
            return;
        }
        // Casts to DualPlayer, the type initPlayer creates; a player of any other type would throw
        // ClassCastException.
        if (checkPlayerExist()) {
            ((DualPlayer) kgPlayer).setOnFirstFrameRenderListener(listener);
        }
    }

    public void startPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310831078202402L).isSupported) {
            return;
        }
        // Delegates to BasePlayerManager.start and leaves curPlayUrl unchanged.
        super.start();

    }
    public void stopPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310835373169699L).isSupported) {
            return;
        }
        super.stop();
        // Clearing the URL makes getCurPlayUrl return "" after a stop, the same as after release.
        curPlayUrl = "";
    }
}
