/*
 * Wraps a reflected Method and calls it on a target object, either directly or handed to
 * ThreadUtils2.runOnIoThread when the flag given at construction is set.
 */
package com.zaltatro.modulekux.annotation;

import com.zaltatro.common.utils.ThreadUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodInvoker implements Invoker {

    final Method mMethod;
    Type[] mParam;
    final boolean mRunOnUIThread;

    public MethodInvoker(Method method) {
        this(method, false);
    }

    public MethodInvoker(Method method, boolean runOnUIThread) {
        mMethod = method;
        mParam = method.getGenericParameterTypes();
        mRunOnUIThread = runOnUIThread;
    }

    @Override
    public Object invoke(Object object, Object... parameters) throws InvocationTargetException, IllegalAccessException {
        if (isRunOnUIThread()) {
            ThreadUtils2.runOnIoThread(() -> {
                try {
                    mMethod.invoke(object, parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return null;
        }
        return mMethod.invoke(object, parameters);
    }

    @Override
    public boolean isRunOnUIThread() {
        return mRunOnUIThread;
    }
}
