/*
 * Runs a settings screen as a stack of DelegateFragment objects inside one swipe-back activity.
 * The last entry of the list is the top fragment, and swipe permission, the back key and removal
 * all act on it. startNewFragment adds a fragment into a fresh container id supplied by the
 * subclass and pushes it onto the stack. Removal happens in two phases: the subclass animates the
 * container away, and only then is the fragment removed in a transaction and popped. Pause, resume
 * and destroy are forwarded by hand to every fragment on the stack. onCreate picks the first
 * fragment from the "fragment_flag" intent extra.
 */
package com.zaltatro.android.setting.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingSubActivityBase extends KGSwipeBackActivity implements IFragmentFlag {
    /**
     * Stack of hosted fragments in start order; the last element is the top one read by
     * canSwipeNow, onKeyDown and removeTopFragment.
     */
    private List<DelegateFragment> fragments = new ArrayList<>();
    public FragmentTransaction mTransaction;
    public FragmentManager mFragmentManager;
    public Intent mIntent;

    /**
     * Looks up an existing fragment by a tag made of the class name plus the flag; otherwise it
     * creates one by reflection, gives it an empty argument bundle and attaches it to this
     * activity by hand. Reflection failures are caught and only printed.
     */
    private DelegateFragment findOrCreateFragment(int uType, Class<? extends Fragment> cls) {
        DelegateFragment fragment = (DelegateFragment) mFragmentManager.findFragmentByTag(cls.getName() + uType);
        if (fragment == null) {
            try {
                fragment = (DelegateFragment) cls.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            fragment.setArguments(new Bundle());
            fragment.onAttach(this);
        }
        return fragment;
    }

    @Override
    public boolean canSwipeNow() {
        // Swipe-back follows the top fragment's allowsSwipeBack when that fragment is a
        // SettingSubFragmentBase; with an empty stack or any other fragment type, swiping is
        // allowed.
        if (!fragments.isEmpty()) {
            DelegateFragment fragment = fragments.get(fragments.size() - 1);
            if (fragment instanceof SettingSubFragmentBase) {
                return ((SettingSubFragmentBase) fragment).allowsSwipeBack();
            }
        }
        return true;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and initViews come first so a subclass's container exists before
        // startNewFragment asks getNewViewId for a slot.
        setContentView(getLayoutId());
        initViews();
        mIntent = getIntent();
        // A missing extra yields -1, and that value is still passed on as the flag used in the
        // fragment lookup tag.
        int fragmentFlag = mIntent.getIntExtra("fragment_flag", -1);
        mFragmentManager = getSupportFragmentManager();
        boolean jump = false;
        Class<? extends Fragment> destClass = null;
        if (mIntent != null) {
            // The launch extras, or an empty bundle when there are none, are later merged into the
            // first fragment's arguments.
            Bundle arg = getIntent().getExtras();
            if (arg == null) {
                arg = new Bundle();
            }
            destClass = resolveFragmentClass(fragmentFlag);
            if (destClass != null) {
                jump = true;
                startNewFragment(destClass, fragmentFlag, arg);
            }
        }

        if (jump) {
            return;
        }

        // Reached only when no fragment class resolved, so the activity shows no fragment; the
        // report is sent only when report logging is enabled.
        if (DebugLog.getReportLogEnabled()) {
            ErrorReporter.report("params not found");
        }

    }

    public abstract int getNewViewId();

    // No flag is mapped to a fragment class here, so this always yields null.
    private Class<? extends Fragment> resolveFragmentClass(int uFlag) {
        Class<? extends Fragment> cls = null;
        return cls;
    }

    public void onDestroy() {
        super.onDestroy();
        // Each fragment's view teardown is invoked directly, and then the stack is emptied, after
        // the superclass has destroyed the activity.
        for (DelegateFragment fragment : fragments) {
            if (fragment != null) {
                fragment.onDestroyView();
            }
        }
        fragments.clear();
    }

    public void onPause() {
        super.onPause();
        // Pause is forwarded to every non-null fragment in start order, not only to the top one;
        // onResume does the same for resume.
        for (DelegateFragment fragment : fragments) {
            if (fragment != null) {
                fragment.onFragmentPause();
            }
        }
    }

    public void onResume() {
        super.onResume();
        for (DelegateFragment fragment : fragments) {
            if (fragment != null) {
                fragment.onFragmentResume();
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the top fragment first: interceptsBackKey swallows it outright, and
        // otherwise the fragment's own onKeyDown may consume it. If neither does, the top fragment
        // is popped. Back is always reported as handled; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!fragments.isEmpty()) {
                    DelegateFragment fragment = fragments.get(fragments.size() - 1);
                    if (fragment instanceof SettingSubFragmentBase) {
                        if (((SettingSubFragmentBase) fragment).interceptsBackKey()) {
                            return true;
                        }
                    }

                    if (fragment != null) {
                        boolean consume = fragment.onKeyDown(keyCode, event);
                        if (consume) {
                            return true;
                        }
                    }
                }
                // Also reached with an empty stack, in which case removeTopFragment finishes the
                // activity.
                removeTopFragment();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds one transaction per call. It chooses animations, merges the arguments, adds the
     * fragment into a new container from getNewViewId, pushes it onto the stack, and commits even
     * if state was already saved. A null fragment is skipped silently.
     */
    public void startNewFragment(Class<? extends Fragment> destClass, int fragmentFlag, Bundle arg) {
        DelegateFragment mainFragment = findOrCreateFragment(fragmentFlag, destClass);
        if (mainFragment != null) {
            mTransaction = mFragmentManager.beginTransaction();
            // The plain open animations are used only when a SettingSubFragmentBase opts out of
            // sliding; every other fragment, including ones of other types, gets the left/right
            // slide set.
            if (mainFragment instanceof SettingSubFragmentBase && !((SettingSubFragmentBase) mainFragment).usesSlideAnimation()) {
                mTransaction.setCustomAnimations(R.anim.sub_activity_open_enter, R.anim.sub_activity_open_exit, R.anim.sub_activity_open_enter, R.anim.sub_activity_open_exit);
            } else {
                mTransaction.setCustomAnimations(R.anim.anim_setting_sub_left_in, R.anim.anim_setting_sub_left_out, R.anim.anim_setting_sub_right_in, R.anim.anim_setting_sub_right_out);
            }
            Bundle args = mainFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            // Keys from the caller overwrite existing keys of the same name: for example, an
            // existing "a"=1 plus an incoming "a"=2 leaves 2.
            if (arg != null) {
                args.putAll(arg);
            }

            mainFragment.setArguments(args);
            mTransaction.add(getNewViewId(), mainFragment, mainFragment.getClass().getName());
            // The fragment is pushed before the commit, so the stack already has it on top when
            // later calls read the top.
            fragments.add(mainFragment);
            mainFragment.setInvokeFragmentFirstStartBySelf();
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * The fragment's id names the container to animate; the subclass slides that view away. Only
     * in the end or cancel callback is the fragment removed in a new transaction, torn down and
     * dropped from the stack. Cancel is handled like end, so an interrupted slide still removes
     * the fragment.
     */
    public void removeFragment(final DelegateFragment f) {
        if (f != null) {
            removeFragmentView(f.getId(), new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTransaction = mFragmentManager.beginTransaction();
                    mTransaction.remove(f);
                    f.onDestroyView();
                    fragments.remove(f);
                    mTransaction.commitAllowingStateLoss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mTransaction = mFragmentManager.beginTransaction();
                    mTransaction.remove(f);
                    f.onDestroyView();
                    fragments.remove(f);
                    mTransaction.commitAllowingStateLoss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public abstract void removeFragmentView(int viewId, Animator.AnimatorListener animationListener);

    public void removeTopFragment() {
        // With one fragment or none left, the whole activity finishes instead of popping. For
        // example, a stack of 2 pops the second fragment, and a stack of 1 finishes.
        if (fragments.size() <= 1) {
            finish();
        } else {
            removeFragment(fragments.get(fragments.size() - 1));
        }
    }
}
