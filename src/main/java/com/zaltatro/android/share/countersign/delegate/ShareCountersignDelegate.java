/*
 * Builds a bottom share dialog for one song with its share items hidden. On an item click it runs
 * device and ad-free checks and records share statistics. Type 9 is then handled here through
 * prepareKeyType; every other type records a recommendation event and goes on to the parent click
 * handling.
 */
package com.zaltatro.android.share.countersign.delegate;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.PersonalRecommendUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.share.delegateImpl.ShareListenSongDelegate;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.countersign.CounterSignShareHelper;
import app.countersign.ShareStats;
import app.share.dialog.ShareBottomDialog;
import dialog.stats.ClickTracker;
import app.alarm.store.AdConfig;
import app.stats4.TraceEvent;

import java.util.HashMap;

public class ShareCountersignDelegate extends ShareListenSongDelegate<ShareSong> {


    protected Object shareExtra;

    protected ShareSong song;

    public ShareCountersignDelegate(ShareSong song, HashMap<String, Object> args, Object extra) {
        super(song, args);
        shareExtra = extra;
        this.song = song;
        setShowShareItems(false);
    }

    /**
     * Returns false with no side effects when the song is not cached. Otherwise it tracks event 11
     * and copies the keyType intent extra into the CounterSignShareHelper persisted value under
     * the same key, storing -2 when the extra is absent.
     */
    protected boolean prepareKeyType() {

        if (song.isNotCached()) {
            return false;

        } else {
            trackShareEvent(11);
            int keyType = getActivity().getIntent().getIntExtra("com.zaltatro.android.share.countersign.CounterSignSharer.keyType", -2);
            CounterSignShareHelper.putPersistedValue("com.zaltatro.android.share.countersign.CounterSignSharer.keyType", keyType);
            return true;
        }

    }

    /**
     * The delegate registers itself as the dialog's dismiss listener, so closing the dialog calls
     * back into this object.
     */
    @Override
    protected ShareAdDialog createDialog() {

        ShareBottomDialog dlg = new ShareBottomDialog(mActivity);
        dlg.setTitleContent(createTitleView());
        dlg.addBodyView(createPhoneView());
        dlg.hideDivider();
        dlg.hideBoldDivider();
        dlg.setNegativeHint("取消");
        dlg.setOnDismissListener(this);

        dlg.setCornerRadius2(getDialogCornerRadius());
        dlg.setForcedBackground(true);
        dlg.applyNegativeButtonThemeBackground();

        return dlg;
    }



    /**
     * Returning true marks the click as handled; each early return below skips the statistics, the
     * recommendation event and the parent handler.
     */
    @Override
    protected boolean onShareItemClick(ShareItem item) {
        new ClickTracker().reportAction(1, new DialogInfoBean("D-569"));
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showToast(getContext(), R.string.no_network);
            return true;
        } else if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(getContext());
            return true;
        }

        // Type 1 is recorded as a share result under a fixed platform label, and every other type
        // by its numeric type.
        if (item.getType() == 1) {
            ShareStats.traceShareResult("微信好友", song);
        } else {
            ShareStats.traceSharePlatform(item.getType(), song);
        }
        // Type 9 ends here: the activity finishes only when prepareKeyType succeeds, meaning the
        // song is cached, and the click is consumed either way.
        if (item.getType() == 9) {
            if (prepareKeyType()) {
                finishOnUiThread();
            }
            return true;
        }
        // A KGFile carrying the song's source, hash and mix id feeds the recommendation event
        // before the parent delegate performs the share.
        KGFile kgFile = new KGFile();
        kgFile.setSource(song.source);
        kgFile.setFileHash(song.hashValue);
        kgFile.setMixId(song.mixId);
        PersonalRecommendUtil.addEvent(song.source, 5, kgFile, new TraceEvent.SongEvent(kgFile));
        return super.onShareItemClick(item);
    }
}
