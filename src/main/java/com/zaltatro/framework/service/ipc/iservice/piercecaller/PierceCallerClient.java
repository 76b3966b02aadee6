/*
 * Client side for running a named method in another process through the IPierceCaller binder. Each
 * invoke method resolves the caller with getPierceCaller and sends the class name, method name, an
 * optional int and Bundle, and a flags value of 3 or 2. PierceCallerService tests those flags with
 * hasFlagOne and hasFlagTwo to decide whether to run the method itself and whether to forward it
 * to its twin. A Runnable is dispatched by class name only, so the object itself never crosses.
 * Any failure is caught and printed.
 */
package com.zaltatro.framework.service.ipc.iservice.piercecaller;

import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

/**
 * “调用进行他进程的指定方法”的远程执行相关
 */
public class PierceCallerClient {
	
	/**
	 * 不带参数的远程调用
	 */
	public static void invokeRemoteMethod(String targetClass, String targetMethod) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(targetClass, targetMethod, null, 352393477344807L).isSupported) {
			return;
		}
		try {
			// If getPierceCaller yields null, the NullPointerException lands in the catch below
			// along with remote errors.
			getPierceCaller().callNoArg(3, targetClass, targetMethod);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 不带参数的调用
	 */
	public static void invokeLocalMethod(String targetClass, String targetMethod) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(targetClass, targetMethod, null, 352402067279905L).isSupported) {
			return;
		}
		try {
			getPierceCaller().callNoArg(2, targetClass, targetMethod);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 带参数的远程调用
	 */
	public static void invokeRemoteMethodWithInt(String targetClass, String targetMethod, int methodArg) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(targetClass, targetMethod, methodArg, null, 352397772312608L).isSupported) {
			return;
		}
		try {
			getPierceCaller().callWithInt(3, targetClass, targetMethod, methodArg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 带Bundle参数的远程调用
	 */
	public static void invokeRemoteMethodWithBundle(String targetClass, String targetMethod, int methodArg, Bundle args) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy4Arg(targetClass, targetMethod, methodArg, args, null, 352414952181796L).isSupported) {
			return;
		}
		try {
			// Gives the Bundle this class's loader before it is handed on, the same step the
			// service repeats on receipt.
			if(args != null){
				args.setClassLoader(PierceCallerClient.class.getClassLoader());
			}
			getPierceCaller().callWithIntAndBundle(2, targetClass, targetMethod, methodArg, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static IPierceCaller getPierceCaller() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 352389182377510L);
			if (proxyResult.isSupported) {
				return (IPierceCaller) proxyResult.result;
			}
		}
		IBinder binder = ServiceBridge.getBinderOrNull("@twin:PierceCaller");
		return IPierceCaller.PierceCallerStub.asInterface(binder);
	}
	
	/**
	 * 满足进程条件时直接执行，否则通过反射远程执行
	 * @param runnable
	 */
	public static void runSafely(@NonNull Runnable runnable) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(runnable, null, 352419247149093L).isSupported) {
			return;
		}
		// Runs inline when AppState reports the fore process; otherwise only the class name goes
		// across, so the other side runs a fresh instance rather than this object.
		if (AppState.isForeProcess()) {
			runnable.run();
		} else {
			invokeRunnableRemotely(runnable);
		}
	}
	
	/**
	 * 远程执行指定Runnable
	 * @param runnable 远程执行时被new回来的对象
	 */
	public static void invokeRunnableRemotely(@NonNull Runnable runnable){
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(runnable, null, 352427837083687L).isSupported) {
			return;
		}
		// Only the class name and "run" are sent, with flags 2. The service finds run declared on
		// that exact class and, because run is an instance method, builds the receiver with
		// Class.newInstance. The class therefore needs an accessible no-argument constructor, and
		// any state held by this runnable is not carried over.
		invokeLocalMethod(runnable.getClass().getName(), "run");
	}
	
	/**
	 * 满足进程条件时直接执行，否则远程执行指定Runnable
	 * @param runnable 远程执行时被new回来的对象
	 */
	public static void runOnCurrentOrRemote(@NonNull Runnable runnable){
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(runnable, null, 352423542116390L).isSupported) {
			return;
		}
		// Same dispatch as runSafely, but the check is AppState.isMasterProcess instead of
		// isForeProcess.
		if (AppState.isMasterProcess()) {
			runnable.run();
		} else {
			invokeRunnableRemotely(runnable);
		}
	}
}
