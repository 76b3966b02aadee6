package com.zaltatro.modulekux.ui.module;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.modulekux.annotation.Invoker;
import com.zaltatro.modulekux.annotation.JSMethod;
import com.zaltatro.modulekux.annotation.MethodInvoker;
import com.zaltatro.modulekux.bean.ModuleBean;
import com.zaltatro.modulekux.ui.base.KuxModule;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * One registered kux module (KuxBaseEngine.registerModule): the module instance, made when the
 * factory is built, and its page-callable methods, those marked @JSMethod, by name. A call gives
 * the method the page's fragmentId and the call data parsed by the module's getModuleBean.
 */
public class TypeModuleFactory<T extends KuxModule> {

    private static final String TAG = "kugou-native";

    private final T mModule;
    private final HashMap<String, Invoker> mMethods = new HashMap<>();

    public TypeModuleFactory(Class<T> moduleClass) throws ReflectiveOperationException {
        mModule = moduleClass.getDeclaredConstructor().newInstance();
        for (Method method : moduleClass.getMethods()) {
            JSMethod annotation = method.getAnnotation(JSMethod.class);
            if (annotation != null) {
                mMethods.put(method.getName(), new MethodInvoker(method, annotation.uiThread()));
            }
        }
    }

    /**
     * An unknown method name is logged and ignored; a failing call is only logged.
     */
    public void invoke(String fragmentId, String methodName, String data) {
        Invoker invoker = mMethods.get(methodName);
        if (invoker == null) {
            DebugLog.logErrorPair(TAG, "南海拓展模块没有方法 " + methodName);
            return;
        }
        try {
            ModuleBean bean = mModule.getModuleBean(data);
            invoker.invoke(mModule, fragmentId, bean);
        } catch (Exception e) {
            DebugLog.logErrorPair(TAG, "调用南海拓展模块方法失败 " + methodName + " " + e + Log.getStackTraceString(e));
        }
    }
}
