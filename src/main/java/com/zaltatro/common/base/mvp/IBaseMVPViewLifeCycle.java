package com.zaltatro.common.base.mvp;

/** The page lifecycle that an MVP view and its presenter follow. */
public interface IBaseMVPViewLifeCycle {
    void onStart();

    void onResume();

    void onFragmentResume();

    void onFragmentPause();

    void onPause();

    void onStop();

    void onDestroy();
}
