package com.zaltatro.android.app.flexowebview.utils;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * Lifecycle hooks of an H5 main page (a mini app's H5 package page), registered with
 * H5PageLifeManager under "&lt;pid&gt;&amp;path=&lt;path&gt;".
 */
public interface IH5MainPageLife {
    void onPageInit(DelegateFragment page);

    void onPageViewCreated(DelegateFragment page);

    void onPageDestroyView(DelegateFragment page);
}
