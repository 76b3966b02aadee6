/*
 * Wraps a web dialog fragment as a DialogInterface that a dialog regulator can queue, and follows
 * that fragment's lifecycle through an event bus. The constructor fills default display flags into
 * the argument bundle, stamps it with a per-instance id and registers for events; scheduleShow
 * hands the request to the regulator member, and show opens the fragment with those same
 * arguments. The fragment side reports shown, hidden and destroyed states through the static post
 * methods, which broadcast a DialogEvent that each registered jumper filters by the id in the
 * fragment's arguments. dismiss and the destroy handler share the dismissed, regulatorReleased and
 * callDestroyed flags, so the dismiss listener, the regulator stop and the h5 destroy call each
 * run at most once.
 */
package fees.h5dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.dialog.control.DialogAuthorityAnnotation;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.dialog.control.DocileInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.h5dailog.H5DailogCall;
import com.zaltatro.framework.valrenix.h5dailog.KGFelxoWebDailogFragment;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class FlexoWebDialogJumper implements DocileInterface, DialogInterface {

    /**
     * Bus payload: type 1 means shown, 2 means destroyed, 3 means visibility changed; for type 3,
     * hidden holds postHidden's show argument, so true means the dialog is shown.
     */
    public static class DialogEvent {
        final int type;
        final KGFelxoWebDailogFragment fragment;
        final boolean hidden;

        DialogEvent(int type, KGFelxoWebDailogFragment fragment, boolean hidden) {
            this.type = type;
            this.fragment = fragment;
            this.hidden = hidden;
        }
    }

    /**
     * 显示弹窗的Activity
     */
    private final Activity activity;
    /**
     * 弹窗的参数
     */
    private final Bundle arguments;
    /**
     * 弹窗相关信息
     */
    private final DialogInfoBean dialogInfo;
    /**
     * 参数的 唯一id
     */
    private final long uniqueId;
    /**
     * 调度成员
     */
    private final DialogRegulator.DocileMember docileMember = new DialogRegulator.DocileMember(this);
    /**
     * h5弹窗的相关回调
     */
    @Nullable
    private H5DailogCall h5Call;
    /**
     * 弹窗实例
     */
    private KGFelxoWebDailogFragment fragment;
    /**
     * 监听器是否已经注册
     */
    private boolean registered;
    /**
     * 调度成员 是否已经释放
     */
    private boolean regulatorReleased;
    /**
     * h5Call 是否已经销毁过了
     */
    private boolean callDestroyed;
    /**
     * 弹窗的showListener
     */
    @Nullable
    private DialogInterface.OnShowListener showListener;
    /**
     * 弹窗的dismissListener
     */
    @Nullable
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * 弹窗是否已经 存在过且被销毁
     */
    private boolean dismissed;
    /**
     * Shared counter seeded from the clock at class load; each constructor takes the next value,
     * so jumpers created in one process get distinct ids.
     */
    private static long nextUniqueId = System.currentTimeMillis();

    public FlexoWebDialogJumper(Activity activity, Bundle args, DialogInfoBean dialogInfoBean) {
        this.activity = activity;
        // A null bundle is replaced with an empty one so the default flags and the id key can
        // still be written and passed to the fragment.
        if (args == null) {
            args = new Bundle();
        }
        this.arguments = args;
        this.dialogInfo = dialogInfoBean;
        uniqueId = nextUniqueId++;
        applyDefaultArgs(args);
        // The fragment is opened with this same bundle, so postEvent and isOwnFragment can map its
        // events back to this instance by this key.
        args.putLong("KEY_FELXO_DIALOG_JUMPPER_UNIQUE", uniqueId);
        // From here the bus holds this instance until unregisterEvents runs, either from dismiss
        // when no fragment exists or from the type-2 destroy event.
        EventBus.getDefault().register(this);
        registered = true;
    }


    private void applyDefaultArgs(Bundle args) {
        // When the proxy switch is set and the proxy reports support, the proxy handles the call
        // and the body below is skipped; the same guard opens most methods here.
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(args, this, 112373524470803L).isSupported) {
                return;
            }
        }
        // Full-page, transparent, padding-free, no-title-bar layout by default; keys the caller
        // already set keep their values.
        putDefaultBoolean(args, "extra_full_page_transparent", true);
        putDefaultBoolean(args, "extra_full_page_ignore_padding", true);
        putDefaultBoolean(args, "is_hide_titlebar", true);
        putDefaultBoolean(args, "kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        putDefaultBoolean(args, "felxo_fragment_has_playing_bar", false);
        putDefaultBoolean(args, "need_bottom_pad", false);
        putDefaultBoolean(args, "extra_full_page", true);
    }

    /**
     * Writes defValue only when the key is absent, and ignores a null bundle; for example a
     * caller-supplied is_hide_titlebar=false stays false instead of becoming true.
     */
    private void putDefaultBoolean(Bundle args, String key, boolean defValue) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(args, key, defValue, this, 112377819438100L).isSupported) {
                return;
            }
        }
        if (args == null) {
            return;
        }
        if (args.containsKey(key)) {
            return;
        }
        args.putBoolean(key, defValue);
    }

    @Override
    public void show() {
        // Each early exit calls dismiss rather than leaving the request pending, so the dismiss
        // listener still fires and the regulator member is stopped.
        if (activity == null || activity.isFinishing()) {
            dismiss();
            return;
        }
        // web_url is required; a missing or empty value ends the request at once.
        if (this.arguments == null || TextUtils.isEmpty(this.arguments.getString("web_url"))) {
            dismiss();
            return;
        }

        try {
            // The fragment reference is not returned here; it arrives later through the type-1
            // event, and until then isShowing stays false.
            TopFragmentProvider.openFragmentAnim(KGFelxoWebDailogFragment.class, arguments, false);
        } catch (Throwable e) {
            DebugLog.logException("KGFelxoWebDailogFragmentJumpper", e);
            dismiss();
            return;
        }
    }


    public final void showDefault() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 112420769111574L).isSupported) {
                return;
            }
        }
        // Default block timeout of 300 ms, with the authority taken from the class annotation.
        showDelayed(300);
    }

    public final void showDelayed(@IntRange(from = 0) long showDelay) {
    	if (SwordSwitches.switches2 != null) {
    		if (SwordProxy.proxy1Arg(showDelay, this, 112425064078871L).isSupported) {
    			return;
    		}
    	}
    	
    	// While the young-mode lock is on and login is required, the method returns without
    	// scheduling and without dismissing.
    	if (YoungModeManager.isYoungModeLockedState() && YoungModeManager.isLoginRequired()) {
    		return;
    	}
    	  
    	// Authority is 100 unless the runtime class carries DialogAuthorityAnnotation; getClass()
    	// means a subclass's annotation is the one read.
    	float authority = 100f;
    	DialogAuthorityAnnotation ann = getClass().getAnnotation(DialogAuthorityAnnotation.class);
    	if (ann != null) {
    		authority = ann.authority();
    	}
    	   
    	scheduleShow(showDelay, authority);
	}
    
    public final void scheduleShow(@IntRange(from = 0) long showDelay, @FloatRange(from = -1) float authority) {
    	if (SwordSwitches.switches2 != null) {
    		if (SwordProxy.proxy2Arg(showDelay, authority,this, 112429359046672L).isSupported) {
    			return;
    		}
    	}
    	// Repeated here because scheduleShow is public and can be called without going through
    	// showDelayed.
    	if (YoungModeManager.isYoungModeLockedState() && YoungModeManager.isLoginRequired()) {
			return;
		}
    	
    	// Queue type and enabled state are set before requestDisplay so the member has them when
    	// the request is made; enabled comes from isOverlayEnabled, which is false unless the
    	// proxy supplies a value.
    	docileMember.setQueueType(1);
		docileMember.setEnabled(isOverlayEnabled());
		docileMember.requestDisplay(authority);

		// The delay is applied as the member's block timeout after the display request has been
		// made.
		docileMember.setBlockTimeout(showDelay);

	}

    /**
     * 弹窗显示，弹窗创建成功回调 收到 调用
     */
    public static void postShown(KGFelxoWebDailogFragment dailog) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(dailog, null, 112382114405397L).isSupported) {
                return;
            }
        }
        // Type 1: the fragment reports it has been created and shown.
        postEvent(1, dailog, false);
    }

    /**
     * 弹窗交互导致弹窗隐藏/显示时 的回调
     */
    public static void postHidden(KGFelxoWebDailogFragment dailog, boolean show) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(dailog, show, null, 112390704339991L).isSupported) {
                return;
            }
        }
        // Type 3: the show flag travels in the event's hidden field.
        postEvent(3, dailog, show);
    }

    /**
     * 弹窗被销毁的回调
     */
    public static void postDismiss(KGFelxoWebDailogFragment dailog) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(dailog, null, 112386409372694L).isSupported) {
                return;
            }
        }
        // Type 2: the fragment has been destroyed.
        postEvent(2, dailog, false);
    }

    private static void postEvent(int type, KGFelxoWebDailogFragment dailog, boolean hidden) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(type, dailog, hidden, null, 112394999307792L).isSupported) {
                return;
            }
        }
        // Null fragments, fragments without arguments and fragments lacking the jumper id key are
        // dropped; every registered jumper receives the rest and picks its own by id.
        if (dailog == null) {
            return;
        }
        Bundle args = dailog.getArguments();
        if (args == null) {
            return;
        }
        if (!args.containsKey("KEY_FELXO_DIALOG_JUMPPER_UNIQUE")) {
            return;
        }
        EventBus.getDefault().post(new DialogEvent(type, dailog, hidden));
    }

    /**
     * EventBus delivers this method on the main thread because of its onEventMainThread name.
     */
    public void onEventMainThread(DialogEvent e) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(e, this, 112399294275089L).isSupported) {
                return;
            }
        }
        if (e == null) {
            return;
        }

        // Events from other jumpers' fragments are ignored, since all registered jumpers receive
        // every DialogEvent.
        if (!isOwnFragment(e.fragment)) {
            return;
        }

        switch (e.type) {
            case 1:
                // Recording the fragment makes isShowing true and makes dismiss finish the
                // fragment instead of unregistering right away.
                fragment = e.fragment;
                if (showListener != null) {
                    showListener.onShow(this);
                }
                break;
            case 2:
                onFragmentDestroyed();
                break;
            case 3:
                if (h5Call != null) {
                    h5Call.setDialogShown(e.hidden);
                }
                // A false flag means interaction has hidden the dialog, so the jumper dismisses
                // itself.
                if (!e.hidden) {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Final cleanup once the fragment is gone, whether dismiss finished it or it closed on its
     * own; the dismissed check skips a second dismiss-listener call when dismiss already ran,
     * while the interval time is stamped again either way.
     */
    private void onFragmentDestroyed() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 112485193622037L).isSupported) {
                return;
            }
        }
        fragment = null;
        unregisterEvents();

        if (dialogInfo != null) {
            dialogInfo.setIntervalTime(System.currentTimeMillis());
        }

        releaseRegulator();

        if (!dismissed && dismissListener != null) {
            dismissListener.onDismiss(this);
        }
        dismissed = true;

        // callDestroyed ensures destory runs at most once even if several destroy events arrive.
        if (!callDestroyed && h5Call != null) {
            callDestroyed = true;
            h5Call.destory();
        }
    }

    private boolean isOwnFragment(KGFelxoWebDailogFragment fragment) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy1Arg(fragment, this, 112480898654740L);
            if (proxyRet.isSupported) {
                return (boolean) proxyRet.result;
            }
        }
        if (fragment == null) {
            return false;
        }
        Bundle args = fragment.getArguments();
        // getLong yields 0 when the key is absent, so a bundle without the id only matches an id
        // of 0.
        return args != null && args.getLong("KEY_FELXO_DIALOG_JUMPPER_UNIQUE") == uniqueId;
    }

    private void unregisterEvents() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 112493783556631L).isSupported) {
                return;
            }
        }
        // registered keeps unregister from running twice, since both dismiss and
        // onFragmentDestroyed can reach here.
        if (!registered) {
            return;
        }
        registered = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void cancel() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 112459423817751L).isSupported) {
                return;
            }
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 112463718785552L).isSupported) {
                return;
            }
        }
        // dismissed makes repeat calls, including those from cancel and from type-3 events, do
        // nothing.
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialogInfo != null) {
            dialogInfo.setIntervalTime(System.currentTimeMillis());
        }
        releaseRegulator();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }

        if (h5Call != null) {
            h5Call.finish();
        }
        // With a live fragment, the bus registration is kept so the later type-2 event can still
        // reach onFragmentDestroyed and destroy the h5 callback; with none, registration is
        // dropped now.
        if (fragment != null) {
            fragment.finish();
            fragment = null;
        } else {
            unregisterEvents();
        }
    }

    private void releaseRegulator() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 112489488589334L).isSupported) {
                return;
            }
        }
        // stop runs at most once, however many of dismiss and onFragmentDestroyed call this.
        if (regulatorReleased) {
            return;
        }
        regulatorReleased = true;
        docileMember.stop();
    }

    @Override
    public Context getDialogContext() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 112468013752849L);
            if (proxyRet.isSupported) {
                return (Context) proxyRet.result;
            }
        }
        return activity;
    }

    /**
     * scheduleShow reads this to enable the regulator member; it returns false unless the proxy
     * supplies a value.
     */
    public boolean isOverlayEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 112437948981266L);
            if (proxyRet.isSupported) {
                return (boolean) proxyRet.result;
            }
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 112446538915860L);
            if (proxyRet.isSupported) {
                return (boolean) proxyRet.result;
            }
        }
        // True only between the type-1 event and dismiss or destroy, which both clear fragment.
        return fragment != null;
    }

    @Override
    public DialogRegulator.DocileMember getDocileMember() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 112450833883157L);
            if (proxyRet.isSupported) {
                return (DialogRegulator.DocileMember) proxyRet.result;
            }
        }
        return docileMember;
    }

    @Override
    public DialogInfoBean getDialogInfoBean() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 112455128850454L);
            if (proxyRet.isSupported) {
                return (DialogInfoBean) proxyRet.result;
            }
        }
        return dialogInfo;
    }

    @Override
    public void onBlocked() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 112472308720146L).isSupported) {
                return;
            }
        }
        //do nothing
    }

    /**
     * Optional callback; the type-3 handler, dismiss and onFragmentDestroyed each check it for
     * null before use.
     */
    public void setH5Call(@Nullable H5DailogCall h5Call) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(h5Call, this, 112412179176980L).isSupported) {
                return;
            }
        }
        this.h5Call = h5Call;
    }
}
