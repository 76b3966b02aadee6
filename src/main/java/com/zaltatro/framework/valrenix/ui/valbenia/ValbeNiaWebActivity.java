/*
 * Hosts one web fragment and mirrors the activity's lifecycle into StateFlags. onCreate sets the
 * layout and calls initInnerFragment, which reuses the fragment found under a fixed tag or creates
 * one with arguments taken from the launch intent, then hands it the intent and shows its loading
 * dialog. onDestroy clears the flags and dismisses any registered ActivityDialog whose flag came
 * in the intent. Most overrides return early, skipping both super and their own body, when
 * SwordSwitches.switches2 is non-null and SwordProxy reports the call as supported; onKeyDown and
 * onResume have no such check.
 */
package com.zaltatro.framework.valrenix.ui.valbenia;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog.control.ActivityDialog;
import com.zaltatro.common.dialog.control.ActivityDialogRegistry;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.belrivik.StateFlags;

import app.download4.DebugLogger;

@PageInfoAnnotation(id = 711536491)
public class ValbeNiaWebActivity extends DelegateActivity {
    /**
     * Set by initInnerFragment either to the fragment restored under
     * FEE_INTERCEPT_WEB_FRAGMENT_TAG or to a newly created one.
     */
    private ValbeNiaWebFragment webFragment;

    /**
     * 初始化嵌套的Web Fragment
     */
    private void initInnerFragment() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112515258393620L).isSupported) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // After the activity is recreated, the fragment manager already holds the fragment under
        // this tag, so it is reused instead of adding a second copy with the same tag.
        webFragment = (ValbeNiaWebFragment) fragmentManager.findFragmentByTag("FEE_INTERCEPT_WEB_FRAGMENT_TAG");

        if (webFragment == null) {
            /* 非Activity重建时，要自己新建Fragment */
            webFragment = new ValbeNiaWebFragment();
            /* 设置外部传递的参数 */
            Bundle bundle = new Bundle();
            bundle.putBoolean("felxo_fragment_has_playing_bar", false);
            // Missing extras fall back to -1 for the price type and to 0 for the dialog flag.
            bundle.putInt("policy_price_type", getIntent().getIntExtra("policy_price_type", -1));
            bundle.putLong("activity_dialog_flag", getIntent().getLongExtra("activity_dialog_flag", 0L));
            webFragment.setArguments(bundle);
            /* 将fragment添加到activity中 */
            fragmentTransaction.add(R.ViewIdResources.fragment_container, webFragment, "FEE_INTERCEPT_WEB_FRAGMENT_TAG");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ValbeNiaWebPage", "initInnerFragment create");
            }
        }
        // These calls run for a reused fragment as well as a new one, so a restored fragment also
        // gets the current launch intent and a loading dialog; commit runs even when nothing was
        // added.
        webFragment.setFragmentFirstStartInvoked();
        webFragment.setLaunchIntent(getIntent());
        webFragment.showLoadingDialog(this);
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112523848328214L).isSupported) {
            return;
        }
        super.finish();
        if (DebugLog.anyLogEnabled) {
            String logTag = "ValbeNiaWebPage";
            // The RuntimeException is never thrown; it only captures the call stack of whatever
            // finished the activity, and only while logging is enabled.
            DebugLog.logErrorPair(logTag, "finish e:" + Log.getStackTraceString(new RuntimeException()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newConfig, this, 112510963426323L).isSupported) {
            return;
        }

        super.onConfigurationChanged(newConfig);
        SystemUtils.doNothing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 112502373491729L).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.log("ValbeNiaWebActivityLog", "ValbeNiaWebActivity onCreate");
        }
        setContentView(R.layout.kg_wrap_vip_info_layout);
        initInnerFragment();
        // Set only after the fragment transaction is committed; onDestroy sets it back to false.
        StateFlags.setPageCreated(true);
        SystemUtils.doNothing();

        if (DebugLog.anyLogEnabled) {
            String logTag = "ValbeNiaWebPage";
            DebugLog.logInfoWithStack(logTag, "onCreate");
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112528143295511L).isSupported) {
            return;
        }

        super.onDestroy();

        if (DebugLog.anyLogEnabled) {
            String logTag = "ValbeNiaWebPage";
            DebugLog.logInfoWithStack(logTag, "onDestroy");
        }
        StateFlags.setPageCreated(false);
        // Both flags are cleared when the page is destroyed, whatever values they held before.
        StateFlags.setActionPending(false);

        long dialogFlag = getIntent().getLongExtra("activity_dialog_flag", 0L);
        // A flag of 0, which is the default when the extra is absent, or any negative value skips
        // the lookup; a positive flag whose dialog is no longer registered does nothing.
        if (dialogFlag > 0) {
            ActivityDialog dialog = ActivityDialogRegistry.getInstance().get(dialogFlag);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the key code from the event rather than the keyCode parameter; the back key is
        // consumed and always finishes the activity without reaching super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112519553360917L).isSupported) {
            return;
        }

        super.onPause();
        if (DebugLog.anyLogEnabled) {
            String logTag = "ValbeNiaWebPage";
            DebugLog.logInfoWithStack(logTag, "onPause");
        }
        // Cleared here and set again in onResume, so the flag is true only between onResume and
        // onPause.
        StateFlags.setPageResumed(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugLog.anyLogEnabled) {
            String logTag = "ValbeNiaWebPage";
            DebugLog.logInfoWithStack(logTag, "onResume");
        }
        StateFlags.setPageResumed(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(outState, this, 112506668459026L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            String logTag = "ValbeNiaWebPage";
            DebugLog.logInfoWithStack(logTag, "onSaveInstanceState");
        }
        super.onSaveInstanceState(outState);
        // Runs after super has written the saved state, so it works on the bundle as the framework
        // filled it.
        FeeFrontInterceptDialogUtils.cleanSavedFragments(outState);
    }
}
