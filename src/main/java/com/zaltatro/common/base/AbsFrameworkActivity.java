package com.zaltatro.common.base;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * An activity of the app's page framework. The main screen hosts a page stack and returns its
 * ViewPagerFrameworkDelegate from getDelegate; other framework activities have no stack of their
 * own and return null, which the pages check before they use it.
 */
public abstract class AbsFrameworkActivity extends AbsBaseActivity {

    /**
     * Set by the screen-state receiver: true after the screen went off, false again once it is
     * on or unlocked.
     */
    public static boolean isAfterScreenOff = false;

    private boolean activityResumed;

    /** The page stack of this activity, or null when it hosts none. */
    public ViewPagerFrameworkDelegate getDelegate() {
        return null;
    }

    /**
     * Asks the activity to apply its own orientation again after a page left landscape (a web
     * page's full-screen video): the framework's pages are portrait.
     */
    public void notifyOrientation() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Between onResume and onPause. */
    public boolean isActivityResumed() {
        return activityResumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        activityResumed = true;
    }

    @Override
    public void onPause() {
        activityResumed = false;
        super.onPause();
    }
}
