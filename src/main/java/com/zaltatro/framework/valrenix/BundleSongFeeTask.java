package com.zaltatro.framework.valrenix;

import android.os.Bundle;

import app.task2.LoadableHolder;
import com.zaltatro.android.common.entity.KGSong;

import java.util.ArrayList;

/**
 * Download of songs bought singly (the "download_is_single_buy" download): each song is a
 * purchase of its own rather than part of the task's shared payment.
 */
public class BundleSongFeeTask extends FeeDownloadTaskBase {

    public BundleSongFeeTask(ArrayList<KGSong> songs, Bundle params) {
        super(songs, params, false);
    }

    @Override
    public boolean payItem(LoadableHolder<KGSong> item) {
        return item != null && item.getValue() != null;
    }
}
