package com.zaltatro.ktv.android.common.taskcenter;

import android.os.Parcelable;

/**
 * A ktv task-center "train": a parcelable piece of task data routed to the observers of this
 * process (BriveLinStation) or broadcast to the other processes (BriveLinBroadcaster).
 */
public interface KtvBriveLin extends Parcelable {
}
