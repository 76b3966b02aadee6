/*
 * Calls a named public no-argument method on a new FlexoWebCallbackImpl built around a given
 * fragment and returns its String result. invokeForString calls resolveMethod, which caches the
 * handler class and constructor, puts a fresh handler into the shared target field and looks up
 * the method. invokeForString then invokes the method on target and clears target. Every failure
 * gives "" instead of an exception.
 */
package com.zaltatro.common.web.apicacher;

import com.zaltatro.android.app.flexowebview.FlexoWebCallbackImpl;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class FragmentMethodInvoker {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static volatile FragmentMethodInvoker instance = null;

    private Class<?> handlerClass = null;
    /**
     * Set only between resolveMethod and the invoke in invokeForString, and reset to null
     * afterwards.
     */
    private Object target;
    /**
     * The handler class must have a public constructor that takes a DelegateFragment.
     */
    private Constructor<?> handlerConstructor = null;

    public static synchronized FragmentMethodInvoker getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 400385442625573L);
            if (swordProxyResult.isSupported) {
                return (FragmentMethodInvoker) swordProxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (FragmentMethodInvoker.class) {
                if (instance == null) {
                    instance = new FragmentMethodInvoker();
                }
            }
        }
        return instance;
    }

    /**
     * Besides returning the public method, this replaces target with a handler for this fragment,
     * so callers must read target after calling it. A fragment that is not a DelegateFragment
     * throws ClassCastException here.
     */
    @SuppressWarnings({"JavaReflectionMemberAccess", "JavaReflectionInvocation"})
    private Method resolveMethod(AbsFrameworkFragment fragment, final String nameOfMethod, Class<?>... typesOfArgs)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException,
            InstantiationException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(fragment, nameOfMethod, typesOfArgs, this, 400389737592870L);
            if (swordProxyResult.isSupported) {
                return (Method) swordProxyResult.result;
            }
        }
        if (handlerClass == null) {
            handlerClass = FlexoWebCallbackImpl.class;
        }

        if (handlerConstructor == null) {
            handlerConstructor = handlerClass.getConstructor(DelegateFragment.class);
        }

        // 每次调用都用当前fragment新建一个处理对象
        target = handlerConstructor.newInstance((DelegateFragment) fragment);

        return handlerClass.getMethod(nameOfMethod, typesOfArgs);
    }

    /**
     * Gives "" for a null fragment, a missing method, a non-String result or any exception. A
     * method that returns null gives null.
     */
    public String invokeForString(AbsFrameworkFragment fragment, String methodName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(fragment, methodName, this, 400394032560167L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (fragment == null) {
            return "";
        }

        try {
            Method m = resolveMethod(fragment, methodName);
            if (m == null) {
                return "";
            }

            String result = (String) m.invoke(target);
            return result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
            return "";
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return "";
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
            return "";
        } catch (InstantiationException e4) {
            e4.printStackTrace();
            return "";
        } catch (Exception e5) {
            e5.printStackTrace();
            return "";
        } finally {
            // Drops the reference to the handler, and with it the fragment, whether the call
            // succeeded or failed.
            target = null;
        }
    }
}
