/*
 * Serves remote playback calls by forwarding each ICommonPlaybackService method to the one
 * CommonPlayerManager given at construction. The binder stub in ICommonPlaybackService unpacks
 * each transaction and calls the matching method here. Each public method first lets SwordProxy
 * supply the result, and otherwise forwards to the manager that getPlayer returns. Playlist
 * playback keeps extra state: setMp3List builds an Mp3ListDataSource that this object holds until
 * stop closes and clears it, so the two calls pair up around list playback.
 */
package com.zaltatro.framework.service.player.common;

import android.os.RemoteException;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.IMp3ListProvider;
import com.zaltatro.common.player.kugouplayer.Mp3ListDataSource;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonPlaybackServiceImpl
        extends ICommonPlaybackService.CommonPlaybackServiceStub {
    /**
     * Set by setMp3List, then closed and cleared by stop; playUrl and playWrapper never touch it.
     */
    private Mp3ListDataSource dataSource;

    /**
     * Fixed at construction; getPlayer returns it unless the proxy supplies another manager.
     */
    private final CommonPlayerManager player;

    public CommonPlaybackServiceImpl(CommonPlayerManager commonPlayerManager) {
        this.player = commonPlayerManager;
    }

    /**
     * Every forwarding method goes through here rather than reading the field, so a proxied result
     * swaps the manager for all calls at once.
     */
    private CommonPlayerManager getPlayer() {
        // This pattern repeats in each method below: when the switch object is non-null and the
        // proxy reports isSupported, the proxy's result replaces the method body and the local
        // path is skipped.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346788544940070L);
            if (sp.isSupported)
                return (CommonPlayerManager) sp.result;
        }
        return this.player;
    }

    @Override
    public String getCurrentSource()
            throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp =
                    SwordProxy.proxy0Arg(this, 346835789581345L);
            if (sp.isSupported)
                return (String) sp.result;
        }
        // Returns the manager's player tag, not a URL or a path.
        return getPlayer().getPlayerTag();
    }

    @Override
    public int playWrapper(KGTalleRel wrapper, boolean autoPlay, long startPosition, long endPosition,
                           CommonPlayerConfig config)
            throws RemoteException {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy5Arg(wrapper, autoPlay, startPosition,
                    endPosition, config, this, 346797134875168L);
            if (sp.isSupported)
                return (Integer) sp.result;
        }

        // Returns the manager's loadWrapper result unchanged. Wrapper and config can each be null
        // when the transaction's presence flag for them was 0.
        return this.getPlayer().loadWrapper(wrapper, autoPlay, startPosition, endPosition, config);
    }

    @Override
    public void addPlayStateListener(IPlayStateListener listener) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(listener, this, 346852969450533L);
            if (sp.isSupported) return;
        }
        // Reached by transaction 15; the listener goes to the manager as received.
        this.getPlayer().addPlayStateListener(listener);
    }

    @Override
    public int getCurrentPosition() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346848674483236L);
            if (sp.isSupported) return (Integer) sp.result;
        }

        // The manager's position comes back as an int, which transaction 14 writes to the reply
        // unchanged.
        return this.getPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp =
                    SwordProxy.proxy0Arg(this, 346840084548642L);
            if (sp.isSupported)
                return (Integer) sp.result;
        }
        return getPlayer().getDuration();
    }

    @Override
    public int getPlayStatus() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346844379515939L);
            if (sp.isSupported) return (Integer) sp.result;
        }
        return this.getPlayer().getPlayStatus();
    }

    @Override
    public int playUrl(String url, boolean autoPlay, long startPosition, long endPosition,
                       CommonPlayerConfig config)
            throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy5Arg(url, autoPlay, startPosition, endPosition, config, this, 346792839907367L);
            if (sp.isSupported) return (Integer) sp.result;
        }
        // Works like playWrapper but loads by URL; config is null when the caller sent no config.
        return this.getPlayer().loadUrl(url, autoPlay, startPosition, endPosition, config);
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346831494614048L);
            if (sp.isSupported) return (Boolean) sp.result;
        }
        return this.getPlayer().isPlaying();
    }

    @Override
    public void pause() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346810019777059L);
            if (sp.isSupported) return;
        }
        this.getPlayer().pause(149);
    }

    @Override
    public void play() throws RemoteException {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346805724809762L);
            if (sp.isSupported) return;
        }
        this.getPlayer().play();
    }

    @Override
    public void setMp3List(IMp3ListProvider provider,
                           @IntRange(from = 0) long startPosition, @IntRange(from = 0) long endPosition)
            throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy3Arg(provider, startPosition, endPosition, this, 346801429842465L);
            if (sp.isSupported) return;
        }
        // Each call wraps the provider in a new data source, and the field keeps it so that stop
        // can close it later.
        dataSource = new Mp3ListDataSource(provider);
        // The source and range are handed over before auto-play is turned on and preparation is
        // requested, so prepareAsync starts with both in place. The start and end positions are
        // annotated as non-negative, which lint checks but nothing here enforces.
        this.getPlayer().setDataSource(dataSource, startPosition, endPosition);
        this.getPlayer().setAutoPlay(true);
        this.getPlayer().prepareAsync();
    }

    @Override
    public void seekTo(int position)
            throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(position, this, 346827199646247L);
            if (sp.isSupported) return;
        }
        // The position is an int, unlike the long range arguments of the load methods; transaction
        // 9 reads it as an int.
        this.getPlayer().seekTo(position);
    }

    @Override
    public void setVolume(float volume)
            throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(volume, this, 346822904678950L);
            if (sp.isSupported) return;
        }
        this.getPlayer().setVolume(volume);
    }

    @Override
    public void stop() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346818609711653L);
            if (sp.isSupported) return;
        }
        // The player is stopped first, and only then is its list source closed.
        this.getPlayer().stop();
        // The null check lets stop run without a prior setMp3List, or twice in a row. Clearing the
        // field keeps a closed source from being closed again.
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
    }

    @Override
    public void toggle() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346814314744356L);
            if (sp.isSupported) return;
        }
        this.getPlayer().togglePlayPause();
    }

    @Override
    public void removePlayStateListener2(IPlayStateListener listener) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(listener, this, 346857264417830L);
            if (sp.isSupported) return;
        }
        this.getPlayer().removePlayStateListener(listener);
    }
}
