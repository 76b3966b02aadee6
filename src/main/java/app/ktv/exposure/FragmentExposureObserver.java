/*
 * Calls onExpose once per visible period of a fragment, driven by the lifecycle status codes the
 * fragment passes in. Status 0 always exposes. Status 2 or 3 exposes only while enabled is true,
 * and every exposure clears enabled. Status 4 or 6 sets enabled again, so the next 2 or 3 exposes
 * once more.
 */
package app.ktv.exposure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver;
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

public class FragmentExposureObserver {

    private final WidgetTraceTask tracker;
    /**
     * Starts true, so the first status 2 or 3 after binding exposes even without an earlier 4 or
     * 6.
     */
    private boolean enabled = true;

    public FragmentExposureObserver(@Nullable WidgetTraceTask tracker) {
        this.tracker = tracker;
    }

    protected void onExpose() {
        throw null;
    }

    public final void bindLifecycle(@NonNull AbsFrameworkFragment fragment) {
        fragment.addLifeCycleObserver(new KGLifeCycleObserver() {
            @Override
            public void onLifeCycleChanged(KGLifeCycleOwner owner, int status) {
                if (status == 0) {
                    onExpose();
                    enabled = false;
                } else if (status == 2) {
                    if (enabled) {
                        onExpose();
                        enabled = false;
                    }
                } else if (status == 3) {
                    if (enabled) {
                        onExpose();
                        enabled = false;
                    }
                } else if (status == 6) {
                    enabled = true;
                } else if (status == 4) {
                    enabled = true;
                }
            }
        });
    }

}
