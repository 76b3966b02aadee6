/*
 * Records one deferred description request: the resource id and suffix that form the cache key,
 * plus the target image view. The view is held only weakly, so a queued request does not keep a
 * discarded view alive. Each getter and setter consults SwordProxy first; when the proxy reports
 * support, it replaces the getter's result or skips the setter's assignment.
 */
package app.accessibility;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class PendingDescription {
    private String suffix;
    private int resId;
    /**
     * Null until setView runs; once the referent is collected, getView returns null even though
     * the reference itself remains.
     */
    private WeakReference<ImageView> viewRef;

    public String getSuffix() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530961037232183L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.suffix;
    }

    public int getResId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530952447297589L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.resId;
    }

    @Nullable
    public ImageView getView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530969627167281L);
            if (result.isSupported) {
                return (ImageView) result.result;
            }
        }
        // Covers the case where setView was never called on this request.
        if (this.viewRef == null) {
            return null;
        }
        return (ImageView) this.viewRef.get();
    }

    public void setSuffix(String suffix) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(suffix, this, 530965332199984L).isSupported) {
            this.suffix = suffix;
        }
    }

    public void setResId(int resId) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(resId, this, 530956742264886L).isSupported) {
            this.resId = resId;
        }
    }

    public void setView(ImageView view) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(view, this, 530973922134578L).isSupported) {
            // Passing null still stores a non-null reference whose get returns null, so getView
            // then reports no view.
            this.viewRef = new WeakReference(view);
        }
    }
}
