/*
 * Builds and caches a dynamic JDK proxy for the TMELog interface, so callers get a Proxiable
 * whether or not an implementation can be loaded. getProxy first returns a cached proxy. Otherwise
 * it reads the implementation class name from the interface's ProxyImpl annotation and loads that
 * class by reflection. With a usable class, it wraps a new instance in a forwarding proxy. Without
 * one, it builds a proxy whose calls only log and return default values. The method is
 * synchronized, so the two HashMaps are only touched under the object's lock.
 */
package com.norratra.ad.proxy

import android.util.Log
import com.norratra.ad.base.log.TMELog
import com.norratra.ad.base.proxy.Proxiable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object ProxyFactory {

    private val proxyCache: MutableMap<Class<*>, Proxiable> = HashMap()

    private val implCache: MutableMap<Class<*>, Class<*>> = HashMap()

    /**
     * 获取 TMELog 的代理对象，找不到实现类时返回空代理
     */
    @Synchronized
    fun getProxy(): Proxiable {
        val itfCls = TMELog::class.java
        // Throws IllegalStateException unless TMELog extends Proxiable, which the cast to
        // Proxiable below depends on.
        check(!(!Proxiable::class.java.isAssignableFrom(itfCls))) { "class must implement Proxiable interface!!" }
        var instance = proxyCache[itfCls]
        // A cached proxy is reused only if it still implements the interface.
        if (instance != null && itfCls.isAssignableFrom(instance.javaClass)) {
            return instance
        }

        var implCls: Class<*>? = implCache[itfCls]
        if (null == implCls) {
            val annotation = itfCls.getAnnotation(ProxyImpl::class.java)
            if (null != annotation) {
                val impl = annotation.impl
                // A blank name, a class that cannot be found or a class that does not implement
                // the interface all leave implCls null, which leads to the empty proxy.
                if (impl.isNotEmpty()) {
                    try {
                        implCls = Class.forName(impl)
                        if (!itfCls.isAssignableFrom(implCls)) {
                            implCls = null
                        }
                    } catch (e: ClassNotFoundException) {
                        implCls = null
                    }
                }
            }
        }

        instance = if (null == implCls) {
            Proxy.newProxyInstance(
                Proxiable::class.java.classLoader,
                arrayOf<Class<*>>(itfCls),
                EmptyProxyHandler(itfCls.name)
            ) as Proxiable
        } else {
            // Needs an accessible no-argument constructor; any reflection exception from this call
            // propagates to the caller.
            val target = implCls.newInstance()
            Proxy.newProxyInstance(
                Proxiable::class.java.classLoader,
                arrayOf<Class<*>>(itfCls)
            ) { obj, method, args ->
                invokeDelegate(
                    target,
                    obj,
                    method,
                    args
                )
            } as Proxiable
        }
        // The proxy is cached whichever branch produced it, so later calls return the same
        // instance.
        proxyCache[itfCls] = instance
        return instance
    }

    /**
     * Calls the method on the real target, not on the proxy. A null args array is replaced with an
     * empty one, and toString results get " TMEProxy" appended so the wrapper can be recognized.
     */
    private fun invokeDelegate(target: Any?, obj: Any?, method: Method, args: Array<Any?>?): Any? {
        val result = method.invoke(
            target,
            *(args ?: emptyArray()) as Array<*>
        )
        return if (method.name == "toString") {
            "$result TMEProxy"
        } else {
            result
        }
    }

    private class EmptyProxyHandler(
        private val proxyClassName: String
    ) : InvocationHandler {

        /**
         * Answers toString with the proxy's runtime class name. Every other call logs a warning
         * and returns false, zero, an empty string for String, or null for any other type,
         * including void.
         */
        override fun invoke(obj: Any?, method: Method, args: Array<out Any>?): Any? {
            if ("toString" == method.name) {
                return "Empty Proxy@" + (if (obj == null) null else obj.javaClass.name)
            }
            Log.w("TMEProxy", "[Empty Proxy@" + proxyClassName + "] invoke [" + method.name + "]")
            val returnType = method.returnType
            return when (returnType) {
                Boolean::class.javaPrimitiveType -> false
                Integer.TYPE -> 0
                java.lang.Short.TYPE -> 0.toShort()
                Character.TYPE -> 0.toChar()
                java.lang.Byte.TYPE -> 0.toByte()
                java.lang.Long.TYPE -> 0L
                java.lang.Float.TYPE -> 0.0f
                java.lang.Double.TYPE -> 0.0
                String::class.java -> ""
                else -> null
            }
        }
    }
}
