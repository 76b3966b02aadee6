/*
 * Hosts a share preview screen. It reads the song, initiator and template id from the launching
 * intent, sets up the title bar, and creates a presenter plus a view binder that looks up the
 * page's views. It then starts a player manager for the song on the activity's work looper. Every
 * SolraFenView getter delegates to that binder, so they work only after onCreate has run
 * initPresenter. Pause and resume are forwarded to the presenter. onDestroy tears down the
 * presenter, the manager singleton and the player manager, and a FinishShareEvent on the event bus
 * closes the screen without animation.
 */
package com.zaltatro.android.share.dynamic;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.share.dynamic.ui.presenter.SolraFenPagePresenter;
import com.zaltatro.android.share.dynamic.ui.presenter.SolraFenPresenter;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenTemplateRecyclerView;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenView;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenViewPage;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import de.greenrobot.event.EventBus;

import backpress.BackPressHandler;

import events.FinishShareEvent;

import solrafen.SolraFenManager;

import app.share.ui3.SolraFenViewImpl;

import app.share.player.SolraFenPlayerManager;

import app.dynamic.share.SolraFenHelper;

@PageInfoAnnotation(id = 823505985)
public class SolraFenActivity extends KGSwipeBackActivity implements SolraFenView {
    /**
     * Intent extra keys read by readIntentExtras; launching code has to use these exact names.
     */
    public static final String SHARE_SONG = "share_song";
    public static final String SHARE_INITIATOR = "share_initiator";
    public static final String TEMPLATE_ID = "template_id";

    private SolraFenPresenter presenter;
    private SolraFenViewImpl viewBinder;
    private ShareSong shareSong;
    private Initiator initiator;
    private int templateId;
    private SolraFenPlayerManager dataMgr;

    /**
     * The presenter is created first because the binder takes it. share and setPosition use the
     * intent values, so readIntentExtras must already have run.
     */
    private void initPresenter() {
        presenter = new SolraFenPagePresenter(this, this);
        // The cast holds because presenter was just created as a SolraFenPagePresenter.
        viewBinder = new SolraFenViewImpl((SolraFenPagePresenter) presenter);
        // Binding looks up views in the decor view, so it must follow setContentView.
        viewBinder.bindViews(this, getWindow().getDecorView());
        presenter.share(this.shareSong, initiator);
        presenter.setPosition(templateId);
    }

    /**
     * Nulling the field makes repeated calls from finish, finishWithoutAnimation and onDestroy
     * release the manager once.
     */
    private void releaseDataMgr(){
        if(dataMgr !=null){
            dataMgr.release();
            dataMgr = null;
        }
    }

    private void initTitleBar() {
        this.enableTitleDelegate();
        this.initDelegates();
        this.getTitleDelegate().setTitle("个性化分享预览");
        this.getTitleDelegate().setBackIconResource(R.drawable.comm_titlebar_close_selector);

        this.getTitleDelegate().setMenuVisible(false);
        // A color of 0 makes the title bar background fully transparent.
        this.getTitleDelegate().setBackgroundColor(0);
    }

    private void readIntentExtras() {
        shareSong = getIntent().getParcelableExtra(SHARE_SONG);
        initiator = getIntent().getParcelableExtra(SHARE_INITIATOR);
        // A missing template id falls back to position 0.
        templateId = getIntent().getIntExtra(TEMPLATE_ID, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing here stops the player as soon as the screen starts closing, rather than
        // waiting for onDestroy.
        releaseDataMgr();
    }

    @Override
    public void finishWithoutAnimation(){
        super.finishWithoutAnimation();
        releaseDataMgr();
    }

    @Override
    public View getBgView() {
        return viewBinder.getBgView();
    }

    @Override
    public SolraFenTemplateRecyclerView getLabelRecyclerView() {
        return viewBinder.getLabelRecyclerView();
    }

    @Override
    public ViewPager getLabeltemplateView() {
        return viewBinder.getLabeltemplateView();
    }

    @Override
    public View getMaskBgView() {
        return viewBinder.getMaskBgView();
    }

    @Override
    public View getMoreView() {
        return viewBinder.getMoreView();
    }

    @Override
    public SolraFenTemplateRecyclerView getTemplateRecyclerView() {
        return viewBinder.getTemplateRecyclerView();
    }

    @Override
    public SolraFenViewPage getViewPager() {
        return viewBinder.getViewPager();
    }

    @Override
    public void onBackPressed() {
        // The global back handler gets the first chance to consume the press.
        if (BackPressHandler.isEnabled() && BackPressHandler.getInstance().shouldIntercept(this)) {
            BackPressHandler.getInstance().handleBackPressed(getActivity());
            return;
        }
        // Otherwise, back closes the screen only while the presenter reports it is sharing; in any
        // other state the press is ignored.
        if (null != presenter && presenter.isSharing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.zaltatro.android.R.layout.kg_dynamic_share_main_layout);
        setSwipeBackEnable(false);
        readIntentExtras();
        // The manager singleton is given the song before the presenter is created and is released
        // in onDestroy.
        SolraFenManager.getInstance().init(shareSong);
        initTitleBar();
        initPresenter();

        // The static reference is set before the manager is constructed and is cleared again in
        // onDestroy.
        SolraFenPlayerManager.setFeesRef(getValreNixDelegate());
        dataMgr = new SolraFenPlayerManager(shareSong);
        dataMgr.initHandler(getWorkLooper());
        dataMgr.restartPlayback();

        SolraFenHelper.reportEasyTrace(FunctionPart1.DYNAMIC_SHARE_PREVIEW);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SolraFenDataMgr", "onDestroy");
        }
        if (presenter != null) {
            // Clearing the presenter makes the null checks in onPause, onResume and onBackPressed
            // skip it afterwards.
            presenter.destory();
            presenter = null;
        }
        SolraFenPlayerManager.clearFeesRef();
        SolraFenManager.getInstance().release();
        CommonSettingPrefs.getInstance().onSolraFenDestroyed();
        EventBus.getDefault().unregister(this);
        releaseDataMgr();
    }

    /**
     * This greenrobot EventBus handler name makes delivery happen on the main thread.
     */
    public void onEventMainThread(FinishShareEvent event) {
        finishWithoutAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }
}
