/*
 * Activity that hosts a KGFelxoWebFragment and adds a bottom bar opening the feedback form.
 * initViews passes the launch extras to the fragment with fixed flags added, optionally enabling
 * keyboard resizing, then commits the fragment into its container. The back key and the pause,
 * resume and stop callbacks are forwarded to the fragment so the page can react to them.
 */
package com.zaltatro.android.app.userfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.useraccount.app.SoftKeyboardResizer;
import com.zaltatro.common.widget.pressedLayout.KGPressedTransRelativeLayout;

@PageInfoAnnotation(id = 991295849)
public class FeedbackHelpActivity extends KGSwipeBackActivity {


    KGFelxoWebFragment webFragment;

    KGPressedTransRelativeLayout bottomLayout;


    private void initViews(){
        webFragment = new KGFelxoWebFragment();
        webFragment.setInvokeFragmentFirstStartBySelf();
        Bundle bundle = getIntent().getExtras();
        // Without launch extras the fragment is added with no arguments and none of the flags
        // below.
        if (bundle != null){
            bundle.putBoolean("web_activity",true);
            bundle.putBoolean("felxo_fragment_has_menu",false);
            bundle.putBoolean("can_back_web",false);
            bundle.putString("from", "设置");
            webFragment.setArguments(bundle);
            // When the caller asks for the keyboard, the fragment is set to resize mode 0 and
            // SoftKeyboardResizer is attached to the activity.
            if (bundle.getBoolean("extra_need_keyboard")) {
                webFragment.setIsWebAdjustResize(0);
                SoftKeyboardResizer.attach(this.getActivity());
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.ViewIdResources.feedback_help_web_layout, webFragment,null);
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();

        bottomLayout = (KGPressedTransRelativeLayout) findViewById(R.ViewIdResources.feedback_help_bottom_layout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FeedBackFragment as an activity, with swiping off and the entry source
                // marked as help.
                Intent intent = new Intent(FeedbackHelpActivity.this, FeedBackFragment.class);
                intent.putExtra("canSwipe", false);
                intent.putExtra("enter_from","帮助");
                startActivity(intent);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_help_activity);
        initViews();
    }


    /**
     * 返回键交给KGFelxoWebFragment作出判断
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment exists, its result alone decides whether the back key is consumed; the
        // activity's default back handling is not used.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null){
            return webFragment.onKeyDown(keyCode, event);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 向网页透出生命周期
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webFragment != null) {
            webFragment.onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webFragment != null) {
            webFragment.onFragmentResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webFragment != null) {
            webFragment.onFragmentStop();
        }
    }
}
