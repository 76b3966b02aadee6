/*
 * Routes every QuickJS operation of one runtime to QuickJSNativeImpl, after checking that the
 * caller is on the thread the operator was built with. Each method passes the context pointer and
 * the raw ptr of each JSValue involved to the native call. Methods that get back a native value
 * pointer ask for its type code and wrap it through QuickJS.createJSValue. Methods that run a JS
 * function then post executePendingJob to the runtime's next tick, while the script evaluation
 * methods do not. The two Acceptable methods send a boxed Java value to the typed method that
 * matches its exact class.
 */
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.scripting.UnexpectedScriptException;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * QuickJS 代理实现
 */
@SdkMark(code = 111)
class QuickJSOperator {
   // 具体实现
  private final QuickJSNativeImpl mJSBridge = new QuickJSNativeImpl();
   // 持有线程,用于判断是否在合适的线程调用
  private final Thread mAttachThread;

  static {
    SdkLoadIndicator_111.trigger();
  }

  // 构造注入线程
  public QuickJSOperator(Thread attachThread) {
    mAttachThread = attachThread;
  }

   // 判断是否在指定线程
  private void checkThread() {
    // QuickJS passes its looper's thread here. A call from any other thread throws JSException
    // before it reaches native code.
    if (Thread.currentThread() != mAttachThread) {
      throw new JSException("Call on wrong thread !!");
    }
  }

  private void executePendingJob(JSContext ctx) {
      // Posted rather than run inline, so the jobs QuickJS queued during the call just made run on
      // a later tick, after the caller has its result. Failures are only logged, because no caller
      // is left to receive an exception.
      ctx.getQuickJS().post(() -> {
          try {
              mJSBridge.executePendingJob(ctx.getContextPtr());
          } catch (Exception e) {
              VLLogger.e("QuickJSOperator", "executePendingJob", e);
          }
      });
  }

  private int queryResultValueType(JSContext ctx, long ptr) {
      // A ptr of 0 skips the native query and maps to -99. createJSValue then throws JSException,
      // since under -99 it accepts only -1 (null) and -2 (undefined).
      return ptr == 0 ? -99 : mJSBridge.getValueType(ctx.getContextPtr(), ptr);
  }

  public void arrayAddAcceptable(JSContext ctx, JSArray array, Object obj) {
    checkThread();

    // A null element becomes a JS null instead of an error.
    if (obj == null) {
        mJSBridge.arrayAddNull(ctx.getContextPtr(), array.ptr);
        return;
    }

    // The checks compare exact classes, so Long, Float or Short values reach the exception; for
    // example 5L throws "not acceptable type". Only JSValue is matched with instanceof, so
    // JSObject, JSArray and JSFunction are all accepted.
    Class<?> clazz = obj.getClass();
    if (clazz == Boolean.class) {
        this.arrayAddBoolean(ctx, array, (Boolean) obj);
    } else if (clazz == Integer.class) {
        this.arrayAddInt(ctx, array, (Integer) obj);
    } else if (clazz == Double.class) {
        this.arrayAddDouble(ctx, array, (Double) obj);
    } else if (clazz == String.class) {
        this.arrayAddString(ctx, array, (String) obj);
    } else if (obj instanceof JSValue) {
        this.arrayAddValue(ctx, array, (JSValue) obj);
    } else {
        throw new UnexpectedScriptException("not acceptable type");
    }
  }

  public void arrayAddBoolean(JSContext ctx, JSArray array, boolean boolObj) {
    checkThread();
    mJSBridge.arrayAddBoolean(ctx.getContextPtr(), array.ptr, boolObj);
  }

  public void arrayAddDouble(JSContext ctx, JSArray array, double number) {
    checkThread();
    mJSBridge.arrayAddDouble(ctx.getContextPtr(), array.ptr, number);
  }

  public void arrayAddInt(JSContext ctx, JSArray array, int number) {
    checkThread();
    mJSBridge.arrayAddInt(ctx.getContextPtr(), array.ptr, number);
  }

  public void arrayAddString(JSContext ctx, JSArray array, String string) {
    checkThread();
    mJSBridge.arrayAddString(ctx.getContextPtr(), array.ptr, string);
  }

  public void arrayAddValue(JSContext ctx, JSArray array, JSValue obj) {
    checkThread();
    // obj.ptr is read directly, so obj must not be null; arrayAddAcceptable handles null
    // separately.
    mJSBridge.arrayAddValue(ctx.getContextPtr(), array.ptr, obj.ptr);
  }

  public boolean arrayGetBoolean(JSContext ctx, JSArray array, int pos) {
    checkThread();
    return mJSBridge.arrayGetBoolean(ctx.getContextPtr(), array.ptr, pos);
  }

  public double arrayGetDouble(JSContext ctx, JSArray array, int pos) {
    checkThread();
    return mJSBridge.arrayGetDouble(ctx.getContextPtr(), array.ptr, pos);
  }

  public int arrayGetInt(JSContext ctx, JSArray array, int pos) {
    checkThread();
    return mJSBridge.arrayGetInt(ctx.getContextPtr(), array.ptr, pos);
  }

  public String arrayGetString(JSContext ctx, JSArray array, int pos) {
    checkThread();
    return mJSBridge.arrayGetString(ctx.getContextPtr(), array.ptr, pos);
  }

  public int arrayGetType(JSContext ctx, JSArray array, int pos) {
    checkThread();
    return mJSBridge.arrayGetType(ctx.getContextPtr(), array.ptr, pos);
  }

  public Object arrayGetUncheck(JSContext ctx, JSArray array, int pos) {
    checkThread();
    return mJSBridge.arrayGetUncheck(ctx.getContextPtr(), array.ptr, pos);
  }

  public JSValue arrayGetValue(JSContext ctx, JSArray array, int pos) {
    checkThread();
    long ptr = mJSBridge.arrayGetValue(ctx.getContextPtr(), array.ptr, pos);
    // The type code comes from native, so the wrapper class matches the element's actual type.
    int r = queryResultValueType(ctx, ptr);
    return QuickJS.createJSValue(ctx, ptr, r);
  }

  public JSObject buildCardObject(JSContext ctx, JSValue block, int index) {
    checkThread();
    // The native result is always wrapped as a JSObject (code 5), without asking native for its
    // type.
    return (JSObject) QuickJS.createJSValue(ctx, mJSBridge.buildCardObject(ctx.getContextPtr(), block.ptr, index), 5);
  }

  public byte[] compileToBytecode(JSContext ctx, String code, String path) {
    checkThread();
    return mJSBridge.compileToBytecode(ctx.getContextPtr(), code, path);
  }

  public boolean contains(JSContext ctx, JSObject obj, String key) {
    checkThread();
    return mJSBridge.contains(ctx.getContextPtr(), obj.ptr, key);
  }

  public JSContext createContext(QuickJS parent) {
    checkThread();
    // Needs parent.mRuntimePtr to be set already, so this must run after the runtime creation that
    // the QuickJS constructor submits. The new context is not put into QuickJS.mContexts here;
    // QuickJS.createContext does that.
    long ptr = mJSBridge.createContext(parent.mRuntimePtr);
    JSContext ctx = new JSContext(parent, ptr);
    return ctx;
  }

  public long createRuntime() {
    checkThread();
    return mJSBridge.newRuntime();
  }

  public int debuggerConnect(long runtime, String addr) {
    checkThread();
    return mJSBridge.debuggerConnect(runtime, addr);
  }

  public void debuggerDisconnect(long runtime) {
    checkThread();
    mJSBridge.debuggerDisconnect(runtime);
  }

  public JSValue dup(JSContext ctx, JSValue obj) {
    checkThread();
    long ptr = mJSBridge.dup(ctx.getContextPtr(), obj.ptr);
    // The copy reuses the source value's type instead of querying native, so it gets the same
    // wrapper class as obj.
    return QuickJS.createJSValue(ctx, ptr, obj.getType());
  }

  public JSValue executeBytecodeValue(JSContext ctx, byte[] bytecode, int len, int loadOnly) {
    checkThread();
    long ptr = mJSBridge.executeBytecodeValue(ctx.getContextPtr(), bytecode, len, loadOnly);
    int r = queryResultValueType(ctx, ptr);
    return QuickJS.createJSValue(ctx, ptr, r);
  }

  public Object executeDirectFunctionUncheck(JSContext ctx, JSValue block, JSValue obj, Object... args) {
    checkThread();
    // -1 marks a missing block, and QuickJS.callJavaCallback treats any block pointer of 0 or
    // below the same way.
    long blockPtr = (block == null ? -1 : block.ptr);
    Object r = mJSBridge.executeDirectFunctionUncheck(ctx.getContextPtr(), blockPtr, obj.ptr, args);
    // The result is taken before scheduling, so pending jobs never run inside this call.
    executePendingJob(ctx);
    return r;
  }

  public void executeDirectFunctionVoid(JSContext ctx, JSValue block, JSValue obj, Object... args) {
    checkThread();
    long blockPtr = (block == null ? -1 : block.ptr);
    mJSBridge.executeDirectFunctionVoid(ctx.getContextPtr(), blockPtr, obj.ptr, args);
    executePendingJob(ctx);
  }

  public boolean executeNamedFunctionBoolean(JSContext ctx, JSObject obj, String name, Object... args) {
    checkThread();
    boolean r = mJSBridge.executeNamedFunctionBoolean(ctx.getContextPtr(), obj.ptr, name, args);
    executePendingJob(ctx);
    return r;
  }

  public double executeNamedFunctionDouble(JSContext ctx, JSObject obj, String name, Object... args) {
    checkThread();
    double r = mJSBridge.executeNamedFunctionDouble(ctx.getContextPtr(), obj.ptr, name, args);
    executePendingJob(ctx);
    return r;
  }

  public int executeNamedFunctionInt(JSContext ctx, JSObject obj, String name, Object... args) {
    checkThread();
    int r = mJSBridge.executeNamedFunctionInt(ctx.getContextPtr(), obj.ptr, name, args);
    executePendingJob(ctx);
    return r;
  }

  public String executeNamedFunctionString(JSContext ctx, JSObject obj, String name, Object... args) {
    checkThread();
    String r = mJSBridge.executeNamedFunctionString(ctx.getContextPtr(), obj.ptr, name, args);
    executePendingJob(ctx);
    return r;
  }

  public Object executeNamedFunctionUncheck(JSContext ctx, JSObject obj, String name, Object... args) {
    checkThread();
    Object r = mJSBridge.executeNamedFunctionUncheck(ctx.getContextPtr(), obj.ptr, name, args);
    executePendingJob(ctx);
    return r;
  }

  public JSValue executeNamedFunctionValue(JSContext ctx, JSObject obj, String name, Object... args) {
    checkThread();
    long ptr = mJSBridge.executeNamedFunctionValue(ctx.getContextPtr(), obj.ptr, name, args);
    // The type is read right after the call. executePendingJob only posts work, so the queued jobs
    // run after this wrapper has been returned.
    int type = queryResultValueType(ctx, ptr);

    executePendingJob(ctx);
    return QuickJS.createJSValue(ctx, ptr, type);
  }

  public void executeNamedFunctionVoid(JSContext ctx, JSObject obj, String name, Object... args) {
    checkThread();
    mJSBridge.executeNamedFunctionVoid(ctx.getContextPtr(), obj.ptr, name, args);
    executePendingJob(ctx);
  }

  /**
   * Unlike the function-call methods, the executeScript methods do not schedule executePendingJob.
   */
  public boolean executeScriptBoolean(JSContext ctx, String code, String path, int loadOnly) {
    checkThread();
    return mJSBridge.executeScriptBoolean(ctx.getContextPtr(), code, path, loadOnly);
  }

  public double executeScriptDouble(JSContext ctx, String code, String path, int loadOnly) {
    checkThread();
    return mJSBridge.executeScriptDouble(ctx.getContextPtr(), code, path, loadOnly);
  }

  public int executeScriptInt(JSContext ctx, String code, String path, int loadOnly) {
    checkThread();
    return mJSBridge.executeScriptInt(ctx.getContextPtr(), code, path, loadOnly);
  }

  public String executeScriptString(JSContext ctx, String code, String path, int loadOnly) {
    checkThread();
    return mJSBridge.executeScriptString(ctx.getContextPtr(), code, path, loadOnly);
  }

  public Object executeScriptUncheck(JSContext ctx, String code, String path, int loadOnly) {
    checkThread();
    return mJSBridge.executeScriptUncheck(ctx.getContextPtr(), code, path, loadOnly);
  }
  
  public JSValue executeScriptValue(JSContext ctx, String code, String path, int loadOnly) {
    checkThread();
    long ptr = mJSBridge.executeScriptValue(ctx.getContextPtr(), code, path, loadOnly);
    int type = queryResultValueType(ctx, ptr);
    return QuickJS.createJSValue(ctx, ptr, type);
  }

  public void executeScriptVoid(JSContext ctx, String code, String path, int loadOnly) {
    checkThread();
    mJSBridge.executeScriptVoid(ctx.getContextPtr(), code, path, loadOnly);
  }

  public int getAssociateJavaObject(JSContext ctx, JSValue obj, String key) {
    checkThread();
    return mJSBridge.getAssociateJavaObject(ctx.getContextPtr(), obj.ptr, key);
  }

  public String getBacktrace(JSContext ctx) {
    checkThread();
    return mJSBridge.getBacktrace(ctx.getContextPtr());
  }

  public boolean getBoolean(JSContext ctx, JSValue obj, String key) {
    checkThread();
    return mJSBridge.getBoolean(ctx.getContextPtr(), obj.ptr, key);
  }

  public double getDouble(JSContext ctx, JSValue obj, String key) {
    checkThread();
    return mJSBridge.getDouble(ctx.getContextPtr(), obj.ptr, key);
  }

  public JSObject getGlobalObject(JSContext ctx) {
    checkThread();
    // The global object is always wrapped with code 5 as a JSObject.
    return (JSObject) QuickJS.createJSValue(ctx, mJSBridge.getGlobalObject(ctx.getContextPtr()), 5);
  }

  public int getInt(JSContext ctx, JSValue obj, String key) {
    checkThread();
    return mJSBridge.getInt(ctx.getContextPtr(), obj.ptr, key);
  }

  public String[] getKeys(JSContext ctx, JSObject obj) {
    checkThread();
    return mJSBridge.getKeys(ctx.getContextPtr(), obj.ptr);
  }

  public String getString(JSContext ctx, JSValue obj, String key) {
    checkThread();
    return mJSBridge.getString(ctx.getContextPtr(), obj.ptr, key);
  }

  public Object getUncheck(JSContext ctx, JSValue obj, String key) {
    checkThread();
    return mJSBridge.getUncheck(ctx.getContextPtr(), obj.ptr, key);
  }

  public JSValue getValue(JSContext ctx, JSValue obj, String key) {
    checkThread();
    long ptr = mJSBridge.getValue(ctx.getContextPtr(), obj.ptr, key);
    int type = queryResultValueType(ctx, ptr);
    return QuickJS.createJSValue(ctx, ptr, type);
  }

  /**
   * Without a key, this overload asks for the type of the value itself. The overload below asks
   * for the type of the property named key.
   */
  public int getType(JSContext ctx, JSObject obj) {
    checkThread();
    return mJSBridge.getValueType(ctx.getContextPtr(), obj.ptr);
  }

  public int getType(JSContext ctx, JSObject obj, String key) {
    checkThread();
    return mJSBridge.getType(ctx.getContextPtr(), obj.ptr, key);
  }

  /**
   * Takes the runtime pointer rather than a context pointer, as setPrototype does.
   */
  public boolean hasOwnProperty(long runtime, JSObject obj, String key) {
    checkThread();
    return mJSBridge.hasOwnProperty(runtime, obj.ptr, key);
  }

  public JSArray initNewJSArray(JSContext ctx) {
    checkThread();
    // The wrapper type is fixed at code 6 (JSArray), so the cast always succeeds.
    return (JSArray) QuickJS.createJSValue(ctx, mJSBridge.initNewJSArray(ctx.getContextPtr()), 6);
  }

  public JSFunction initNewJSFunction(JSContext ctx, int cbId, boolean isVoid) {
    checkThread();
    // cbId and isVoid are stored with the function. They are the same pair that
    // QuickJS.callJavaCallback uses to find the descriptor and to choose voidCallback or callback.
    return (JSFunction) QuickJS.createJSValue(ctx, mJSBridge.initNewJSFunction(ctx.getContextPtr(), cbId, isVoid), 7);
  }

  public JSObject initNewJSObject(JSContext ctx) {
    checkThread();
    // The wrapper type is fixed at code 5 (JSObject).
    return (JSObject) QuickJS.createJSValue(ctx, mJSBridge.initNewJSObject(ctx.getContextPtr()), 5);
  }

  public JSValue.Undefined initUndefined(JSContext ctx) {
    checkThread();
    // Makes no native call. Code 99 builds a JSValue.Undefined directly, and the -2 pointer is not
    // read on that path.
    return (JSValue.Undefined) QuickJS.createJSValue(ctx, -2L, 99);
  }

  public void registerJavaMethod(JSContext ctx, JSValue obj, String key, int cbId, boolean isVoid) {
    checkThread();
    // Uses the same cbId and isVoid pairing as initNewJSFunction, but attaches the callback as the
    // property key on obj.
    mJSBridge.registerJavaMethod(ctx.getContextPtr(), obj.ptr, key, cbId, isVoid);
  }

  public void releaseContext(JSContext ctx) {
    checkThread();
    // Frees only the native context. QuickJS.destroyContext removes the mContexts entry before
    // calling this.
    mJSBridge.releaseContext(ctx.getContextPtr());
  }

  public void releaseRuntime(long runtime) {
    checkThread();
    // QuickJS.release calls this only after it has released each of its contexts.
    mJSBridge.releaseRuntime(runtime);
  }

  public void releaseValue(JSContext ctx, JSValue obj) {
    checkThread();
    // Works from obj.ptr alone and does not change the Java wrapper object.
    mJSBridge.releaseValue(ctx.getContextPtr(), obj.ptr);
  }

  public void setAcceptable(JSContext ctx, JSValue obj, String name, Object value) {
    checkThread();
    // A null value sets the property to JS null instead of throwing.
    if (value == null) {
        mJSBridge.setNull(ctx.getContextPtr(), obj.ptr, name);
        return;
    }

    // Uses the same exact-class dispatch as arrayAddAcceptable, so any other boxed type, such as
    // Long or Float, throws UnexpectedScriptException.
    Class<?> clazz = value.getClass();
    if (clazz == Boolean.class) {
        this.setBoolean(ctx, obj, name,  (Boolean) value);
    } else if (clazz == Integer.class) {
        this.setInt(ctx, obj, name,  (Integer) value);
    } else if (clazz == Double.class) {
        this.setDouble(ctx, obj, name,  (Double) value);
    } else if (clazz == String.class) {
        this.setString(ctx, obj, name, (String) value);
    } else if (value instanceof JSValue) {
        this.setValue(ctx, obj, name, (JSValue) value);
    } else {
        throw new UnexpectedScriptException("not acceptable type");
    }
  }

  public void setAssociateJavaObject(JSContext ctx, JSValue obj, String key, int typeCode) {
    checkThread();
    mJSBridge.setAssociateJavaObject(ctx.getContextPtr(), obj.ptr, key, typeCode);
  }

  public void setBoolean(JSContext ctx, JSValue obj, String key, boolean v) {
    checkThread();
    mJSBridge.setBoolean(ctx.getContextPtr(), obj.ptr, key, v);
  }

  public void setDouble(JSContext ctx, JSValue obj, String key, double v) {
    checkThread();
    mJSBridge.setDouble(ctx.getContextPtr(), obj.ptr, key, v);
  }

  public void setInt(JSContext ctx, JSValue obj, String key, int v) {
    checkThread();
    mJSBridge.setInt(ctx.getContextPtr(), obj.ptr, key, v);
  }

  public void setPrototype(long runtime, JSObject obj, JSValue proto) {
    checkThread();
    mJSBridge.setPrototype(runtime, obj.ptr, proto.ptr);
  }

  public void setString(JSContext ctx, JSValue obj, String key, String v) {
    checkThread();
    mJSBridge.setString(ctx.getContextPtr(), obj.ptr, key, v);
  }

  public void setValue(JSContext ctx, JSValue obj, String key, JSValue v) {
    checkThread();
    // v.ptr is read directly, so v must not be null; setAcceptable is the way to write a JS null.
    mJSBridge.setValue(ctx.getContextPtr(), obj.ptr, key, v.ptr);
  }
}
