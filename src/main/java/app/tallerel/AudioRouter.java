/*
 * Links a recording controller to a playback controller through one AudioPipe per router.
 * attachSender gives the pipe to a RecordController as its audio sender, attachReceiver gives it
 * to a PlayController as its receiver, and the detach methods clear those links. Two lazily
 * created routers exist, each with its own pipe, and a router's pipe is released when that router
 * is finalized.
 */
package app.tallerel;

import com.zaltatro.common.player.kugouplayer.AudioPipe;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioRouter {

    /**
     * Shared by the sender and the receiver attached to this router; finalize releases it.
     */
    AudioPipe pipe = new AudioPipe();

    static AudioRouter instance;
    /**
     * Kept apart from instance, so the two accessors never return routers that share a pipe.
     */
    static AudioRouter secondInstance;

    public static AudioRouter getInstance() {
        // When switches4 is set and the proxy marks the call as supported, the proxy's result is
        // returned instead; every method below starts with the same check.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult rsp = SwordProxy.proxy0Arg(null, 350946073344550l);
            if (rsp.isSupported) {
                return (AudioRouter) rsp.result;
            }
        }
        // The class lock makes the null check and creation atomic, so concurrent first calls
        // receive the same router.
        synchronized (AudioRouter.class) {
            if (instance == null) {
                instance = new AudioRouter();
            }
            return instance;
        }
    }

    public static AudioRouter getSecondInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult rsp = SwordProxy.proxy0Arg(null, 350950368311847l);
            if (rsp.isSupported) {
                return (AudioRouter) rsp.result;
            }
        }
        synchronized (AudioRouter.class) {
            if (secondInstance == null) {
                secondInstance = new AudioRouter();
            }
            return secondInstance;
        }
    }

    public void attachSender(RecordController rc) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult rsp = SwordProxy.proxy1Arg(rc, this, 350967548181539l);
            if (rsp.isSupported) {
                return;
            }
        }
        // Locks this router so attach and detach calls on it do not interleave; a null controller
        // makes the call do nothing.
        synchronized (this) {
            AudioPipe pipe = this.pipe;
            if (!(pipe == null || rc == null)) {
                rc.setAudioSender(pipe);
            }
        }
    }

    public void attachReceiver(PlayController pc) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult rsp = SwordProxy.proxy1Arg(pc, this, 350954663279648l);
            if (rsp.isSupported) {
                return;
            }
        }
        synchronized (this) {

            AudioPipe pipe = this.pipe;
            if (!(pipe == null || pc == null)) {
                pc.setAudioReceiver(pipe);
            }
        }
    }

    public void detachSender(RecordController rc) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult rsp = SwordProxy.proxy1Arg(rc, this, 350971843148836l);
            if (rsp.isSupported)
                return;
        }
        synchronized (this) {
            // Does not check that rc's current sender is this router's pipe before clearing it.
            if (pipe != null && rc != null)
                rc.setAudioSender(null);
        }
    }

    public void detachReceiver(PlayController pc) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult rsp = SwordProxy.proxy1Arg(pc, this, 350963253214242l);
            if (rsp.isSupported)
                return;
        }
        synchronized (this) {
            if (pipe != null && pc != null)
                pc.setAudioReceiver(null);
        }
    }

    @Override
    public void finalize() throws Throwable {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult rsp = SwordProxy.proxy0Arg(this, 350976138116133l);
            if (rsp.isSupported) {
                return;
            }
        }
        // The superclass finalizer runs before the pipe is released.
        super.finalize();
        AudioPipe pipe = this.pipe;
        if (pipe != null)
            pipe.release();
    }
}
