package com.zaltatro.android.evvivo.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;

/**
 * getData returns this same instance, so values posted to evvivoData reach its observers.
 */
public class EvvivoBaseViewModel extends ViewModel {

    public MutableLiveData<AppRouteEntity> evvivoData = new MutableLiveData<AppRouteEntity>();

    public MutableLiveData<AppRouteEntity> getData(){
        return evvivoData;
    }
}
