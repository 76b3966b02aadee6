/*
 * A Lottie failure listener that discards every reported Throwable without logging it.
 */
package com.zaltatro.android.increase.base;

import com.airbnb.lottie.LottieListener;

public class IgnoreLottieErrorListener implements LottieListener<Throwable> {
    @Override
    public void onResult(Throwable result) {
        //ignore
    }
}
