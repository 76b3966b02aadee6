/*
 * A process-wide observable that fans configuration changes out to registered
 * ConfigurationObserver instances. getInstance lazily creates the single dispatcher, and
 * dispatchConfigurationChanged walks the inherited observer list while holding its lock. Both
 * methods first make the proxy call and return its answer instead when it reports isSupported.
 */
package app.configuration;

import android.content.res.Configuration;
import android.database.Observable;

import androidx.annotation.NonNull;

import com.zaltatro.android.mv.configuration.ConfigurationObserver;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ConfigurationDispatcher extends Observable<ConfigurationObserver> {
    private static volatile ConfigurationDispatcher instance;

    public static ConfigurationDispatcher getInstance() {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 279421983434777L);
            if (result.isSupported) {
                return (ConfigurationDispatcher) result.result;
            }
        }
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built object, and the second check stops two threads that both saw null from creating
        // two dispatchers.
        if (instance == null) {
            synchronized (ConfigurationDispatcher.class) {
                if (instance == null) {
                    instance = new ConfigurationDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatchConfigurationChanged(@NonNull Configuration configuration) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && SwordProxy.proxy1Arg(configuration, this, 279426278402074L).isSupported) {
            return;
        }
        synchronized (mObservers) {
            // Runs from the last index down to 0, so observers hear of the change in reverse
            // registration order. Holding mObservers keeps registerObserver and
            // unregisterObserver, which lock the same list, from changing it mid-loop.
            for (int size = mObservers.size() - 1; size >= 0; size--) {
                mObservers.get(size).onConfigurationChanged(configuration);
            }
        }
    }
}
