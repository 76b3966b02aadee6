/*
 * Base presenter for the third-party login, registration and binding screens; it holds the
 * SimpleThirdEntity that subclasses read. restoreThirdEntity reloads that entity from a
 * saved-state Bundle under the key EXTRA_KEY_SIMPLETHIRDENTITY, and a null Bundle leaves the field
 * unchanged.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.os.Bundle;

import com.zaltatro.common.base.mvp.BaseMvpPresenter;
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 第三方登录-注册-绑定相关mvp模式父类
 */
public class ThirdRegBasePresenter<V extends KGThirdRegBaseDelegate<?>> extends BaseMvpPresenter<V> {

    protected WelviTiaAccountPresenter.SimpleThirdEntity thirdEntity;
    public ThirdRegBasePresenter(V view) {
        super(view);
    }

    public void restoreThirdEntity(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 40230959260686L).isSupported) {
            return;
        }
        if (savedInstanceState != null){
            thirdEntity = (WelviTiaAccountPresenter.SimpleThirdEntity) savedInstanceState.getParcelable("EXTRA_KEY_SIMPLETHIRDENTITY");
        }
    }
}
