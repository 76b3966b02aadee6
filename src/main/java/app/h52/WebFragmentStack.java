/*
 * Keeps a process-wide first-in first-out record of open web fragments, which their owners add and
 * remove. When debug logging is on, each change logs the new queue size along with the fragment's
 * class. The single instance is created lazily with double-checked locking on a volatile field.
 */
package app.h52;

import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.Queue;

public class WebFragmentStack {
    private static volatile WebFragmentStack instance = null;
    private static String logTag = "gehu.H5FragmentStackMgr";
    /**
     * A fragment added twice appears twice, and each removeFragment call takes out only the first
     * matching entry.
     */
    private final Queue<VipFelxoWebFragment> fragments = new LinkedList();

    private WebFragmentStack() {
    }

    public static WebFragmentStack getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 107709189917717L);
            if (result.isSupported) {
                return (WebFragmentStack) result.result;
            }
        }
        if (instance == null) {
            synchronized (WebFragmentStack.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new WebFragmentStack();
                }
            }
        }
        return instance;
    }

    public void addFragment(VipFelxoWebFragment fragment) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(fragment, this, 107713484885014L).isSupported) {
            this.fragments.add(fragment);
            if (DebugLog.anyLogEnabled) {
                // The size comes first with no separator, e.g. "3add:class ...".
                DebugLog.logInfoWithStack(logTag, this.fragments.size() + "add:" + fragment.getClass());
            }
        }
    }

    public void removeFragment(VipFelxoWebFragment fragment) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(fragment, this, 107717779852311L).isSupported) {
            // Removing a fragment that is not present changes nothing, and the logged size stays
            // the same.
            this.fragments.remove(fragment);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, this.fragments.size() + "remove:" + fragment.getClass());
            }
        }
    }
}
