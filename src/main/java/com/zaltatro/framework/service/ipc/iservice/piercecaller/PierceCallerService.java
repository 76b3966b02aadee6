/*
 * Server side of the pierce-call binder. Each call method receives a target class and method name,
 * with optional int and Bundle arguments. It runs the method by reflection in this process when
 * ConnectorHelper.Flags.hasFlagOne(flags) holds. It forwards the call to the twin process's
 * caller, with flags 1, when hasFlagTwo holds and a twin is bound. The twin link is the
 * remoteCaller field, set by bindTwin and cleared by stopTwin, so forwarding works only between
 * those calls. Reflection is delegated to the inner MethodInvoker, which swallows every lookup or
 * invocation error.
 */
package com.zaltatro.framework.service.ipc.iservice.piercecaller;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.framework.service.ipc.core.ITwin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import remoteconnect.ConnectorHelper;

/**
 * “调用进行他进程的指定方法”的远程执行相关
 */
public class PierceCallerService extends IPierceCaller.PierceCallerStub implements ITwin {
	
	/**
	 * Interface to the other process's caller; it is null until bindTwin receives a non-null
	 * binder and null again after stopTwin. Binder threads read it while those methods may reset
	 * it, which is why each forward tolerates a NullPointerException.
	 */
	private IPierceCaller remoteCaller;
	
	@Override
	public void bindTwin(IBinder remote) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(remote, this, 352346232704036L).isSupported) {
			return;
		}
		// A null binder leaves any earlier caller in place rather than clearing it.
		if (remote != null) {
			remoteCaller = IPierceCaller.PierceCallerStub.asInterface(remote);
		}
	}

	@Override
	public void stopTwin() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 352350527671333L).isSupported) {
			return;
		}
		remoteCaller = null;
	}
	
	/** 检查对端是否已绑定 */
	@Override
	public boolean isTwinAlive(){
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 352354822638630L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// 只要remoteCaller非空，就认为确保对面在线了，应该有bindTwin
		return remoteCaller != null;
	}

	@Override
	public void callWithBundle(int flags, String targetClass, String targetMethod, Bundle args) throws RemoteException {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy4Arg(flags, targetClass, targetMethod, args, this, 352367707541025L).isSupported) {
			return;
		}
		// Sets this class's loader on the received Bundle before it is read, so Parcelable values
		// inside it are unpacked with the app's classes for both the local run and the forward.
		if(args != null){
			args.setClassLoader(PierceCallerService.class.getClassLoader());
		}
		// The local run and the forward are independent checks: with both flags set, the method
		// runs here first and then the twin gets it with flags 1.
		if (ConnectorHelper.Flags.hasFlagOne(flags)) {
			invoker.invokeBundleArg(targetClass, targetMethod, args);
		}
		if (ConnectorHelper.Flags.hasFlagTwo(flags) && isTwinAlive()) {
			try {
				remoteCaller.callWithBundle(1, targetClass, targetMethod, args);
			} catch (NullPointerException npe) {
				// remoteCaller 可能已被置空，忽略
			}
		}
	}
	
	@Override
	public void callWithIntAndBundle(int flags, String targetClass, String targetMethod,
			int methodArg, Bundle args) throws RemoteException {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy5Arg(flags, targetClass, targetMethod, methodArg, args, this, 352372002508322L).isSupported) {
			return;
		}
		if(args != null){
			args.setClassLoader(PierceCallerService.class.getClassLoader());
		}
		if (ConnectorHelper.Flags.hasFlagOne(flags)) {
			invoker.invokeIntBundleArgs(targetClass, targetMethod, methodArg, args);
		}
		if (ConnectorHelper.Flags.hasFlagTwo(flags) && isTwinAlive()) {
			try {
				remoteCaller.callWithIntAndBundle(1, targetClass, targetMethod, methodArg, args);
			} catch (NullPointerException npe) {
				// remoteCaller 可能已被置空，忽略
			}
		}
	}

	@Override
	public void callNoArg(int flags, String targetClass, String targetMethod)
			throws RemoteException {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy3Arg(flags, targetClass, targetMethod, this, 352359117605927L).isSupported) {
			return;
		}
		if (ConnectorHelper.Flags.hasFlagOne(flags)) {
			invoker.invokeNoArg(targetClass, targetMethod);
		}
		if (ConnectorHelper.Flags.hasFlagTwo(flags) && isTwinAlive()) {
			try {
				remoteCaller.callNoArg(1, targetClass, targetMethod);
			} catch (NullPointerException npe) {
				// remoteCaller 可能已被置空，忽略
			}
		}
	}

	@Override
	public void callWithInt(int flags, String targetClass, String targetMethod, int arg)
			throws RemoteException {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy4Arg(flags, targetClass, targetMethod, arg, this, 352363412573728L).isSupported) {
			return;
		}
		if (ConnectorHelper.Flags.hasFlagOne(flags)) {
			invoker.invokeIntArg(targetClass, targetMethod, arg);
		}
		if (ConnectorHelper.Flags.hasFlagTwo(flags) && isTwinAlive()) {
			try {
				remoteCaller.callWithInt(1, targetClass, targetMethod, arg);
			} catch (NullPointerException npe) {
				// remoteCaller 可能已被置空，忽略
			}
		}
	}
	
	/**
	 * Field initializers run while the service is constructed, so the invoker exists before any
	 * transaction, even though it is declared below the methods that use it.
	 */
	private MethodInvoker invoker = new MethodInvoker();
	
	/**
	 * Turns class and method names into a reflective call. Each variant uses getDeclaredMethod
	 * with its exact parameter types, so only a method declared on the named class itself, not an
	 * inherited one, and with that exact signature is found.
	 */
	class MethodInvoker {

		/**
		 * A static method gets a null receiver, which Method.invoke ignores for statics. Otherwise
		 * a new instance is made on every call with Class.newInstance, so nothing persists between
		 * calls and the class needs an accessible no-argument constructor.
		 */
		private Object resolveReceiver(final Class cls, final Method m) throws Exception {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy2Arg(cls, m, this, 352324757867047L);
				if (proxyResult.isSupported) {
					return proxyResult.result;
				}
			}
			// check need new instance
			if (Modifier.isStatic(m.getModifiers())) {
				return null;
			}
			return cls.newInstance();
		}

		void invokeNoArg(final String targetClass, final String targetMethod) throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy2Arg(targetClass, targetMethod, this, 352329052834848L).isSupported) {
				return;
			}
			// TextUtils.isEmpty covers both null and "", so either name missing ends the call
			// silently.
			if (TextUtils.isEmpty(targetClass) || TextUtils.isEmpty(targetMethod)) {
				return;
			}
			try {
				Class<?> cls = Class.forName(targetClass);
				Method getMethod = cls.getDeclaredMethod(targetMethod);
				getMethod.invoke(resolveReceiver(cls, getMethod));
			} catch (Exception e) {
				// Any failure, whether ClassNotFoundException, NoSuchMethodException, a
				// construction error or an exception thrown by the target and wrapped in
				// InvocationTargetException, is printed and never reported back to the caller.
				e.printStackTrace();
			}
		}

		void invokeBundleArg(final String targetClass, final String targetMethod,
				final Bundle args) throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy3Arg(targetClass, targetMethod, args, this, 352337642769442L).isSupported) {
				return;
			}
			if (TextUtils.isEmpty(targetClass) || TextUtils.isEmpty(targetMethod)) {
				return;
			}
			try {
				Class<?> cls = Class.forName(targetClass);
				// Looks up targetMethod(Bundle) exactly; a method whose parameter is a different
				// type is not matched.
				Method getMethod = cls.getDeclaredMethod(targetMethod, Bundle.class);
				getMethod.invoke(resolveReceiver(cls, getMethod), args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		void invokeIntBundleArgs(final String targetClass, final String targetMethod,
				final int methodArg, final Bundle args) throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy4Arg(targetClass, targetMethod, methodArg, args, this, 352341937736739L).isSupported) {
				return;
			}
			if (TextUtils.isEmpty(targetClass) || TextUtils.isEmpty(targetMethod)) {
				return;
			}
			try {
				Class<?> cls = Class.forName(targetClass);
				// The parameter types must be exactly (int, Bundle) in that order; a method taking
				// Integer would not match.
				Method getMethod = cls.getDeclaredMethod(targetMethod, int.class, Bundle.class);
				getMethod.invoke(resolveReceiver(cls, getMethod), methodArg, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		void invokeIntArg(final String targetClass, final String targetMethod, final int arg)
				throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy3Arg(targetClass, targetMethod, arg, this, 352333347802145L).isSupported) {
				return;
			}
			if (TextUtils.isEmpty(targetClass) || TextUtils.isEmpty(targetMethod)) {
				return;
			}
			try {
				Class<?> cls = Class.forName(targetClass);
				// The searched signature is (int); invoke boxes the value and unboxes it back into
				// the primitive parameter.
				Method getMethod = cls.getDeclaredMethod(targetMethod, int.class);
				getMethod.invoke(resolveReceiver(cls, getMethod), arg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
