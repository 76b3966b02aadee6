/*
 * Provides a base fragment for account screens that passes dialog, toast, soft-keyboard and finish
 * requests on to a host that must be a CommonBaseAccountActivity, captured in onAttach. onAttach
 * must run before the other helpers: some of them null-check hostActivity, but showSoftInput,
 * showDefaultToast and the toast methods need it already set. Each method first asks SwordProxy
 * about the call. When SwordSwitches.switches1 is set and the result reports isSupported, the
 * method returns early or returns the proxy's result instead. On configuration changes,
 * adjustDialogWidth resizes the views a subclass lists in getDialogViews to the width
 * ControlDialog reports for the D-LOGIN tag, on tablets and fold screens only.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.broadcast.BroadcastUtils;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.useraccount.keyboard.KeyboardUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CommonBaseAccountFragment extends RegBaseFragment {

	/**
	 * Not assigned in this class; when it is null, hideSoftInput skips the custom keyboard steps
	 * and relies on the host alone.
	 */
	protected KeyboardUtil keyboardUtil;
	
	/**
	 * 宿主activity
	 */
	protected CommonBaseAccountActivity hostActivity = null;

	/**
	 * Set when the page hands over to another screen or web flow (second verify, bind, password
	 * reset), as CloudLoginFragment's isHandleOnReStart.
	 */
	protected boolean pendingFlag;
	
	private Context appContext = null;

	/**
	 * 结束
	 */
	@Override
	public void finish() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31280247282698L).isSupported){
			return;
		}
		if(getActivity() != null){
			// Posts to the UI thread so finish can be called from any thread; the activity is
			// looked up again when the runnable runs, not captured here.
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					getActivity().finish();
				}
			});
		}
	}
	
	/**
	 * 获得宿主activity
	 */
	@Override
	public FragmentActivity getHostActivity() {
		if(SwordSwitches.switches1 != null){
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 31177168066058L);
			if (swordProxyResult.isSupported) {
				return (FragmentActivity) swordProxyResult.result;
			}
		}
		// The activity stored by onAttach, so this is null before the fragment is attached.
		return hostActivity;
	}
	
	/**
	 * 获得LayoutInflater
	 */
	@Override
	public LayoutInflater getHostLayoutInflater() {
		if(SwordSwitches.switches1 != null){
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 31194347935246L);
			if (swordProxyResult.isSupported) {
				return (LayoutInflater) swordProxyResult.result;
			}
		}
		// Builds the inflater with no saved state.
		return getLayoutInflater(null);
	}
	
	/**
	 * 隐藏软键盘
	 */
	@Override
	public void hideSoftInput() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31198642902543L).isSupported){
			return;
		}
		// Asks the host to hide its input first, then hides the custom keyboard, its view and the
		// system keyboard through keyboardUtil; each step is skipped if its object is null.
		if(hostActivity != null){
			hostActivity.hideSoftInput();
		}
		if(keyboardUtil != null){
			keyboardUtil.hideKeyboard();
			keyboardUtil.hideKeyboardView();
			keyboardUtil.hideSystemKeyboard();
		}
	}
	
	public boolean isProgressDialogShowing() {
		if(SwordSwitches.switches1 != null){
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 31271657348104L);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		if(hostActivity != null){
			return hostActivity.isProgressDialogShowing();			
		}
		// With no host there is no dialog to show, so this reports false.
		return false;
	}

	/**
	 * 获取应用上下文Context
	 */
	@Override
	public void onAttach(Activity activity) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 31172873098761L).isSupported){
			return;
		}
		super.onAttach(activity);
		// The cast enforces the host type; a failed cast is rethrown with the activity's toString
		// text so the message shows which activity was attached.
		try {
			hostActivity = (CommonBaseAccountActivity) activity;
			appContext = hostActivity.getApplicationContext();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must be CommonBaseAccountActivity");
		}
	}
	
	/**
	 * 屏幕发生横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newConfig, this, 31284542249995L).isSupported){
			return;
		}
		super.onConfigurationChanged(newConfig);
		// A rotation or resize can change the dialog width, so the dependent views are sized
		// again.
		adjustDialogWidth();
	}
	
	/**
	 * 隐藏加载框
	 */
	public void hideLoading() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31258772445709L).isSupported){
			return;
		}
		if(hostActivity != null){
			hostActivity.dismissProgressDialog();
		}
	}

	/**
	 * 关闭加载框
	 */
	@Override
	public void dismissProgressDialog() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31267362380303L).isSupported){
			return;
		}
		// Closes the superclass's dialog and then the host's, so neither is left showing.
		super.dismissProgressDialog();
		if(hostActivity != null){
			hostActivity.dismissProgressDialog();
		}
	}
	
	/**
	 * 发送广播
	 */
	@Override
	public void sendBroadcast(Intent intent) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 31181463033355L).isSupported){
			return;
		}
		// Goes through the static BroadcastUtils helper rather than a Context, so this call does
		// not itself need the fragment to be attached.
		BroadcastUtils.sendBroadcast(intent);
	}

	/**
	 * 注销广播接收器
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(receiver, this, 31190052967949L).isSupported){
			return;
		}
		BroadcastUtils.unregisterReceiver(receiver);
	}
	
	/**
	 * 显示带文字的加载框
	 */
	@Override
	public void showKGProgressDialog(int id) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 31254477478412L).isSupported){
			return;
		}
		if(hostActivity != null){
			// The id is resolved through the host's resources, so an unknown id makes getString
			// throw before any dialog appears.
			hostActivity.showProgressDialog(false, hostActivity.getString(id));
		}
	}

	/**
	 * 显示加载框
	 */
	@Override
	public void showProgressDialog() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31263067413006L).isSupported){
			return;
		}
		if(hostActivity != null){
			hostActivity.showProgressDialog();
		}
	}
	
	/**
	 * 显示软键盘
	 */
	public void showSoftInput() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31202937870344L).isSupported){
			return;
		}
		hostActivity.showSoftInput();
	}
	
	/**
	 * 显示默认Toast
	 * 
	 * @param id
	 *            资源ID
	 */
	public void showDefaultToast(int id) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 31245887543818L).isSupported){
			return;
		}
		hostActivity.showDefaultCustomToast(id);
	}

	/**
	 * 显示不可取消进度框
	 */
	public void showCannotCancelProgress() {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31275952315401L).isSupported){
			return;
		}
		if(hostActivity != null){
			hostActivity.showCannotCacenlProgressDialog();		
		}
	}

	/**
	 * 显示土司
	 * 
	 * @param id
	 *            资源ID
	 */
	@Override
	public void showToast(int id) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 31220117739532L).isSupported){
			return;
		}
		hostActivity.showToast(id);
	}
	
	/**
	 * 显示土司
	 * 
	 * @param text
	 */
	@Override
	public void showToast(CharSequence text) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 31224412706829L).isSupported){
			return;
		}
		hostActivity.showToast(text);
	}
	public void showToastLong(String text) {
		if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 31215822772235L).isSupported){
			return;
		}
		hostActivity.showToastLong(text);
	}

  // 弹窗模式下，控件宽度与弹窗宽度的适配
  private final String dialogTag = "D-LOGIN";

  private void setViewsWidth(List<View> views, int width) {
    if(SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(views, width, this, 31297427151886L).isSupported){
      return;
    }
    // Writes the width into each non-null view's existing LayoutParams and skips views that have
    // none. It then calls requestLayout on every non-null view, but only if at least one params
    // object changed. Changing params alone does not re-measure a view. Example: with two views
    // where only the second has params and width is 600, the second gets width 600 and both get a
    // layout request.
    boolean isLayoutParamsChanged = false;
    ViewGroup.LayoutParams params;
    for (View v : views) {
      if (v == null) {
        continue;
      }
      params = v.getLayoutParams();
      if (params != null) {
        isLayoutParamsChanged = true;
        params.width = width;
      }
    }

    if (isLayoutParamsChanged) {
      for (View v : views) {
        if (v != null) {
          v.requestLayout();
        }
      }
    }
  }

  /**
   * 需要跟随弹窗宽度调整的控件，默认没有
   * 
   * */
  public List<View> getDialogViews() {
    // Subclasses override this to list the views that follow the dialog width; the default null
    // makes adjustDialogWidth change nothing.
    if(SwordSwitches.switches1 != null){
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 31288837217292L);
      if (swordProxyResult.isSupported) {
        return (List) swordProxyResult.result;
      }
    }
    return null;
  }

  // 根据弹窗宽度调整控件宽度
  public void adjustDialogWidth() {
    if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31293132184589L).isSupported){
      return;
    }
    // Only tablets and fold screens are handled; on other devices nothing is scheduled.
    if (ScreenLayoutHelper.isTabletByConfig() || SystemUtils.isFoldScreen()) {
      ThreadUtils2.runOnIoThread(new Runnable() {
        @Override
        public void run() {
          // This runs later in a main-thread post, so the fragment may be detached by then or have
          // no view. Such a run does nothing.
          if (CommonBaseAccountFragment.this.isAdded() && CommonBaseAccountFragment.this.getView()!=null) {
            // ControlDialog reports the width for the D-LOGIN tag, and a value of 0 or less is
            // treated as unset.
            int width = ControlDialog.getDialogWidth(dialogTag);
            // 设置弹窗一些控件的宽度，和弹窗保持一致
            List<View> views = getDialogViews();
            if (views != null && !views.isEmpty()) {
              if (width <= 0) {
                // Example: on a fold screen, with width 0 and the tag not in ControlDialog's
                // blacklist, width becomes MATCH_PARENT (-1), so the views fill their parent. On a
                // tablet with width 0, the run returns without changing anything.
                if (SystemUtils.isFoldScreen() && !ControlDialog.isInBlackList(dialogTag)) {// 折叠屏直接按 MATCH_PARENT 计算
                  width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                  // 宽度未设置，不做处理
                  return;
                }
              }
              // Reached only with a positive width or MATCH_PARENT and a non-empty list of views.
              setViewsWidth(views, width);
            }
          }
        }
      });
    }

  }

}
