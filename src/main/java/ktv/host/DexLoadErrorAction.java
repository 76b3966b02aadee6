package ktv.host;

import com.zaltatro.common.utils.DebugLog;

import plugin2.StorageUtils;
import rx.functions.Action1;

/**
 * Error action for subscriptions to the KTV module (KtvModule): the failure is logged and the
 * load-failure toast is shown (the no-space message when the data partition is nearly full).
 */
public class DexLoadErrorAction implements Action1<Throwable> {

    /** Whether the failure toast is shown (false where no user waits, as on exit). */
    private final boolean showToast;

    public DexLoadErrorAction() {
        this(true);
    }

    public DexLoadErrorAction(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void call(Throwable throwable) {
        DebugLog.logThrowable(throwable);
        if (showToast) {
            StorageUtils.showLoadFailToast();
        }
    }
}
