package com.zaltatro.common.userinfo;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.common.userinfo.thirdreg.KGThirdRegBindMobileFragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 设置/绑定手机号
 * The bind-phone page of SetOrBindPhoneActivity: the same code, one-click and skip delegates as
 * the third-party bind page. The activity writes its page values (is_from, the one-click number
 * and operator type) into its own intent, so when no arguments were given the page takes the
 * activity's extras as its arguments before the delegates read them.
 */
public class UserInfoSetBindMobileFragment extends KGThirdRegBindMobileFragment {

    /**
     * Posted sticky by UserInfoSetPassWordFragment while it is open from "from_create_priribex"
     * (and removed before it opens a bind page itself): a bind page that receives it closes.
     */
    public static class FinishEvent {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (getArguments() == null && activity != null && activity.getIntent() != null) {
            setArguments(activity.getIntent().getExtras());
        }
        super.onCreate(savedInstanceState);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        if (event != null) {
            finish();
        }
    }
}
