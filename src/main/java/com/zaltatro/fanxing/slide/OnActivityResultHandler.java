package com.zaltatro.fanxing.slide;

import android.content.Intent;

/** A fragment hosted by FragmentSwipeBackActivity that wants the activity's results passed on. */
public interface OnActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
