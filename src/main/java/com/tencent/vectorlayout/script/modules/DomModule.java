/*
 * Exposes getElementById to scripts and forwards the first argument to the injected IDom. Whatever
 * IDom returns is handed straight back to the script, including null.
 */
package com.tencent.vectorlayout.script.modules;

import androidx.annotation.NonNull;

import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.IDom;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/*
 * module: dom
 */
@SdkMark(code = 111)
public class DomModule extends AbsScriptModule {

    /**
     * Script-visible name under which the lookup is registered.
     */
    private static final String API_GET_ELEMENT_BY_ID = "getElementById"; // "getElementById(id)"

    private final IDom mDom;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * The IDom given here serves every lookup made through this module.
     */
    public DomModule(EasyScript easyScript, IDom dom) {
        super(easyScript);
        this.mDom = dom;
    }

    /**
     * Returning true ties this module to a card context for the base class.
     */
    @Override
    public boolean isCardContextual() {
        return true;
    }

    @Override
    protected void onApiRegister(@NonNull ScriptValue scriptObject) {
        scriptObject.registerFunction(API_GET_ELEMENT_BY_ID, new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // When the script omits the id, null is passed on as is; there is no validation
                // here.
                String id = args.getString(0);
                return mDom.getElementById(id);
            }
        });
    }
}
