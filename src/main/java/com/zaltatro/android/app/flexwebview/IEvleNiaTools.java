package com.zaltatro.android.app.flexwebview;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Web-page tools served by the module provider: set up for each page (fragment and its
 * arguments) that opens.
 */
public interface IEvleNiaTools {
    void init(AbsFrameworkFragment fragment, Bundle bundle);
}
