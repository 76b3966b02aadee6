package com.zaltatro.page.framework.delegate;

import com.zaltatro.page.core.KGFrameworkFragment;

/**
 * Told of the lifecycle steps the page stack runs on its pages (FragmentStackDelegate
 * addLifecycleCallback), and asked first on a back press.
 */
public interface KGFragmentLifecycleCallback {
    void onFragmentFirstStart(KGFrameworkFragment fragment);

    void onFragmentStart(KGFrameworkFragment fragment);

    void onFragmentRestart(KGFrameworkFragment fragment);

    void onFragmentResume(KGFrameworkFragment fragment);

    void onFragmentPause(KGFrameworkFragment fragment);

    void onFragmentStop(KGFrameworkFragment fragment);

    void onFragmentDestroy(KGFrameworkFragment fragment);

    /** True when this callback consumes the back press, so the stack does not pop. */
    boolean interceptBackPressed();
}
