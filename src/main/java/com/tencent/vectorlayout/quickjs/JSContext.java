/*
 * Represents one QuickJS execution context on the Java side. It holds the native context pointer
 * and forwards script evaluation and value creation to the owning runtime's QuickJSOperator. It
 * also keeps two id-keyed tables that the native side refers to by integer: Java callbacks backing
 * JS functions, and arbitrary Java objects attached to JS properties. Work can be queued on the
 * runtime through launch and perform, and the task is skipped once the context or runtime is
 * released. release runs once, and it clears the callback table before the runtime destroys the
 * context.
 */
package com.tencent.vectorlayout.quickjs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.JavaVoidCallback;
import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptRuntime;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.vnutil.tool.LogFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * JS执行上下文的Java端化身及其管理类型
 *
 */
@SdkMark(code = 111)
class JSContext implements ScriptContext {
    private static final LogFactory.ClassLogger logger;

    static {
        SdkLoadIndicator_111.trigger();
        logger = LogFactory.INSTANCE.getLogger("JSContext");
    }

    /**
     * Links a JS function created here to the Java code it calls. The methods below set only one
     * of callback or voidCallback, and the boolean passed to the operator with the id says which
     * one.
     */
    @SdkMark(code = 111)
    static class MethodDescriptor {
        /**
         * Static, so ids are unique across every context in the process, and the first descriptor
         * gets 1.
         */
        private static final AtomicInteger sIDGen;

        static {
            SdkLoadIndicator_111.trigger();
            sIDGen = new AtomicInteger();
        }

        public final int id;
        public JavaCallback callback;
        public JavaVoidCallback voidCallback;

        MethodDescriptor() {
            id = sIDGen.addAndGet(1);
        }

    }
    private final QuickJS mQuickJS;
    private final AtomicBoolean mReleased = new AtomicBoolean();
    private final long mContextPtr;
    /**
     * Wrapped with Collections.synchronizedMap and keyed by MethodDescriptor.id, so single put,
     * get and remove calls are individually locked.
     */
    private final Map<Integer, MethodDescriptor> mFunctionRegistry = Collections.synchronizedMap(new HashMap<>());
    private int mAssociationIdGen = 0;
    /**
     * Not wrapped like the registry, so this class gives no locking to concurrent callers of
     * storeAssociation, getAssociation or removeAssociations.
     */
    private final Map<Integer, Object> mAssociations = new HashMap<>(50);

    JSContext(QuickJS quickJS, long contextPtr) {
        mQuickJS = quickJS;
        mContextPtr = contextPtr;
    }

    //<editor-fold desc="实现ScriptContext接口">
    @Override
    public ScriptRuntime getRuntime() {
        return getQuickJS();
    }

    @Override
    public ScriptValue globalThis() {
        return getJSOperator().getGlobalObject(this);
    }

    /**
     * 构建高级组件对应的JS对象
     *
     * @param skeleton 根节点骨架
     * @return 代表高级节点的JS对象
     */
    @Override
    public ScriptValue buildCardObject(ScriptValue skeleton, int modelIndex) {
        // On JSException the error is logged and reported to JSExceptionNotifier, and null is
        // returned instead of rethrowing.
        JSObject cardObj = null;
        try {
            cardObj = getJSOperator().buildCardObject(this, (JSValue) skeleton, modelIndex);
        } catch (JSException e) {
            logger.e("buildCardObject error", e);
            JSExceptionNotifier.getInstance().onJSException(e);
        }

        return cardObj;
    }

    /**
     * 编译脚本文本为QuickJS字节码
     *
     * @param source    JS脚本文本
     * @param sourceUrl JS脚本标识
     * @return JS字节码
     */
    @Nullable
    @Override
    public byte[] compileToBytecode(String source, String sourceUrl) {
        return getJSOperator().compileToBytecode(this, source, sourceUrl);
    }

    @Override
    public boolean executeBooleanScript(@NonNull String source, String sourceUrl) {
        // Every execute*Script variant evaluates in global mode with QuickJS.JS_EVAL_TYPE_GLOBAL;
        // only executeValueBytecode lets the caller choose the eval type.
        return getJSOperator().executeScriptBoolean(this, source, sourceUrl, QuickJS.JS_EVAL_TYPE_GLOBAL);
    }

    @Override
    public double executeDoubleScript(@NonNull String source, String sourceUrl) {
        return getJSOperator().executeScriptDouble(this, source, sourceUrl, QuickJS.JS_EVAL_TYPE_GLOBAL);
    }

    @Override
    public int executeIntegerScript(@NonNull String source, String sourceUrl) {
        return getJSOperator().executeScriptInt(this, source, sourceUrl, QuickJS.JS_EVAL_TYPE_GLOBAL);
    }

    @Override
    public Object executeScript(@NonNull String source, String sourceUrl) {
        return getJSOperator().executeScriptUncheck(this, source, sourceUrl, QuickJS.JS_EVAL_TYPE_GLOBAL);
    }

    @Override
    public String executeStringScript(@NonNull String source, String sourceUrl) {
        return getJSOperator().executeScriptString(this, source, sourceUrl, QuickJS.JS_EVAL_TYPE_GLOBAL);
    }

    @Override
    public void executeVoidScript(@NonNull String source, String sourceUrl) {
        getJSOperator().executeScriptVoid(this, source, sourceUrl, QuickJS.JS_EVAL_TYPE_GLOBAL);
    }

    @Override
    public JSValue executeValueBytecode(byte[] bytecode, int intentType, int evalType) {
        return getJSOperator().executeBytecodeValue(this, bytecode, intentType, evalType);
    }

    @Override
    public JSValue executeValueScript(String script, String sourceUrl) {
        return getJSOperator().executeScriptValue(this, script, sourceUrl, QuickJS.JS_EVAL_TYPE_GLOBAL);
    }

    //</editor-fold>

    //<editor-fold desc="ScriptContext封装的快捷功能">

    @Override
    public void launch(boolean wait, @NonNull final Task task) {
        // A null task, or a context that is already released, is ignored and nothing is queued.
        if (task != null) {
            if (!isReleased()) {
                getQuickJS().execute(wait, () -> {
                    // Checked again inside the queued lambda because release can happen between
                    // queuing and running, especially when wait is false.
                    if (!isReleased()) {
                        task.run(JSContext.this);
                    }
                    return null;
                });
            }
        }
    }

    @Override
    public <T> T perform(@NonNull Job<T> job) {
        T result = null;
        if (job != null) {
            if (!isReleased()) {
                // Always waits, so the result is ready on return. Null comes back when job is null
                // or the context was released before or while the job was queued.
                result = getQuickJS().execute(true, () -> {
                    if (!isReleased()) {
                        return job.execute(JSContext.this);
                    }
                    return null;
                });
            }
        }
        return result;
    }

    @Override
    public JSFunction createFunction(JavaCallback callback) {
        return allocFunction(callback);
    }

    /**
     * The descriptor is put in the registry before the native function is made, so
     * queryCallbackDescriptor finds its id as soon as the function exists.
     */
    private JSFunction allocFunction(JavaCallback callback) {
        MethodDescriptor descriptor = new MethodDescriptor();
        descriptor.callback = callback;
        mFunctionRegistry.put(descriptor.id, descriptor);
        return getJSOperator().initNewJSFunction(this, descriptor.id, false);
    }

    /**
     * Same steps as allocFunction, but installs the function as the named property of proxy
     * instead of returning it.
     */
    void registerFunctionFor(JSValue proxy, String name, JavaCallback callback) {
        final MethodDescriptor descriptor = new MethodDescriptor();
        descriptor.callback = callback;
        mFunctionRegistry.put(descriptor.id, descriptor);
        getJSOperator().registerJavaMethod(this, proxy, name, descriptor.id, false);
    }

    @Override
    public JSArray createArray() {
        return getJSOperator().initNewJSArray(this);
    }

    @Override
    public JSObject createObject() {
        return getJSOperator().initNewJSObject(this);
    }

    @Override
    public ScriptValue createFunction(JavaVoidCallback callback) {
        return allocFunction(callback);
    }

    private JSFunction allocFunction(JavaVoidCallback callback) {
        MethodDescriptor descriptor = new MethodDescriptor();
        descriptor.voidCallback = callback;
        mFunctionRegistry.put(descriptor.id, descriptor);
        // true marks the void variant; allocFunction(JavaCallback) passes false for the same id
        // slot.
        return getJSOperator().initNewJSFunction(this, descriptor.id, true);
    }

    void registerFunctionFor(JSValue proxy, String name, JavaVoidCallback callback) {
        final MethodDescriptor descriptor = new MethodDescriptor();
        descriptor.voidCallback = callback;
        mFunctionRegistry.put(descriptor.id, descriptor);
        getJSOperator().registerJavaMethod(this, proxy, name, descriptor.id, true);
    }


    //<editor-fold desc="JS值管理">
    Object getAssociation(int id) {
        return mAssociations.get(id);
    }

    int getAssociationCount() {
        return mAssociations.size();
    }

    /**
     * Ids start at 1 and grow by one per call. Ids dropped by removeAssociations are not handed
     * out again, and storing the same object twice yields two ids.
     */
    int storeAssociation(Object object) {
        mAssociationIdGen += 1;
        mAssociations.put(mAssociationIdGen, object);
        return mAssociationIdGen;
    }
    //</editor-fold>

    @Override
    public void release() {
        // compareAndSet turns any second call into a no-op. The registry is cleared before the
        // runtime destroys the native context, so later queryCallbackDescriptor calls return null.
        if (mReleased.compareAndSet(false, true)) {
            mFunctionRegistry.clear();
            getQuickJS().destroyContext(this);
        }
    }
    //</editor-fold>

    //<editor-fold desc="可信方法">
    void checkReleased() {
        if (isReleased()) {
            throw new JSException("Context disposed error");
        }
    }

    /**
     * Null or undefined values pass. Otherwise the value's context must belong to this exact
     * QuickJS instance and that runtime must not be released, or an Error (not a JSException) is
     * thrown.
     */
    void checkRuntime(JSValue value) {
        if (value == null || value.isUndefined()) {
            return;
        }
        JSContext context = value.mContext;
        if (context != null) {
            QuickJS quickJS = context.getQuickJS();
            if (quickJS != null && !quickJS.isReleased() && quickJS == this.getQuickJS()) {
                return;
            }
        }
        throw new Error("Invalid target runtime");
    }

    /**
     * Throws JSException once released, so any operator call that needs the raw pointer fails fast
     * after release.
     */
    long getContextPtr() {
        checkReleased();
        return mContextPtr;
    }

    QuickJSOperator getJSOperator() {
        return getQuickJS().getJSOperator();
    }

    QuickJS getQuickJS() {
        return mQuickJS;
    }

    /**
     * Ids not present are ignored by Map.remove.
     */
    void removeAssociations(int[] associationIndexes) {
        for (int index : associationIndexes) {
            mAssociations.remove(index);
        }
    }

    MethodDescriptor queryCallbackDescriptor(int id) {
        return mFunctionRegistry.get(id);
    }

    void removeCallbackDescriptor(int id) {
        mFunctionRegistry.remove(id);
    }

    //</editor-fold>

    //<editor-fold desc="Object重写">
    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the pointer; this stays consistent with equals, which
        // compares the full pointer.
        return (int) mContextPtr;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JSContext)) {
            return false;
        }
        JSContext other = (JSContext) obj;
        return mContextPtr == other.mContextPtr;
    }

    @Override
    public boolean isReleased() {
        // True when either the whole runtime or this context alone has been released.
        JSContext context = this;
        return context.getQuickJS().isReleased() || context.mReleased.get();
    }

    //</editor-fold>

}
