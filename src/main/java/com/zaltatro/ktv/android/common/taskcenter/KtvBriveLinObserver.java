/*
 * A callback interface with one method that receives a non-null KtvBriveLin.
 */
package com.zaltatro.ktv.android.common.taskcenter;

import androidx.annotation.NonNull;

/**
 * Desc:  训练事件观察者
 */
public interface KtvBriveLinObserver {
    void onTrainChanged(@NonNull KtvBriveLin train);
}
