/*
 * Builds the phone-binding page used during third-party registration and acts as the host for the
 * delegate views inside its layout. onViewCreated finds the set-mobile, skip and one-click
 * delegate views by id and attaches this fragment to each one. The delegates then call back into
 * the host methods here for the verify request, the dialog message and the business id. The page
 * closes itself when a login-success broadcast arrives or a non-null KugouIdHolder event is
 * posted. Registrations made in onCreate are undone in onDestroy.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import account.VerifyResponse;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.useraccount.app.AccountFragmentWithImageCodeDialog;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import rx.Observable;

import app.stats.EasyTraceReporter;

import app.userinfo.KugouIdHolder;

import app.util6.LeakFixer;

/**
 * @Desc 三方绑手机
 */
@PageInfoAnnotation(id = 102133551)
public class KGThirdRegBindMobileFragment extends AccountFragmentWithImageCodeDialog implements IRegHostListener, ICopyrightCmccListener {

    /**
     * Created lazily by getCheckMobileBindDelegate and released in onDestroy, but only if it was
     * ever created.
     */
    private KGThirdRegCheckMobileBindDelegate checkMobileBindDelegate;
    /**
     * Assigned from the inflated layout in onViewCreated. It stays null before that, or when the
     * layout lacks the id, so requestVerify and onVerifySuccess check for null.
     */
    private KGThirdRegSetMobileDelegate setMobileDelegate;
    private KGThirdRegMobileSkipDelegate mobileSkipDelegate;
    private KGThirdRegMobileOneClickDelegate oneClickDelegate;
    /**
     * Kept from onCreate so that onDestroy can unregister the same receiver instance.
     */
    private KGCommLoginActionReceiver loginActionReceiver;

    @Override
    public KGThirdRegCheckMobileBindDelegate getCheckMobileBindDelegate() {
        // Each method first asks SwordProxy using its own numeric key. When the result reports
        // isSupported, that result is returned and the rest of the method body is skipped. The
        // same guard opens most methods in these files.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40407052922383L);
            if (result.isSupported) {
                return (KGThirdRegCheckMobileBindDelegate) result.result;
            }
        }
        // Lazy creation gives every caller the same instance until the fragment is destroyed.
        if (checkMobileBindDelegate == null) {
            checkMobileBindDelegate = new KGThirdRegCheckMobileBindDelegate(this);
        }
        return checkMobileBindDelegate;
    }

	@Override
	public Observable<VerifyResponse> requestVerify(String mobile, String verifyCode) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(mobile, verifyCode, this, 40385578085898L);
			if (result.isSupported) {
				return (Observable<VerifyResponse>) result.result;
			}
		}
		// Before onViewCreated has found the set-mobile view, or when the layout lacks it, the
		// caller gets an Observable that emits a single null instead of a real request.
		if (setMobileDelegate == null) {
			return Observable.just(null);
		}
		return setMobileDelegate.sendCodeObservable(mobile, verifyCode);
	}

	@Override
	public String getDialogMessage() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 40394168020492L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// The dialog message is the fixed string "SmsCheckCode".
		return "SmsCheckCode";
	}

	@Override
	public void onVerifySuccess() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40389873053195L).isSupported) {
			return;
		}
		// The success notice is forwarded only when the set-mobile view exists; otherwise nothing
		// happens.
		if (setMobileDelegate != null) {
			setMobileDelegate.onCodeSent();
		}
	}

	@Override
	public void showCopyrightConfirm(RegBaseFragment.OnCopyrightConfirmCallback callback) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 40402757955086L).isSupported) {
			return;
		}
		super.showCopyrightConfirm(callback);
	}

    @Override
    public void showImageCodeDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40411347890184L).isSupported) {
            return;
        }
        super.showImageCodeDialog();
    }

    @Override
    public boolean isCmccChecked() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40398462987789L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return super.isCmccChecked();
    }

    @Override
    public int getBusinessId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40419937824778L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // This page always reports business id 1 to its callers.
        return 1;
    }

    @Override
    public void hideSoftInput() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40415642857481L).isSupported) {
            return;
        }
        super.hideSoftInput();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 40372693183503L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // A login that succeeds anywhere closes this page. The logout callback does nothing beyond
        // the proxy check.
        loginActionReceiver = KGCommLoginActionReceiver.register(new KGCommLoginActionReceiver.onLoginAction() {
            @Override
            public void onLoginSuccess() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40570261682189L).isSupported) {
                    return;
                }
                finish();
            }

            @Override
            public void onLogout() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy0Arg(this, 40574556649486L);
                }
            }
        });
        // Registering lets onEventMainThread receive KugouIdHolder events. Any Throwable from
        // registering is ignored, so onCreate still completes.
        try {
            EventBus.getDefault().register(KGThirdRegBindMobileFragment.this);
        } catch (Throwable t) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 40381283118601L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // The show event is reported every time the view is created, so a recreated view reports
        // it again.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.BIND_PHONE_PAGE_SHOW));
        return inflater.inflate(R.layout.kg_third_reg_bind_phone_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40368398216206L).isSupported) {
            return;
        }
        // The check delegate is released only if it was lazily created. Then both registrations
        // made in onCreate are undone.
        super.onDestroy();
        if (checkMobileBindDelegate != null) {
            checkMobileBindDelegate.release();
        }
        KGCommLoginActionReceiver.unregister(loginActionReceiver);
        try {
            EventBus.getDefault().unregister(KGThirdRegBindMobileFragment.this);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40364103248909L).isSupported) {
            return;
        }
        super.onDestroyView();
        // The watch is set up after super.onDestroyView, once the view has been torn down.
        LeakFixer.getInstance().watchFragment(this);
    }

    public void onEventMainThread(KugouIdHolder event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 40376988151304L).isSupported) {
            return;
        }
        // Any non-null KugouIdHolder posted on the bus closes the page; a null event is ignored.
        if (event != null) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(@NonNull int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableRxLifeDelegate();
        initDelegates();
        // Each delegate is a view found in the inflated layout and is given this fragment as its
        // host. A missing id leaves that field null, and that delegate is then skipped.
        setMobileDelegate = view.findViewById(R.id.ll_set_mobile_delegate);
        if (setMobileDelegate != null) {
            setMobileDelegate.attachFragment(this);
        }
        mobileSkipDelegate = view.findViewById(R.id.ll_mobile_skip_delegate);
        if (mobileSkipDelegate != null) {
            mobileSkipDelegate.attachFragment(this);
        }

        oneClickDelegate = view.findViewById(R.id.ll_mobile_oneclick_delegate);
        if (oneClickDelegate != null) {
            oneClickDelegate.attachFragment(this);
        }

        initBackButton();

        // The title back button hides the soft keyboard before finishing the page.
        this.getTitleBackButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });
    }
}
