/*
 * Holds the state for a code query tied to an activity: a public cityCode with a default value, an
 * optional AoiInfoCallback, and an Rx subscription. cancelQuery unsubscribes that subscription
 * when one is held.
 */
package com.zaltatro.ktv.delegate;

import android.app.Activity;

import rx.Subscription;

public class KtvGaodeCodeQueryDelegate {
    public int cityCode = 110100;
    protected Activity activity;

    private Subscription subscription;
    private AoiInfoCallback aoiInfoCallback;

    public KtvGaodeCodeQueryDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing while no subscription is held.
     */
    public void cancelQuery(){
        if(subscription!=null){
            subscription.unsubscribe();
        }
    }

    public void setAoiInfoCallback(AoiInfoCallback callback){
        this.aoiInfoCallback = callback;
    }


    public interface AoiInfoCallback{

    }
}
