/*
 * Wraps one QuickJS runtime tied to an Android Looper thread and routes calls from native code
 * back to Java objects. The constructor hands runtime creation to a JSExecutor for that looper and
 * registers the native runtime pointer in JSRuntimeHolder. createContext then records each
 * JSContext in mContexts under its context pointer. The static @Keep methods take a runtime
 * pointer and a context pointer and resolve them through JSRuntimeHolder and mContexts; when
 * either lookup fails they return null or do nothing. Work that touches the runtime goes through
 * execute, launch or post, because every QuickJSOperator call checks that it runs on the looper
 * thread.
 */
package com.tencent.vectorlayout.quickjs;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tencent.vectorlayout.scripting.ScriptRuntime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class QuickJS implements ScriptRuntime {
    static {
        SdkLoadIndicator_111.trigger();
        // The library is loaded in the static initializer, so it is in place before any QuickJS
        // instance reaches QuickJSNativeImpl.
        SoLoaderProxy.loadLibrary("vlQuickjs");
    }

    static int JS_EVAL_TYPE_GLOBAL = 0;
    static int JS_EVAL_TYPE_MODULE = 1 << 0;
    static int JS_EVAL_TYPE_MASK = 3;
    static int JS_EVAL_FLAG_STRICT = (1 << 3);
    static int JS_EVAL_FLAG_STRIP = (1 << 4);
    static int JS_EVAL_FLAG_COMPILE_ONLY = (1 << 5);
    static int JS_EVAL_FLAG_BACKTRACE_BARRIER = (1 << 6);

    private final Looper mLooper;
    private final JSExecutor mExecutor;
    /**
     * Keyed by native context pointer. findContext looks here to turn the pointers in native
     * callbacks into JSContext objects. createContext adds entries and destroyContext removes
     * them.
     */
    private final Map<Long, JSContext> mContexts = new HashMap<>();
    protected final QuickJSOperator mJSOperator;
    /**
     * Set by the callable that the constructor submits, which runs on the looper thread. It keeps
     * the Java default of 0 until that callable has run.
     */
    protected long mRuntimePtr;

    private volatile boolean mDebuggerOn;
    private boolean mReleased;

    @Override
    public JSContext createContext() {
      JSContext ctx = getJSOperator().createContext(this);
      // Without this entry, findContext finds nothing for this context, so its native callbacks
      // return null and its removals are ignored.
      mContexts.put(ctx.getContextPtr(), ctx);
      return ctx;
    }

   @AnyThread
   private QuickJS(Looper looper) {
        mLooper = looper;
        mJSOperator = new QuickJSOperator(looper.getThread());
        mExecutor = new JSExecutor(looper);

        // Passed with sync false. QuickJSOperator.createRuntime throws unless it runs on the
        // looper thread, and this constructor may run on any thread.
        execute(false, () -> {
            mRuntimePtr = getJSOperator().createRuntime();
            JSRuntimeHolder.add(mRuntimePtr, QuickJS.this);
            return null;
        });
    }

    @AnyThread
    public static QuickJS createRuntime(Looper looper) {
        if (looper == null) {
            throw new NullPointerException("looper can not be null");
        }
        return new QuickJS(looper);
    }

    @Keep
    static Object callJavaCallback(long rtPtr, long ctxPtr, int cbId, long blockPtr, long argPtr, boolean isVoid) {
        // The cbId and isVoid arguments match the pair given to registerJavaMethod and
        // initNewJSFunction. A stale context or an unknown id returns null without invoking
        // anything.
        JSContext ctx = findContext(rtPtr, ctxPtr);
        if (ctx == null) {
            return null;
        }
        JSContext.MethodDescriptor descriptor = ctx.queryCallbackDescriptor(cbId);
        if (descriptor == null) {
            return null;
        }
        // A blockPtr of 0 or below means no block. The executeDirectFunction methods pass -1 when
        // the block is null.
        JSValue block = blockPtr > 0 ? createJSValue(ctx, blockPtr, 5) : null;
        JSArray args = (JSArray) createJSValue(ctx, argPtr, 6);
        if (isVoid) {
            descriptor.voidCallback.invoke(block, args);
            return null;
        } else {
            Object ret = descriptor.callback.invoke(block, args);
            // A Float result is widened to Double, so 1.5f comes back as 1.5; any other object is
            // returned as is.
            return ret instanceof Float ? ((Float) ret).doubleValue() : ret;
        }
    }

    static JSValue createJSValue(@NonNull JSContext ctx, long ptr, int valueType) {
        switch (valueType) {
            case 5:
                return new JSObject(ctx, ptr);
            case 6:
                return new JSArray(ctx, ptr);
            case 7:
                return new JSFunction(ctx, ptr);
            case 99:
                return new JSValue.Undefined(ctx);
            case -99:
                if (ptr == -1) { // present of null
                    return null;
                } else if (ptr == -2) { // present of undefined
                    return new JSValue.Undefined(ctx);
                } else {
                    throw new JSException("create JSValue exception: unspecified type present in this ptr = " + ptr);
                }

        }
        // Any other code, including 0, gives a JSValue.Unknown that still holds ptr.
        return new JSValue.Unknown(ctx, ptr);
    }

    // for jni invoke
    @Keep
    static JSValue createJSValueFromNative(long rtPtr, long ctxPtr, long objPtr, int valueType) {
        JSContext ctx = findContext(rtPtr, ctxPtr);
        if (ctx == null) {
            return null;
        }
        return createJSValue(ctx, objPtr, valueType);
    }

    private static JSContext findContext(long rtPtr, long ctxPtr) {
        final QuickJS rt = JSRuntimeHolder.getRuntime(rtPtr);
        if (rt == null) {
            return null;
        }
        return rt.mContexts.get(ctxPtr);
    }

    @Keep
    static void removeAssociation(long rtPtr, long ctxPtr, int[] hashCodes) {
        if (hashCodes == null) {
            return;
        }
        JSContext ctx = findContext(rtPtr, ctxPtr);
        if (ctx == null) {
            return;
        }
        ctx.removeAssociations(hashCodes);
    }

    @Keep
    static void removeJavaCallback(long rtPtr, long ctxPtr, int cbId) {
        JSContext ctx = findContext(rtPtr, ctxPtr);
        if (ctx == null) {
            return;
        }
        ctx.removeCallbackDescriptor(cbId);
    }

    @Override
    public boolean debuggerConnect(String addr) {
        if (TextUtils.isEmpty(addr)) {
            return false;
        }

        mDebuggerOn = true;
        return getJSOperator().debuggerConnect(mRuntimePtr, addr) == 0;
    }

    @Override
    public void debuggerDisconnect() {
        mDebuggerOn = false;
        getJSOperator().debuggerDisconnect(mRuntimePtr);
    }

    void destroyContext(JSContext ctx) {
        mContexts.remove(ctx.getContextPtr());
        getJSOperator().releaseContext(ctx);
    }

    @AnyThread
    <T> T execute(boolean sync, Callable<T> callable) {
      return this.mExecutor.execute(sync, callable);
    }

    QuickJSOperator getJSOperator() {
        return mJSOperator;
    }

    @AnyThread
    @Override
    public Looper getLooper() {
      return mLooper;
    }

    @AnyThread
    @Override
    public boolean isDebuggerOn() {
        return mDebuggerOn;
    }

    @Override
    public boolean isReleased() {
        return mReleased;
    }

    @AnyThread
    @Override
    public void launch(Task task) {
        if (task == null) {
          return;
        }
        execute(false, () -> {
            task.run(this);
            return null;
        });
    }

    @AnyThread
    void post(Runnable runnable) {
      mExecutor.executeNextTick(runnable);
    }

    @Override
    public void release() {
        // The values are copied into an array first. If ctx.release() removes entries from
        // mContexts, iterating the map itself would throw ConcurrentModificationException.
        int count = mContexts.size();
        JSContext[] contexts = new JSContext[count];
        mContexts.values().toArray(contexts);
        for (int i = 0; i < count; i++) {
            JSContext ctx = contexts[i];
            if (ctx.getQuickJS() == this) {
                ctx.release();
            }
        }
        // The contexts are released before the runtime they were created from. mReleased is set
        // only after both steps finish.
        getJSOperator().releaseRuntime(mRuntimePtr);
        mReleased = true;
    }
}
