package ktv.host;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.delegate.IJumpToKuGouHelper;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * The KTV module's IJumpToKuGouHelper (user pages, relation manager, recommend lists). The module
 * provides it as a service (META-INF/services) of the module's class loader, like KtvModule's
 * manager; it is looked up once and kept. Null when the module isn't there: callers check it.
 */
public final class JumpToKuGouHelperLoader {

    private static volatile IJumpToKuGouHelper helper;

    private static volatile boolean looked;

    private JumpToKuGouHelperLoader() {
    }

    public static IJumpToKuGouHelper loadHelper() {
        if (looked) {
            return helper;
        }
        synchronized (JumpToKuGouHelperLoader.class) {
            if (!looked) {
                try {
                    Iterator<IJumpToKuGouHelper> it = ServiceLoader.load(IJumpToKuGouHelper.class,
                            JumpToKuGouHelperLoader.class.getClassLoader()).iterator();
                    if (it.hasNext()) {
                        helper = it.next();
                    }
                } catch (Throwable t) {
                    DebugLog.logThrowable(t);
                }
                looked = true;
            }
            return helper;
        }
    }
}
