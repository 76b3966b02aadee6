/*
 * Reports whether an MV is playing and exposes that state through a sand channel. isMvPlaying
 * returns true only in the foreground or support process, when MvPlaybackManager has a player
 * manager that is currently playing. SandChannel.getDefault builds a channel for type 1017. It is
 * an MvSandChannel when SandsDispatcher reports that type as enabled, and a plain
 * DefaultSandChannel otherwise. MvSandChannel answers command 1 by writing the playing state into
 * the caller's bundle.
 */
package mv.player;

import android.os.Bundle;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MvPlaybackUtil {
    public static boolean isMvPlaying() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult6 = SwordProxy.proxy0Arg(null, 452410380721198L);
            if (proxyResult6.isSupported) {
                return ((Boolean) proxyResult6.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MVPlaybackUtil", "isMVPlaying");
        }
        // In any other process this returns false without asking the playback manager.
        if ((AppState.isForeProcess() || AppState.isSupportProcess()) && MvPlaybackManager.getInstance() != null && MvPlaybackManager.getInstance().getPlayerManager() != null) {
            return MvPlaybackManager.getInstance().getPlayerManager().isPlaying();
        }
        return false;
    }

    public static abstract class SandChannel {
        /**
         * Set once by withType while create builds the channel.
         */
        protected int type;

        public static SandChannel getDefault() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult7 = SwordProxy.proxy0Arg(null, 452801222751273L);
                if (proxyResult7.isSupported) {
                    return (SandChannel) proxyResult7.result;
                }
            }
            return create(1017);
        }

        private static SandChannel create(int i) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult8 = SwordProxy.proxy1Arg(Integer.valueOf(i), null, 452792632816175L);
                if (proxyResult8.isSupported) {
                    return (SandChannel) proxyResult8.result;
                }
            }
            // withType returns the same object after storing the type, so the channel comes back
            // already typed.
            return (SandChannel) (SandsDispatcher.isSandEnabled(i) ? new MvSandChannel() : new DefaultSandChannel()).withType(i);
        }

        private SandChannel withType(int i) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult9 = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 452788337848878L);
                if (proxyResult9.isSupported) {
                    return (SandChannel) proxyResult9.result;
                }
            }
            this.type = i;
            return this;
        }

        /**
         * The result is only usable for an MvSandChannel. Casting a DefaultSandChannel, which does
         * not implement ISand, throws ClassCastException.
         */
        public ISand asSand() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult10 = SwordProxy.proxy0Arg(this, 452796927783976L);
                if (proxyResult10.isSupported) {
                    return (ISand) proxyResult10.result;
                }
            }
            return (ISand) this;
        }

        private static class MvSandChannel extends SandChannel implements ISand {

            public boolean isMvPlaying() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult11 = SwordProxy.proxy0Arg(this, 453196359748141L);
                    if (proxyResult11.isSupported) {
                        return ((Boolean) proxyResult11.result).booleanValue();
                    }
                }
                return MvPlaybackUtil.isMvPlaying();
            }

            @Override
            public void onCommand(int i, Bundle bundle) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), bundle, this, 453192064780844L).isSupported) {
                    return;
                }
                if (i != 1) {
                    return;
                }
                bundle.putBoolean("out0", isMvPlaying());
            }
        }

        /**
         * Adds nothing of its own; create returns it when the sand type is not enabled.
         */
        private static class DefaultSandChannel extends SandChannel {
        }
    }

}
