/*
 * Lazily created process-wide singleton that forwards view and activity reports to an IDataShow
 * delegate and drops them while no delegate is set.
 */
package app.plugin2;

import android.app.Activity;
import android.view.View;

import com.zaltatro.datashow.IDataShow;

public class DataShowProxy implements IDataShow {

    private volatile boolean started = false;
    private final byte[] startLock = new byte[0];
    private volatile boolean stopped = false;
    private final byte[] stopLock = new byte[0];
    private static volatile DataShowProxy instance;
    private IDataShow delegate;

    private DataShowProxy() {
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the volatile field makes the fully built object visible to other threads.
     */
    public static DataShowProxy getInstance() {
        if (instance == null) {
            synchronized (DataShowProxy.class) {
                if (instance == null) {
                    instance = new DataShowProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void reportView(View v) {
        // Reads the field into a local so the null check and the call use the same object even if
        // the field changes in between.
        IDataShow delegate = this.delegate;
        if (delegate != null) {
            delegate.reportView(v);
        }
    }

    @Override
    public void reportActivity(Activity activity) {
        IDataShow delegate = this.delegate;
        if (delegate != null) {
            delegate.reportActivity(activity);
        }
    }
}
