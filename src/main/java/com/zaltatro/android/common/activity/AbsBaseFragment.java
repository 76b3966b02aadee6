package com.zaltatro.android.common.activity;

import android.os.Bundle;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.player.manager.Initiator;

/**
 * The app's page between the framework page (AbsFrameworkFragment: stack, progress dialog, toasts,
 * page key) and DelegateFragment: a page that started something whose result comes back through
 * its activity (login, ...) marks itself "exist unstage", and AbsBaseActivity hands the next such
 * result to the last marked page once, clearing the mark. The mark survives recreation.
 */
public abstract class AbsBaseFragment extends AbsFrameworkFragment {
    private static final String KEY_EXIST_UNSTAGE = "abs_base_fragment_exist_unstage";

    private boolean existUnstage;

    /** This page waits for a result its activity will receive. */
    public boolean isExistUnstage() {
        return existUnstage;
    }

    public void setExistUnstage(boolean existUnstage) {
        this.existUnstage = existUnstage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            existUnstage = savedInstanceState.getBoolean(KEY_EXIST_UNSTAGE, existUnstage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_EXIST_UNSTAGE, existUnstage);
    }

    /**
     * Downloads songs through the host activity's quality selector, this page as initiator:
     * several songs take its batch path, one song its single-song path. Off an AbsBaseActivity
     * nothing happens.
     */
    public void downloadMusicWithSelector(KGMusic[] songs, String savePath, DownloadTraceModel model, boolean multiple) {
        if (!(getActivity() instanceof AbsBaseActivity) || songs == null || songs.length == 0) {
            return;
        }
        AbsBaseActivity activity = (AbsBaseActivity) getActivity();
        Initiator initiator = Initiator.fromPageKey(getPageKey());
        if (multiple) {
            activity.downloadMusicWithSelector(initiator, songs, savePath, model);
        } else {
            activity.downloadMusicWithSelector(initiator, songs[0], savePath, model);
        }
    }

    public void downloadMusicWithSelector(KGMusic[] songs, String savePath, DownloadTraceModel model) {
        downloadMusicWithSelector(songs, savePath, model, songs != null && songs.length > 1);
    }
}
