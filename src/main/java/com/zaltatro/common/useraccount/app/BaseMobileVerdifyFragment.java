package com.zaltatro.common.useraccount.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.lang.ref.WeakReference;

/**
 * Base of the mobile-number verification pages. Its view is the page's layout
 * (kg_reg_by_mobile_verdify_fragment); a subclass sets up its own views in initSubclassViews once
 * the page's views exist. Message 4 on eventHandler carries the UserData
 * of a finished registration: it becomes the login user, and the page then ends the registration
 * (state message 0: toast, finish, register-success broadcast).
 */
public abstract class BaseMobileVerdifyFragment extends RegBaseFragment {

    public static final int MSG_REGISTERED_USER = 4;

    protected final Handler eventHandler = new EventHandler(this);

    public abstract void initSubclassViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_reg_by_mobile_verdify_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSubclassViews();
    }

    private static final class EventHandler extends SafeHandler {
        private final WeakReference<BaseMobileVerdifyFragment> fragmentRef;

        EventHandler(BaseMobileVerdifyFragment fragment) {
            this.fragmentRef = new WeakReference<BaseMobileVerdifyFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseMobileVerdifyFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == MSG_REGISTERED_USER && msg.obj instanceof UserData) {
                UserData userData = (UserData) msg.obj;
                fragment.setLoginUser(userData, userData.getToken());
                if (fragment.stateHandler != null) {
                    fragment.stateHandler.sendEmptyMessage(0);
                }
            }
        }
    }
}
