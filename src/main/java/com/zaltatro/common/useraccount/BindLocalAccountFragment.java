package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.utils.ToastUtil;

/**
 * Page of BindLocalAccountActivity: binds a local account after a third-party login (mode 0), a
 * phone login (mode 1) or a quick login (mode 2). Its presenters report back through
 * showError, onBindResult and onBindMobileSuccess.
 */
public class BindLocalAccountFragment extends CommonBaseAccountFragment {

    public static final String KEY_MODE = "key_mode";

    /** args: the bundle the activity got for that mode (may be null); the mode is added to it. */
    public static BindLocalAccountFragment newInstance(byte mode, Bundle args) {
        BindLocalAccountFragment fragment = new BindLocalAccountFragment();
        Bundle arguments = args != null ? new Bundle(args) : new Bundle();
        arguments.putByte(KEY_MODE, mode);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The bind form is not in the tree; the page still needs a view (RegBaseFragment makes its handlers in onViewCreated). */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        return new android.widget.FrameLayout(inflater.getContext());
    }

    public byte getMode() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getByte(KEY_MODE, (byte) -1) : (byte) -1;
    }

    /** The activity has already handled back; nothing is pending on this page. */
    public void onHostBackPressed() {
    }

    /** The phone was bound: the page ends with a success result. */
    public void onBindMobileSuccess() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        finish();
    }

    public void showError(int sslErrorCode, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(getContext(), message);
        }
    }

    /** A failed bind shows its message; a successful one ends the page. */
    public void onBindResult(boolean isError, boolean readFromLocal, int what, String msg) {
        if (isError) {
            showError(what, msg);
        } else {
            finish();
        }
    }
}
