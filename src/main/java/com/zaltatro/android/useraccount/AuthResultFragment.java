/*
 * Shows the identity-authentication result page. onCreateView inflates its layout, then
 * onActivityCreated looks up two layout views and two buttons and sets the title bar to a fixed
 * title with the right button hidden. hasPlayingBar reports that this page has no playing bar.
 */
package com.zaltatro.android.useraccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 314065515)
public class AuthResultFragment extends DelegateFragment {
    private Button firstButton;
    private Button secondButton;
    private View firstLayout;
    private View secondLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super and after onCreateView, so findViewById can find the inflated views.
        initViews();
        initTitleBar();
    }


    private void initViews() {
        firstLayout = findViewById(R.ViewIdResources.layout1);
        secondLayout = findViewById(R.ViewIdResources.layout2);
        firstButton = (Button)findViewById(R.ViewIdResources.btn1);
        secondButton = (Button)findViewById(R.ViewIdResources.btn2);
    }

    private void initTitleBar() {
        // When the proxy claims the call, the empty branch skips all title setup.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 106184476505106L).isSupported) {
        } else {
            // The title delegate is enabled and the delegates are initialized before
            // getTitleDelegate is used.
            this.enableTitleDelegate();

            this.initDelegates();

            this.getTitleDelegate().setTitle("身份认证");

            this.getTitleDelegate().setRightButtonVisible(false);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 106180181537809L);
            if (result.isSupported) {
                return (View)result.result;
            }
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.kg_fragment_auth_result_layout, container, false);
    }

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 106193066439700L);
            if (result.isSupported) {
                return (boolean)result.result;
            }
        }

        return false;
    }

}
