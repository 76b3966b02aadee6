/*
 * Hosts the VIP web page as a VIPInfoDependFragment inside an activity, and forwards the launch
 * intent, new intents, activity results and back presses to it. onCreate applies the swipe
 * animation, sets the layout, reads the return-result flag and then adds or reuses the fragment by
 * its tag, so setContentView must run before setupFragment places the fragment into the container.
 * The dependFragment field is filled during onCreate and used by every later callback. Most
 * methods first call SwordProxy and either return early or return the proxy's result when
 * switches2 is set and the call reports isSupported.
 */
package com.zaltatro.android.useraccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.KGBaseWebActivity;
import com.zaltatro.android.useraccount.vippage.VipMsgTypeConst;
import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download4.DebugLogger;

/**
 * Activity that hosts a VIPInfoDependFragment in R.ViewIdResources.fragment_container and passes it the launch
 * intent's extras, back presses and activity results.
 */
public class VIPInfoFragment extends KGBaseWebActivity implements VipMsgTypeConst {

    // 充值后返回结果的flag
    private boolean needReturnResult = false;
    // The VIP page opens with its own swipe-in animation.
    private boolean needTransitionAnim = true;
    /**
     * Intent extra key for an int user id. onCreate reads it with a default of 0 and passes it to
     * NavigationUtils.showUserIdDifferentDialog.
     */
    public static final String RECOMMEND_USER_ID = "recommend_user_id";

    /**
     * Assigned in setupFragment, either to the instance the FragmentManager restored under the tag
     * or to a new one.
     */
    private VIPInfoDependFragment dependFragment;

    /**
     * 读取是否需要返回Result
     */
    private void readNeedReturnResult() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109225313395734L).isSupported) {
            return;
        }
        // Stays false when the intent carries no need_return_result extra.
        needReturnResult = getIntent().getBooleanExtra("need_return_result", false);
    }

    /**
     * 设置Fragment
     */
    private void setupFragment() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109229608363031L).isSupported) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Looking up by tag first lets a recreated activity reuse the fragment the FragmentManager
        // restored, instead of adding a second copy to the container.
        dependFragment = (VIPInfoDependFragment) fm.findFragmentByTag("VIP_INFO_DEPEND_FRAGMENT_TAG");
        if (dependFragment == null) {
            dependFragment = new VIPInfoDependFragment();
            Bundle bundle = new Bundle();
            // Only a newly created fragment gets this bundle. A restored fragment keeps the
            // arguments it was saved with.
            bundle.putBoolean("felxo_fragment_has_playing_bar", false);
            dependFragment.setArguments(bundle);
            ft.add(R.ViewIdResources.fragment_container, dependFragment, "VIP_INFO_DEPEND_FRAGMENT_TAG");
        }
        dependFragment.setInvokeFragmentFirstStartBySelf();

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Merges the launch extras into the existing arguments, so an extra with the same key
            // wins: a felxo_fragment_has_playing_bar extra of true would replace the false set
            // above.
            dependFragment.getArguments().putAll(getIntent().getExtras());
        }
        dependFragment.setLaunchIntent(getIntent());
        // Commits even for a restored fragment; in that case nothing was added and the transaction
        // is empty.
        ft.commit();
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109238198298129L).isSupported) {
            return;
        }
        super.finish();
    }

    @Override
    public View getContentRootView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 109242493265426L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Returns the fl_root view from the layout set in onCreate.
        return findViewById(R.ViewIdResources.fl_root);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(savedInstanceState, this, 109216723461140L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VIPInfoFragment", "VIPInfoFragment.onCreate!");
        }
        super.onCreate(savedInstanceState);

        // 设置activity切换动画
        if (needTransitionAnim) {
            overridePendingTransition(com.zaltatro.common.R.anim.comm_vip_activity_open_swipe,
                    com.zaltatro.common.R.anim.comm_vip_activity_exit_swipe);
        }

        if (DebugLog.anyLogEnabled) {
            DebugLogger.logTiming("xtc_count_time", "VIPInfoFragment_onCreate_start");
        }

        setContentView(R.layout.kg_wrap_vip_info_layout);

        // Read before setupFragment. The fragment also receives the same extra through its merged
        // arguments.
        readNeedReturnResult();

        setupFragment();

        if (DebugLog.anyLogEnabled) {
            DebugLogger.logTiming("xtc_count_time", "VIPInfoFragment_onCreate_end");
        }

        // Passes 0 when the intent has no recommend_user_id extra.
        NavigationUtils.showUserIdDifferentDialog(this, getIntent().getIntExtra(RECOMMEND_USER_ID, 0));
    }//end onCreate

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 109221018428437L).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        if (dependFragment != null) {
            // A new intent to the running activity does not rebuild the fragment. It only marks a
            // pending recharge on the existing one.
            dependFragment.setPendingRecharge(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(outState, this, 109212428493843L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VIPInfoFragment", "onSaveInstanceState");
        }
        super.onSaveInstanceState(outState);
        // Runs after super, so it cleans the outState that the superclass has just written.
        FeeFrontInterceptDialogUtils.cleanSavedFragments(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment receives the result before the superclass does. This method makes no proxy
        // check.
        if (dependFragment != null) {
            dependFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109233903330832L).isSupported) {
            return;
        }
        // If the fragment consumes the back press, the activity stays open. Otherwise the default
        // handling runs.
        if (!dependFragment.consumeBackPressed()) {
            super.onBackPressed();
        }
    }
}
