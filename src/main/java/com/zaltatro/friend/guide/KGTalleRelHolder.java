package com.zaltatro.friend.guide;

import androidx.annotation.NonNull;

import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Lets obtainWithCurrentSong accept a KGTalleRel; the wrapper is passed straight to toSong.
 */
public class KGTalleRelHolder {
    @NonNull
    public KGTalleRel wrapper;

}
