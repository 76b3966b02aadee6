/*
 * Singleton that passes favorite-level changes for a collection id on to its observers. Each
 * method first checks SwordProxy when switches4 is set. If the proxy supports the call,
 * getInstance returns the proxy's result and the notify methods return without notifying anyone.
 * Otherwise the normal path runs.
 */
package collect.favlevel;

import androidx.annotation.IntRange;

import com.zaltatro.framework.mymusic.collectlevel.obs.CollectFavLevelObserver;
import com.zaltatro.framework.mymusic.collectlevel.obs.ICollectFavLevelObservable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CollectFavLevelNotifier implements ICollectFavLevelObservable {

    private List<CollectFavLevelObserver> observers = new ArrayList<CollectFavLevelObserver>();

    private static volatile CollectFavLevelNotifier instance;

    public static CollectFavLevelNotifier getInstance() {
        if (SwordSwitches.switches4 != null){
            // A supported proxy result replaces the real singleton, and no instance is created.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 325086074870305L);
            if (proxyResult.isSupported) {
                return (CollectFavLevelNotifier)proxyResult.result;
            }
        }

        if (instance == null) {
            synchronized (CollectFavLevelNotifier.class) {
                if (instance == null) {
                    instance = new CollectFavLevelNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyFavLevelAdded(@IntRange(from = Integer.MIN_VALUE) final long collectId, @IntRange(from = -1) final int favLevel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(collectId, favLevel, this, 325077484935207L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Ids of zero or below are dropped; for example, collectId 0 notifies no observer.
        if (collectId <= 0) {
            return;
        }
        // This calls onFavLevelDown on each observer in list order. Size is re-read every pass, so
        // an observer appended during the loop is also notified.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onFavLevelDown(collectId, favLevel);
        }
    }

    public void notifyFavLevelUpdated(long collectId, int favLevel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(collectId, favLevel, this, 325081779903008L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Same id filter as above, but each observer gets onFavLevelUp.
        if (collectId <= 0) {
            return;
        }
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onFavLevelUp(collectId, favLevel);
        }
    }


}
