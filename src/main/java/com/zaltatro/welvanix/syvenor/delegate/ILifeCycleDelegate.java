package com.zaltatro.welvanix.syvenor.delegate;

/**
 * A part of an editing page that follows the page's lifecycle (dispatched by the page's
 * delegate manager).
 */
public interface ILifeCycleDelegate {

    void onResume();

    void onPause();

    void onDestroy();
}
