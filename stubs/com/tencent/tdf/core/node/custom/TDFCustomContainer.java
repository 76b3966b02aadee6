// Stand-in for a part of the VectorLayout SDK's TDF renderer (com.tencent.tdf, no registry serves it) that the tree does not hold:
// the base of an app-made widget that a card can place and whose view may hold children (create, mount,
// unmount its view; property updates; script functions; events to the script). There is no engine
// here, so no card ever creates such a widget: it has no mounted view and no script context.
package com.tencent.tdf.core.node.custom;

import android.content.Context;
import android.view.View;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptValue;

public abstract class TDFCustomContainer {

    protected abstract View onCreateView(Context context);

    protected abstract void onMountView(View view);

    protected void onUnmountView(View view) {
    }

    protected void onAttachStyles() {
    }

    protected void onPropertyUpdate(String propertyKey, Object propertyValue) {
    }

    protected void onRegisterScriptApi() {
    }

    /** No script engine: nothing is registered. */
    protected void registerScriptApi(String name, JavaCallback callback) {
    }

    protected void onDestroy() {
    }

    protected View getMountedView() {
        return null;
    }

    protected ScriptContext getScriptContext() {
        throw new IllegalStateException("no VectorLayout script engine in this build");
    }

    protected ScriptValue newObject() {
        throw new IllegalStateException("no VectorLayout script engine in this build");
    }

    /** No script engine: the event goes nowhere. */
    protected Object triggerEvent(String event, ScriptValue params) {
        return null;
    }
}
