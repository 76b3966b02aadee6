/*
 * Tracks a set of newly added song ids behind one lazily chosen singleton. When SandsDispatcher
 * reports channel 2001 enabled, the instance is LocalSand, which keeps the ids in a sorted
 * concurrent set and persists them through SettingPrefs. Otherwise it is RemoteSand, which
 * forwards each call as a numbered command with the id under key in0. LocalSand.onCommand decodes
 * those same numbers and writes query results back under out0 in the caller's bundle. Changes stay
 * in memory until saveIds, and loadIds merges the stored ids into the set.
 */
package app.sands2;

import android.os.Bundle;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 新加入的歌曲Id记录
 */
public abstract class SandManager {
    public static SandManager getInstance() {
        // As elsewhere in this class, a supported SwordProxy call under SwordSwitches.switches4
        // returns the proxy's result instead of running the body.
        if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 354317622722087L); if (localSwordProxyResult.isSupported) { return (SandManager)localSwordProxyResult.result; } }
        // Double-checked locking on a volatile field: the dispatcher check runs once, and the
        // chosen implementation is kept from then on.
        if (instance == null) {
            synchronized (SandManager.class) {
                if (instance == null) {
                    instance = SandsDispatcher.isSandEnabled(2001) ? new LocalSand() : new RemoteSand();
                }
            }
        }
        return instance;
    }

    public abstract void addId(long id);

    public abstract void loadIds();

    public abstract void removeId(long id);

    public abstract void removeIds(long[] ids);

    public abstract void saveIds();

    public ISand asSand() {
        if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 354321917689888L); if (localSwordProxyResult.isSupported) { return (ISand)localSwordProxyResult.result; } }
        // Only LocalSand implements ISand, so this cast succeeds only when the singleton is
        // LocalSand; with RemoteSand it throws ClassCastException.
        return (ISand) getInstance();
    }

    private static volatile SandManager instance;

    /**
     * Sends codes 1 load, 2 save, 3 add, 4 remove and 5 remove-many over channel 2001; it has no
     * counterpart for codes 6 to 9.
     */
    private static class RemoteSand extends SandManager {

        @Override
        public void addId(long id) {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy1Arg(id, this, 354287557951008L).isSupported) { return; } }
            Bundle param = new Bundle();
            param.putLong("in0", id);
            SandsDispatcher.sendCommandQuietly(2001, 3, param);
        }

        @Override
        public void loadIds() {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy0Arg(this, 354278968015910L).isSupported) { return; } }
            SandsDispatcher.sendCommandQuietly(2001, 1, null);
        }

        @Override
        public void removeId(long id) {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy1Arg(id, this, 354291852918305L).isSupported) { return; } }
            Bundle param = new Bundle();
            param.putLong("in0", id);
            SandsDispatcher.sendCommandQuietly(2001, 4, param);
        }

        @Override
        public void removeIds(long[] ids) {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy1Arg(ids, this, 354296147885602L).isSupported) { return; } }
            Bundle param = new Bundle();
            param.putLongArray("in0", ids);
            SandsDispatcher.sendCommandQuietly(2001, 5, param);
        }

        @Override
        public void saveIds() {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy0Arg(this, 354283262983207L).isSupported) { return; } }
            SandsDispatcher.sendCommandQuietly(2001, 2, null);
        }
    }

    private static class LocalSand extends SandManager implements ISand {

        /**
         * A sorted skip-list set: duplicates collapse, iteration is ascending, and concurrent
         * changes do not throw ConcurrentModificationException.
         */
        private final ConcurrentSkipListSet<Long> idSet = new ConcurrentSkipListSet<>();

        @Override
        public void addId(long id) {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy1Arg(id, this, 354248903244327L).isSupported) { return; } }
            idSet.add(id);
        }

        @Override
        public void loadIds() {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy0Arg(this, 354240313309733L).isSupported) { return; } }
            // Merges the stored ids into the current set without clearing it first; a null array
            // adds nothing.
            long[] ids = SettingPrefs.getInstance().getNewAddKgSongIds();
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    idSet.add(ids[i]);
                }
            }
        }

        @Override
        public void removeId(long id) {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy1Arg(id, this, 354253198212128L).isSupported) { return; } }
            idSet.remove(id);
        }

        @Override
        public void removeIds(long[] ids) {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy1Arg(ids, this, 354257493179425L).isSupported) { return; } }
            // A null or empty array is a no-op.
            if (ids != null && ids.length > 0) {
                for (long id : ids) {
                    idSet.remove(id);
                }
            }
        }

        @Override
        public void saveIds() {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy0Arg(this, 354244608277030L).isSupported) { return; } }
            // An empty set clears the stored value instead of saving an empty array; otherwise the
            // ids are written in ascending order.
            if (idSet.size() > 0) {
                long[] ids = new long[idSet.size()];
                Iterator<Long> iter = idSet.iterator();
                int i = 0;
                while (iter.hasNext()) {
                    ids[i++] = iter.next();
                }
                SettingPrefs.getInstance().setNewAddKgSongIds(ids);
            } else {
                SettingPrefs.getInstance().clearNewAddKgSong();
            }
        }

        public void clearIds() {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy0Arg(this, 354261788146722L).isSupported) { return; } }
            // Clearing before saveIds makes it take the clear branch, so the stored list is
            // removed as well.
            idSet.clear();
            saveIds();
        }

        public boolean containsId(long id) {
            if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(id, this, 354266083114019L); if (localSwordProxyResult.isSupported) { return ((Boolean)localSwordProxyResult.result).booleanValue(); } }
            return idSet.contains(id);
        }

        public long[] getIds() {
            if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 354274673048613L); if (localSwordProxyResult.isSupported) { return (long[])localSwordProxyResult.result; } }
            // The array is sized from one size() reading. If the set grows during iteration, the
            // overflow is reported and the filled prefix is returned; if it shrinks, the tail
            // stays 0.
            long[] ids = new long[idSet.size()];
            Iterator<Long> iter = idSet.iterator();
            int i = 0;
            try {
                while (iter.hasNext()) {
                    ids[i++] = iter.next();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                DebugLog.reportException(e);
            }
            return ids;
        }

        public int getCount() {
            if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 354270378081316L); if (localSwordProxyResult.isSupported) { return ((Integer)localSwordProxyResult.result).intValue(); } }
            return idSet.size();
        }

        @Override
        public void onCommand(int cmd, Bundle param) {
            if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy2Arg(cmd, param, this, 354236018342436L).isSupported) { return; } }
            // Codes 1 and 2 ignore param, matching the null bundle RemoteSand sends; the other
            // codes read in0 and so need a non-null bundle. Unknown codes do nothing.
            switch (cmd) {
                case 3:
                    addId(param.getLong("in0"));
                    break;
                case 2:
                    saveIds();
                    break;
                case 1:
                    loadIds();
                    break;
                case 4:
                    removeId(param.getLong("in0"));
                    break;
                case 5:
                    removeIds(param.getLongArray("in0"));
                    break;
                case 6:
                    clearIds();
                    break;

                case 7:
                    // Query codes 7 to 9 return their result through the same bundle under out0,
                    // for the sender to read after the call.
                    param.putBoolean("out0", containsId(param.getLong("in0")));
                    break;
                case 8:
                    param.putInt("out0", getCount());
                    break;
                case 9:
                    param.putLongArray("out0", getIds());
                    break;
            }
        }
    }

}
