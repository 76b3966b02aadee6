// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): makes and updates one
// kind of native view for script; the app's controllers override these hooks.
package com.tencent.mtt.hippy.uimanager;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;

public abstract class HippyViewController<T extends View> {
    protected abstract View createViewImpl(Context context);

    protected View createViewImpl(Context context, HippyMap initProps) {
        return createViewImpl(context);
    }

    public void dispatchFunction(T view, String functionName, HippyArray params) {
    }

    public void dispatchFunction(T view, String functionName, HippyArray params, Promise promise) {
        dispatchFunction(view, functionName, params);
    }

    public void setCustomProp(T view, String key, Object value) {
    }

    public void onBatchComplete(T view) {
    }

    public void onManageChildComplete(T view) {
    }

    public void onViewDestroy(T view) {
    }
}
