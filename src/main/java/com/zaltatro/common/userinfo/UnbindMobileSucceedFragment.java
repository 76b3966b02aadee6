package com.zaltatro.common.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;

/**
 * The only content of UnbindMobileSucceedActivity, opened once the phone number was unbound (the
 * caller has already saved the new state and posted its event). It tells the user the number is
 * unbound and closes when the confirm button or the title bar back button is tapped.
 */
public class UnbindMobileSucceedFragment extends CommonBaseAccountFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same page shape as the bind-success page: title bar, message line and confirm button.
        return inflater.inflate(com.zaltatro.common.R.layout.kg_reg_mobile_bind_succeed_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        Button confirmButton = (Button) findViewById(com.zaltatro.common.R.id.btn_back);
        confirmButton.setOnClickListener(clickListener);
        confirmButton.setText("完成");
        findViewById(com.zaltatro.common.R.id.kg_login_title_bar_btn_back).setOnClickListener(clickListener);
        ((TextView) findViewById(com.zaltatro.common.R.id.tv_mobile)).setText("手机号已解绑");
        ((TextView) findViewById(com.zaltatro.common.R.id.common_title_bar_text)).setText(com.zaltatro.common.R.string.kg_userinfo_bind_mobile_unbind_title_unbind);
    }
}
