/*
 * Base activity that keeps an optional title delegate and a lazily built ValreNix delegate, and
 * applies shared open and close transition animations. Every method except onResume and
 * onSkinAllChanged first lets SwordProxy claim the call when SwordSwitches.switches5 is set. If
 * the proxy reports the call as supported, the method returns early, or returns the proxied
 * result. Subclasses call an enableTitleDelegate overload before initDelegates so the title views
 * get set up. Resume and skin changes are then forwarded to that delegate when it exists.
 */
package com.zaltatro.common.module.deletate;

import android.content.Intent;

import app.router.CommonModuleFactory;
import com.zaltatro.common.R;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.ui.ValreNixDelegateFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ModuleDelegateActivity extends ModuleAbsBaseActivity {
	private ValreNixInterface valreNixDelegate;

	private ModuleTitleDelegate titleDelegate;

	/**
	 * Replaces any existing title delegate; it must run before initDelegates, or that call will
	 * not initialise the delegate's views.
	 */
	public void enableTitleDelegate() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416495863657004L).isSupported) {
			return;
		}
		titleDelegate = new ModuleTitleDelegate(this);
	}

	/**
	 * Like the no-argument overload, but the menu callback is handed to the new delegate.
	 */
	public void enableTitleDelegate(ModuleTitleDelegate.OnMenuClickCallback callback) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callback, this, 416500158624301L).isSupported) {
			return;
		}
		titleDelegate = new ModuleTitleDelegate(this, callback);
	}

	@Override
	public void finish() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416525928428587L).isSupported) {
			return;
		}
		// The close animation is set after super.finish, so it overrides the default exit
		// transition for this finish.
		super.finish();
		this.overridePendingTransition(
				R.anim.comm_activity_close_enter,
				R.anim.comm_activity_close_exit);
	}

	public ValreNixInterface getValreNixDelegate() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 416530223395884L);
			if (result.isSupported) {
				return (ValreNixInterface) result.result;
			}
		}
		// Built once: the module factory is tried first, then ValreNixDelegateFactory.getANewImpl
		// by reflection. The new delegate is bound to this activity only at creation.
		if (valreNixDelegate == null) {
			valreNixDelegate = CommonModuleFactory.getInstance().newImpl(ValreNixInterface.class);

			if (valreNixDelegate == null) {
				try {
					// The fallback creates a ValreNixDelegateFactory through its public
					// no-argument constructor and calls its getANewImpl instance method
					// reflectively. Any failure is logged and saved through the crash handler, and
					// the field stays null.
					Constructor<ValreNixDelegateFactory> mc = null;
					mc = ValreNixDelegateFactory.class
							.getConstructor(new Class[] {});
					java.lang.Object XXXImpl = null;
					XXXImpl = mc.newInstance();
					Method m = ValreNixDelegateFactory.class
							.getMethod("getANewImpl");

					// call method if the method is not static

					// the obj is instance of class which has the method, and
					// the xxximpl is the instance of the impl
					valreNixDelegate = (ValreNixInterface) m
							.invoke(XXXImpl);
				} catch (Exception e) {
					DebugLog.logException("torahlog kugou", e);
					KGUncaughtHandler.reflectCrashHandlerSaveAnException(e,
							"反射也失败");
				}

			}
			valreNixDelegate.bindActivity(this);
		}

		return valreNixDelegate;
	}

	public ModuleTitleDelegate getTitleDelegate() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 416504453591598L);
			if (result.isSupported) {
				return (ModuleTitleDelegate) result.result;
			}
		}
		// Stays null unless an enableTitleDelegate overload was called.
		return titleDelegate;
	}

	public void initBackBtn() {
		// When the proxy does not claim the call, this does nothing; initDelegates calls it after
		// the title views are set up.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416513043526696L).isSupported) {
			return;
		}
	}

	public void initDelegates() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 416508748558895L).isSupported) {
			return;
		}
		// Only a delegate created by enableTitleDelegate gets its views initialised.
		if (titleDelegate != null) {
			titleDelegate.initViews();
		}
		initBackBtn();
	}

  @Override
  public void onResume()
  {
    super.onResume();
    if (this.titleDelegate != null) {
      this.titleDelegate.onRelease();
    }
  }

  @Override
  public void onSkinAllChanged()
  {
    super.onSkinAllChanged();
    if (this.titleDelegate != null)
      this.titleDelegate.applyTheme();
  }
 
  @Override
  public void startActivity(Intent intent)
  {
    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(intent, this, 416517338493993L).isSupported) {
      return;
    }
    // After the launch, the target class is loaded through a package context for the component's
    // package. Any failure, including a null component, is only reported and does not stop the
    // transition below.
    super.startActivity(intent);
    try {
      createPackageContext(intent.getComponent().getPackageName(), 3).getClassLoader().loadClass(
        intent.getComponent().getClassName());
    }
    catch (Exception e) {
      DebugLog.reportException(e);
    }
    // The open animation is applied through getActivity() right after the launch.
    getActivity().overridePendingTransition(R.anim.comm_activity_open_enter, R.anim.comm_activity_open_exit);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode)
  {
    if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(intent, requestCode, this, 416521633461290L).isSupported) {
      return;
    }
    // Result-returning launches get the same class load and open animation as startActivity.
    super.startActivityForResult(intent, requestCode);
    try {
      createPackageContext(intent.getComponent().getPackageName(), 3).getClassLoader().loadClass(
        intent.getComponent().getClassName());
    }
    catch (Exception e) {
      DebugLog.reportException(e);
    }
    getActivity().overridePendingTransition(R.anim.comm_activity_open_enter, R.anim.comm_activity_open_exit);
  }
}
