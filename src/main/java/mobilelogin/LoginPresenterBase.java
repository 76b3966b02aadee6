package mobilelogin;

import android.app.Activity;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager;

/**
 * What the one-click login presenters share: the page, its activity (taken when the presenter is
 * built), the login scene, the carrier type and whether the login registers a new account.
 */
public class LoginPresenterBase {

    protected AbsFrameworkFragment fragment;
    protected Activity activity;
    protected String scene;
    protected int operatorsType;
    protected boolean isRegister;

    public LoginPresenterBase(AbsFrameworkFragment fragment, String scene, int operatorsType) {
        this.fragment = fragment;
        this.activity = fragment != null ? fragment.getActivity() : null;
        this.scene = scene;
        this.operatorsType = operatorsType;
    }

    public void setRegister(boolean register) {
        this.isRegister = register;
    }

    /** The carrier's name for the trace reports. */
    public String getOperatorName() {
        return MobileQuickClickManager.getOperatorName(operatorsType);
    }

    public void showLoading() {
        if (fragment != null) {
            fragment.showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (fragment != null) {
            fragment.dismissProgressDialog();
        }
    }
}
