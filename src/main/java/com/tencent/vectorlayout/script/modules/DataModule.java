/*
 * Exposes a path-keyed data store to scripts as get, set, has, ownKeys and toJSON, each a thin
 * forward to the injected IData. Java callers can also swap the whole content with replace, or
 * attach a listener with watch, which bypasses the module's lifecycle. release frees the store
 * before the base class tears down the module, so no script call should reach it afterwards.
 */
package com.tencent.vectorlayout.script.modules;

import androidx.annotation.NonNull;

import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.IData;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/*
 * module: data
 */
@SdkMark(code = 111)
public class DataModule extends AbsScriptModule {

    /**
     * Script-visible function names registered in onApiRegister; toJSON also lets JSON.stringify
     * serialize the data object.
     */
    private static final String API_GET = "get";
    private static final String API_SET = "set";
    private static final String API_HAS = "has";
    private static final String API_OWN_KEYS = "ownKeys";
    private static final String API_TO_JSON = "toJSON";

    /**
     * Backing store shared by all five script functions and by replace and watch.
     */
    private final IData mData;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public DataModule(EasyScript easyScript, IData data) {
        super(easyScript);
        this.mData = data;
    }

    /**
     * Returning true ties this module to a card context, unlike watch, which the caller must
     * manage.
     */
    @Override
    public boolean isCardContextual() {
        return true;
    }

    @Override
    protected void onApiRegister(@NonNull ScriptValue scriptObject) {
        // A missing key argument reaches mData.get as null; what that returns is up to IData.
        scriptObject.registerFunction(API_GET, new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // data.get("/a/b/c")
                String key = args.getString(0);
                return mData.get(key);
            }
        });
        scriptObject.registerFunction(API_SET, new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // data.set("/a/b/c", value)
                String key = args.getString(0);
                // The value is read as a raw script value, so objects and arrays reach IData
                // without conversion here.
                Object value = args.get(1);
                mData.set(key, value);
                // The argument handle taken by this call is released as soon as set returns, so
                // set is the only place it is used here.
                EasyScript.release(value);
                // set has no result for the script.
                return null;
            }
        });
        scriptObject.registerFunction(API_HAS, new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // data.has("/a/b/c")
                String key = args.getString(0);
                return mData.has(key);
            }
        });
        // ownKeys must yield a ScriptValue; any other type makes this cast throw
        // ClassCastException inside the callback.
        scriptObject.registerFunction(API_OWN_KEYS, new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // data.ownKeys()
                return (ScriptValue) mData.ownKeys();
            }
        });
        // 可能由 data.toJSON() 或 JSON.stringify(data) 调用
        scriptObject.registerFunction(API_TO_JSON, new JavaCallback() {
            // Returning the store's JSON form lets both an explicit call and JSON.stringify
            // produce the same output.
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // 为了支持 data.toJSON()
                return mData.toJSON();
            }
        });
    }

    /**
     * The store is released first, then the base class releases its own script resources.
     */
    @Override
    public void release() {
        mData.release();
        super.release();
    }

    /**
     * Replaces the store's content from a JSONObject on the Java side, without going through the
     * script set function.
     */
    public void replace(JSONObject jsonObject) {
        mData.replace(jsonObject);
    }

    /**
     * 此数据方法不受{@link #isCardContextual()}、{@link #release()} 的管理。
     * <p>
     * 如果需要使用本方法，调用者需要自行管理其生命周期。
     */
    public ScriptValue watch(ScriptValue listener, ScriptValue host) {
        return mData.watch(listener, host);
    }
}
