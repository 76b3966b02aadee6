/*
 * Collects an image load request through chained setters, and into(ImageView) then turns it into a
 * MelvaRelTask. into stores the view, resets the placeholder to 0 and calls buildTask. buildTask
 * runs applyInterceptors and then asks the IRequestProvider to create a task from an ImageRequest
 * that wraps this builder. Interceptors are handed the builder itself before the task is created.
 * Every public setter and into first offer the call to SwordProxy and return its result when it is
 * supported.
 */
package com.zaltatro.fanxing.allinone.base.melvarel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import melvarel.fanxing.MelvaRelRequestManager;

import java.util.Iterator;

public class FARequestBuilder {

    private Object target;
    private Object model;
    private int placeholderResId;
    /**
     * Zero means no priority was chosen; applyInterceptors then replaces it with the manager's
     * interceptor count.
     */
    private int priority;
    /**
     * Defaults to RGB_565; nothing in this class changes it.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private boolean skipCache = false;
    private IRequestProvider requestProvider;
    private ImageView imageView;

    public FARequestBuilder(IRequestProvider requestProvider) {
        this.requestProvider = requestProvider;
    }

    /**
     * Needs target to be set first: a null or unrecognized target fails every instanceof check and
     * throws IllegalArgumentException, so setTarget must come before into.
     */
    private void applyInterceptors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 602236020571698L).isSupported) {
            return;
        }
        // Resolve a Context from whichever kind of target was supplied
        Context context;
        if (target instanceof FragmentActivity) {
            context = (FragmentActivity) target;
        } else if (target instanceof Activity) {
            context = (Activity) target;
        } else if (target instanceof Fragment) {
            // getActivity returns null while the fragment is detached, and that null becomes the
            // context passed to MelvaRelRequestManager.getInstance.
            context = ((Fragment) target).getActivity();
        } else if (target instanceof androidx.fragment.app.Fragment) {
            context = ((androidx.fragment.app.Fragment) target).getActivity();
        } else if (target instanceof Context) {
            context = (Context) target;
        } else {
            throw new IllegalArgumentException("Invalid context.");
        }
        // A null iterator is tolerated and null entries are skipped; each remaining interceptor
        // runs on this builder in iterator order.
        Iterator<IRequestInterceptor> it = MelvaRelRequestManager.getInstance(context).interceptorIterator();
        if (it != null) {
            while (it.hasNext()) {
                IRequestInterceptor interceptor = it.next();
                if (interceptor != null) {
                    interceptor.intercept(this);
                }
            }
        }
        // Checked after the interceptors run; e.g. if priority is still 0 and the manager reports
        // 3 interceptors, priority becomes 3.
        if (priority == 0) {
            priority = MelvaRelRequestManager.getInstance(context).getInterceptorCount();
        }
    }

    /**
     * When the proxy supplies a task, it is returned as is and neither the interceptors nor the
     * provider run.
     */
    private MelvaRelTask buildTask() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 602227430637104L);
            if (result.isSupported) {
                return (MelvaRelTask) result.result;
            }
        }
        applyInterceptors();
        return requestProvider.createTask(new ImageRequest(this));
    }

    public FARequestBuilder setTarget(Object target) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(target, this, 602085696713783L);
            if (result.isSupported) {
                return (FARequestBuilder) result.result;
            }
        }
        this.target = target;
        return this;
    }

    /**
     * Unless the proxy handles the call, this drops any earlier placeholder by setting
     * placeholderResId to 0 before building.
     */
    public MelvaRelTask into(ImageView imageView) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(imageView, this, 602197365865521L);
            if (result.isSupported) {
                return (MelvaRelTask) result.result;
            }
        }
        this.imageView = imageView;
        this.placeholderResId = 0;
        return buildTask();
    }

    public FARequestBuilder setModel(Object model) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(model, this, 602107171550772L);
            if (result.isSupported) {
                return (FARequestBuilder) result.result;
            }
        }
        this.model = model;
        return this;
    }

    /**
     * The int is autoboxed to Integer and stored as the model, replacing any earlier setModel
     * value; the proxy is checked twice, here and again in setModel.
     */
    public FARequestBuilder setResourceId(int resourceId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resourceId, this, 602102876583475L);
            if (result.isSupported) {
                return (FARequestBuilder) result.result;
            }
        }
        return setModel(resourceId);
    }

    public interface TargetProxy<Resource> {

    }

    /**
     * Wraps the builder by reference rather than copying its fields.
     */
    public static class ImageRequest {

        private FARequestBuilder builder;

        /**
         * Package-private, so only code in this package, such as buildTask, can create one.
         */
        ImageRequest(FARequestBuilder builder) {
            this.builder = builder;
        }

    }
}
