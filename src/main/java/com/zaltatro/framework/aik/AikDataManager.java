package com.zaltatro.framework.aik;

import androidx.lifecycle.MutableLiveData;

import com.zaltatro.framework.valrenix.aising.bean.AikUserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's AI singing data held for the app's pages: the user's own photos
 * (an empty list until they are set).
 */
public class AikDataManager {

    private static volatile AikDataManager instance;

    private final MutableLiveData<List<AikUserPhoto>> userPhotoColumn =
            new MutableLiveData<List<AikUserPhoto>>(new ArrayList<AikUserPhoto>());

    private AikDataManager() {
    }

    public static AikDataManager getInstance() {
        if (instance == null) {
            synchronized (AikDataManager.class) {
                if (instance == null) {
                    instance = new AikDataManager();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<List<AikUserPhoto>> getUserPhotoColumn() {
        return userPhotoColumn;
    }
}
