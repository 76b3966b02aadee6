/*
 * Makes a bare FrameLayout with a generated id the activity's whole content and puts the container
 * fragment into it under FRAGMENT_TAG. Back presses find the fragment again by that tag, so a
 * missing or differently tagged fragment leaves the back key to the activity. Activity results
 * skip the fragment and go to LibWebContain, which passes them to the registered containers.
 */
package com.lordaren.lib_webcontain_core.contain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordaren.lib_webcontain_base.bean.WebContainParams;
import com.lordaren.lib_webcontain_base.util.WLog;
import com.lordaren.lib_webcontain_core.LibWebContain;

/**
 * The full-screen web container (LibWebContain.startFullWeb): hosts one WebContainFragment built
 * from the "WebContainParams" extra, gives it the back press first, and hands activity results to
 * the containers. Without params it closes at once.
 */
public class WebContainActivity extends FragmentActivity {
    private static final String TAG = "WebContainActivity";
    private static final String FRAGMENT_TAG = "web_contain_fragment";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The transaction below replaces into this id, so the layout needs a real one before
        // setContentView.
        content.setId(View.generateViewId());
        setContentView(content);
        WebContainParams params = getIntent().getParcelableExtra("WebContainParams");
        if (params == null) {
            WLog.e(TAG, "onCreate: no WebContainParams, finish");
            finish();
            return;
        }
        WebContainFragment fragment = WebContainFragment.newInstance();
        Bundle arguments = new Bundle();
        // The fragment reads its params back from its arguments under the same key the intent
        // used.
        arguments.putParcelable("WebContainParams", params);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(content.getId(), fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The fragment reports true when the page kept the press; otherwise the default closes the
        // activity.
        if (fragment instanceof WebContainFragment && ((WebContainFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LibWebContain.INSTANCE.dispatchWebContainActivityResult(this, requestCode, resultCode, data);
    }
}
