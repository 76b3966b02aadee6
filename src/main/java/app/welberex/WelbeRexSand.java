/*
 * Answers whether WelbeRex is active through one lazily chosen implementation. If the dispatcher
 * has sand 1018 enabled, a local instance checks the utilities directly and serves command 1 by
 * writing the answer to the bundle key "out0". Otherwise a remote instance sends command 1 to sand
 * 1018 and reads "out0" back. Both sides depend on the same command number and key.
 */
package app.welberex;

import android.os.Bundle;
import android.os.RemoteException;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.zego.ZegoWelbeRexServiceUtil;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;

import remoteconnect.MissingCurrentException;

public abstract class WelbeRexSand {
    /**
     * Volatile so the double-checked creation below never publishes a half-built instance to
     * another thread.
     */
    private static volatile WelbeRexSand instance;

    public static WelbeRexSand getInstance() {
        if (instance == null) {
            synchronized (WelbeRexSand.class) {
                if (instance == null) {
                    // The choice is made once; later changes to the dispatcher's setting do not
                    // replace the instance.
                    if (SandsDispatcher.isSandEnabled(1018)) {
                        instance = new LocalSand();
                    } else {
                        instance = new RemoteSand();
                    }
                }
            }
        }
        return instance;
    }

    public ISand asSand() {
        return (ISand) getInstance();
    }

    public abstract boolean isWelbeRexActive();

    private static class RemoteSand extends WelbeRexSand {
        @Override
        public boolean isWelbeRexActive() {
            Bundle bundle = new Bundle();
            try {
                SandsDispatcher.sendCommand(1018, 1, bundle);
                return bundle.getBoolean("out0");
            } catch (MissingCurrentException | RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private static class LocalSand extends WelbeRexSand implements ISand {

        @Override
        public boolean isWelbeRexActive() {
            // Active only when the WelbeRex utilities report active and the Zego service is
            // running.
            return WelbeRexComUtils.isWelbeRexActive() && ZegoWelbeRexServiceUtil.isZegoRunning();
        }

        @Override
        public void onCommand(int cmd, Bundle bundle) {
            switch (cmd) {
                case 1:
                    // Other command numbers leave the bundle unchanged.
                    bundle.putBoolean("out0", isWelbeRexActive());
                    break;
            }
        }
    }

}
