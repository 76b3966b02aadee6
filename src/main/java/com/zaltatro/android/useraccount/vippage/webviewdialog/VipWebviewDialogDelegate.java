/*
 * Shows a VipWebviewDialogFragment inside a full-size FrameLayout that it adds to a caller's view,
 * and passes the fragment's results on to the caller's callback. attachContainer must add the
 * frame before showDialog will do anything. showDialog replaces any fragment under this delegate's
 * tag and passes configJson to the fragment as a jump entity. removeFragment takes the fragment
 * away and resets the showing flag. release also drops the activity, after which showing and
 * removing do nothing. Key and back handling go to the fragment while one is held.
 */
package com.zaltatro.android.useraccount.vippage.webviewdialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipWebviewDialogDelegate {
    private FragmentActivity activity;
    private VipWebviewDialogDelegateCallback callback;
    private boolean containerAdded;
    /**
     * The view id and fragment tag both come from this instance's hashCode; a hashCode of 42 gives
     * view id 42 and tag VIP_INFO_DEPEND_FRAGMENT_TAG42.
     */
    private final int containerId = hashCode();
    private VipWebviewDialogFragment fragment;
    private boolean dialogShowing;
    private final String fragmentTag = ("VIP_INFO_DEPEND_FRAGMENT_TAG" + hashCode());
    /**
     * Handed to each new fragment so its results go through notifyCallback to the caller.
     */
    private VipWebviewDialogDelegateCallback fragmentCallback = new VipWebviewDialogDelegateCallback() {
        public void onResult(int myPlaylistFrom) {
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(Integer.valueOf(myPlaylistFrom), this, 108005542665746L).isSupported) {
                VipWebviewDialogDelegate.this.notifyCallback(myPlaylistFrom);
            }
        }
    };

    public interface VipWebviewDialogDelegateCallback {
        void onResult(int l);
    }

    private void notifyCallback(int myPlaylistFrom) {
        // With no caller callback set, the result is dropped.
        if ((SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(Integer.valueOf(myPlaylistFrom), this, 107962592992272L).isSupported) && this.callback != null) {
            this.callback.onResult(myPlaylistFrom);
        }
    }

    public VipWebviewDialogDelegate(VipWebviewDialogDelegateCallback callback2, FragmentActivity activity2) {
        this.callback = callback2;
        this.activity = activity2;
    }

    /**
     * The answer comes from the fragment's consumeBackPressed, not from dialogShowing; with no
     * fragment it is false.
     */
    public boolean isDialogShowing() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 107984067828757L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.fragment != null) {
            return this.fragment.consumeBackPressed();
        }
        return false;
    }

    public void release() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 107966887959569L).isSupported) {
            removeFragment();
            // With activity null, later showDialog and removeFragment calls return without acting.
            this.activity = null;
        }
    }

    public void attachContainer(View container) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(container, this, 107975477894163L).isSupported) {
            // A container that is not a ViewGroup is ignored, so containerAdded stays false and
            // showDialog will refuse.
            if ((container instanceof ViewGroup)) {
                ViewGroup parent = (ViewGroup) container;
                // The id lookup stops repeated calls from stacking a second frame in the same
                // parent.
                if (((FrameLayout) parent.findViewById(this.containerId)) == null) {
                    FrameLayout fl = new FrameLayout(parent.getContext());
                    fl.setId(this.containerId);
                    // -1 is MATCH_PARENT for both width and height, so the frame covers the
                    // parent.
                    parent.addView(fl, -1, -1);
                    this.containerAdded = true;
                }
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no fragment, false lets the caller handle the key itself.
        if (this.fragment != null) {
            return this.fragment.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void removeFragment() {
        if ((SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 107971182926866L).isSupported) && this.activity != null) {
            try {
                FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Finding the fragment by tag removes the one the FragmentManager actually holds,
                // even if the field no longer matches it.
                this.fragment = (VipWebviewDialogFragment) fragmentManager.findFragmentByTag(this.fragmentTag);
                if (this.fragment != null) {
                    transaction.remove(this.fragment);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            // Cleared even when the transaction threw, so showDialog can run again.
            this.fragment = null;
            this.dialogShowing = false;
        }
    }

    public void showDialog(String configJson) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(configJson, this, 107979772861460L).isSupported) {
            // Needs a non-empty config, an activity that has not been released, and a frame added
            // by attachContainer.
            if (!TextUtils.isEmpty(configJson) && this.activity != null && this.containerAdded) {
                // The flag blocks a second show until removeFragment or a failure below resets it.
                if (!this.dialogShowing) {
                    this.dialogShowing = true;
                    try {
                        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        this.fragment = (VipWebviewDialogFragment) fragmentManager.findFragmentByTag(this.fragmentTag);
                        // An older fragment under the same tag is removed in the same transaction
                        // that adds the new one, so only one occupies the frame.
                        if (this.fragment != null) {
                            transaction.remove(this.fragment);
                        }
                        this.fragment = new VipWebviewDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                        this.fragment.setArguments(bundle);
                        transaction.add(this.containerId, this.fragment, this.fragmentTag);
                        this.fragment.setFragmentFirstStartInvoked();
                        this.fragment.setCallback(this.fragmentCallback);
                        VipJumpUtils.createEntity().setJumpUrl(configJson);
                        Intent intent = new Intent();
                        // The entity carrying configJson as its jump URL goes into the intent's
                        // extras. The extras are copied into the fragment's arguments, and the
                        // intent also becomes its launch intent.
                        intent.putExtra("vip_jump_entity", VipJumpUtils.createEntity().setJumpUrl(configJson));
                        if (intent.getExtras() != null) {
                            this.fragment.getArguments().putAll(intent.getExtras());
                        }
                        this.fragment.setLaunchIntent(intent);
                        transaction.commitAllowingStateLoss();
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        // Resetting the flag after a failure lets a later call try again.
                        this.dialogShowing = false;
                    }
                }
            }
        }
    }
}
