/*
 * Exposes one script function, convertUnit, on the card's script object. Each call reads two
 * string arguments and hands them to the injected ICommon, whose result goes back to the script as
 * a number; the module reports itself as card-contextual.
 */
package com.tencent.vectorlayout.script.modules;

import androidx.annotation.NonNull;

import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.ICommon;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/*
 * module: common
 */
@SdkMark(code = 111)
public class CommonModule extends AbsScriptModule {

    /**
     * Script-visible name under which the converter is registered in onApiRegister.
     */
    private static final String API_CONVERT_UNIT = "convertUnit"; // "convertUnit(fromUnit, toUnit)"

    private final ICommon common;

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * The ICommon passed here is used for every convertUnit call for as long as this module lives.
     */
    public CommonModule(EasyScript easyScript, ICommon common) {
        super(easyScript);
        this.common = common;
    }

    /**
     * Returning true marks this module as tied to a card context for the base class.
     */
    @Override
    public boolean isCardContextual() {
        return true;
    }

    @Override
    protected void onApiRegister(@NonNull ScriptValue scriptObject) {
        // The anonymous callback captures the common field, so the script function stays usable
        // until the script object is released.
        scriptObject.registerFunction(API_CONVERT_UNIT, new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // Both unit names are positional string arguments; either may come back null when
                // the script passes fewer than two.
                String fromUnit = args.getString(0);
                String toUnit = args.getString(1);
                // 参数缺失时返回0
                if (fromUnit == null || toUnit == null) {
                    return 0f;
                }
                // The converter's result is cast to double before it crosses back into the script.
                return (double) common.convertUnit(fromUnit, toUnit);
            }
        });
    }
}
