/*
 * Routes a login retry either in-process or through the sand command channel. create() returns the
 * shared LocalLoginBridge when sand 1009 is enabled, and otherwise a new RemoteLoginBridge. The
 * remote side puts the Initiator into a Bundle under "in0" and reads the answer from "out0", which
 * LocalLoginBridge.onCommand fills when it handles command 2. Command 1 sets the local enabled
 * flag, and the local tryLogin returns false until that flag is on. Most methods first hand the
 * call to SwordProxy when SwordSwitches.switches3 is non-null, and return the proxy's result if it
 * reports isSupported.
 */
package app.draderex;

import android.os.Bundle;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class LoginBridge {

    private static class RemoteLoginBridge extends LoginBridge {
        @Override
        public boolean tryLogin(Initiator initiator) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(initiator, this, 274439821297177L);
                if (proxy1Arg.isSupported) {
                    return ((Boolean) proxy1Arg.result).booleanValue();
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("in0", initiator);
            // The same Bundle carries the reply back: a handler such as LocalLoginBridge.onCommand
            // writes "out0" into it, and Bundle.getBoolean gives false when that key was never
            // written.
            SandsDispatcher.sendCommandQuietly(1009, 2, bundle);
            return bundle.getBoolean("out0");
        }
    }

    public static LoginBridge create() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 273812756062239L);
            if (proxy0Arg.isSupported) {
                return (LoginBridge) proxy0Arg.result;
            }
        }
        // A new RemoteLoginBridge is built on each call, while the local path reuses one instance,
        // so its enabled flag is shared by every caller.
        return SandsDispatcher.isSandEnabled(1009) ? LocalLoginBridge.instance : new RemoteLoginBridge();
    }

    public ISand asSand() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 273817051030040L);
            if (proxy0Arg.isSupported) {
                return (ISand) proxy0Arg.result;
            }
        }
        // Returns the receiver as an ISand; of the two subclasses here, LocalLoginBridge is the
        // one that implements ISand.
        return (ISand) this;
    }

    public abstract boolean tryLogin(Initiator initiator);

    private static class LocalLoginBridge extends LoginBridge implements ISand {

        /**
         * Created eagerly when the class loads; create() hands out this single instance for the
         * local path.
         */
        static final LocalLoginBridge instance = new LocalLoginBridge();

        /**
         * Starts false, so tryLogin answers false until command 1 or setEnabled(true) turns it on.
         */
        private boolean enabled = false;

        /**
         * Locks the same monitor as tryLogin; Java monitors are reentrant, so the nested call from
         * tryLogin does not block.
         */
        private synchronized void doRetryLogin(Initiator initiator) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(initiator, this, 274310972276251L).isSupported) {
                return;
            }
            invokeRetryLogin(initiator);
        }

        private void invokeRetryLogin(Initiator initiator) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(initiator, this, 274315267243548L).isSupported) {
                return;
            }
            // The class and method are looked up again on every call. Any failure is caught,
            // printed and swallowed, so the caller never sees it: a missing class or method, or an
            // exception thrown inside retryLogin itself.
            try {
                // Calls the static MiddlePagePersonalFMHelperProxy.retryLogin(Initiator) by reflection.
                Class.forName("com.zaltatro.android.app.personalfm.middlepage.MiddlePagePersonalFMHelperProxy")
                        .getDeclaredMethod("retryLogin", new Class[] {Initiator.class})
                        .invoke(null, initiator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public synchronized boolean tryLogin(Initiator initiator) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(initiator, this, 274306677308954L);
                if (proxy1Arg.isSupported) {
                    return ((Boolean) proxy1Arg.result).booleanValue();
                }
            }
            if (!this.enabled) {
                return false;
            }
            // Returns true once the retry has been handed off, even if the reflective call failed
            // inside invokeRetryLogin.
            doRetryLogin(initiator);
            return true;
        }

        public synchronized void setEnabled(boolean enabled) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 274302382341657L)
                            .isSupported) {
                return;
            }
            this.enabled = enabled;
        }

        @Override
        public void onCommand(int command, Bundle bundle) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy2Arg(Integer.valueOf(command), bundle, this, 274298087374360L)
                            .isSupported) {
                return;
            }
            // The command numbers match RemoteLoginBridge: command 2 expects the Initiator under
            // "in0" and answers in "out0". Any other command is ignored.
            if (command == 1) {
                // For command 1, "in0" holds a boolean rather than an Initiator; a missing key
                // reads as false, which disables the bridge.
                setEnabled(bundle.getBoolean("in0"));
            } else if (command == 2) {
                bundle.putBoolean("out0", tryLogin((Initiator) bundle.getParcelable("in0")));
            }
        }
    }
}
