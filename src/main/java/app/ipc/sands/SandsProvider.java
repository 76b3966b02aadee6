/*
 * Gives one process-wide SandsProvider, chosen on first use: SandImpl when SandsDispatcher reports
 * sand 2014 enabled, otherwise DefaultSands. Only SandImpl implements ISand, and its onCommand
 * refreshes the RenroVoPlayerManager player state for command type 1.
 */
package app.ipc.sands;

import android.os.Bundle;

import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;

import renrovo.RenroVoPlayerManager;

public abstract class SandsProvider {

    private static volatile SandsProvider instance;

    /**
     * Double-checked locking; the volatile field lets threads that skip the lock see a fully built
     * instance, and the choice of subclass is fixed after the first call.
     */
    public static SandsProvider getInstance() {
        if (instance == null) {
            synchronized (SandsProvider.class) {
                if (instance == null) {
                    if (SandsDispatcher.isSandEnabled(2014)) {
                        instance = new SandImpl();
                    } else {
                        instance = new DefaultSands();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Casts the shared instance, not this; when DefaultSands was chosen, the cast throws
     * ClassCastException.
     */
    public ISand asSand() {
        return (ISand) getInstance();
    }

    private static class SandImpl extends SandsProvider implements ISand {
        @Override
        public void onCommand(int type, Bundle data) {
            // Command types other than 1 are ignored.
            if (type == 1) {
                refresh();
            }
        }

        public void refresh() {
            RenroVoPlayerManager.getInstance().refreshPlayerState();
        }
    }

    private static class DefaultSands extends SandsProvider {

    }
}
