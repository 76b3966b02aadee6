package com.zaltatro.modulekux.annotation;

import java.lang.reflect.InvocationTargetException;

/** Calls one annotated method of a kux module on a target object (see MethodInvoker). */
public interface Invoker {

    Object invoke(Object object, Object... parameters) throws InvocationTargetException, IllegalAccessException;

    boolean isRunOnUIThread();
}
