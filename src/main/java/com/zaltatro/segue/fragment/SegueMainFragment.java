/*
 * Drives a song-segment page where the user picks background photos or video material, watches
 * them cycle in an auto-scrolling pager, adjusts the sung segment, and moves on to the next page.
 * Song data enters from the arguments or onNewBundle and goes to a SegueLyricDelegate presenter,
 * whose timing fields later feed the bundles built for the segment editor, the recorder and the
 * next page. Selected media arrive in onActivityResult and are stored in materialList. onResume
 * prunes from it any entries whose files no longer exist. Whether that list is empty decides the
 * bottom bar's enabled look, the back-key behaviour and the exit dialog. initView must run before
 * the presenter callback or any EventBus handler touches the views.
 */
package com.zaltatro.segue.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.widget.infiniteloopvp.AutoRunViewPager;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewPager;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.entity.GeJiRecommendSong;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.playerencounter.PlayerEncounterSVHelper;
import com.zaltatro.segue.entity.PhotoAlbumEntity;
import com.zaltatro.segue.entity.SegueRecommendSong;
import anim.DurationScroller;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.stats.EasyTraceReporter;
import stats.EasyTraceEvents;
import router2.Router;
import app.dialog3.MessageDialog;
import app.ktv.segue.SegueLyricDelegate;
import app.ktv.segue.SegueLyricDelegate2;
import app.ktv.ui.SegueDownloadDialog;
import app.util8.StringUtils2;
import app.context2.AppState;
import app.filecache.StorageUtils;
import app.config8.AppPaths;
import app.task3.PlayerEvent;
import app.placeholder6.Placeholder;
import app.recordplay.AlbumPhotoLoader;
import app.apm3.ApmReporter;
import app.download6.DownloadState;
import photoadapter.PhotoPagerAdapter;
import lyric.LyricTimeUtil;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import ktvevent.FinishEvent;

import app.events.MaterialChangeEvent;
import segueevent.SegueEvent;
import segueevent.SegueRefreshEvent;
import songevent.SongBanEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 731921569)
public class SegueMainFragment extends SegueBaseFragment implements View.OnClickListener {

    private TextView changeSegmentText;
    private View contentView;
    private TextView nextStepText;
    private View finishBg;
    private ImageView titleBackIcon;
    private View addPhotoButton;
    private View captionView;
    private View addPhotoTip;
    private AutoRunViewPager photoViewPager;
    /**
     * Installed into the pager by reflection in setScrollerSpeed. The page-change listener
     * switches its duration between 1000 ms for auto-run and 400 ms while the user drags.
     */
    private DurationScroller scroller;
    private TextView pagerIndicator;
    private PhotoPagerAdapter photoAdapter;
    /**
     * Selected media, null until the picker first returns. A non-empty list enables the bottom bar
     * and makes back or close ask for confirmation instead of finishing at once.
     */
    private ArrayList<MaterialItem> materialList;
    private View bottomAddPhotoButton;
    private ImageView bottomPhotoFront;
    private View bottomPhotoBack;
    private TextView photoCountText;
    private View lyricFacade;
    private View finishBtnBg;
    private View timerProgress;
    /**
     * Read from the "page_source" argument and defaults to 0. A value of 1 makes onDestroyView
     * post a FinishEvent, and 0 versus any other value picks the label in the page-source trace.
     */
    private int pageSource;
    /**
     * Only forwarded to trace events as a string; it does not affect behaviour.
     */
    private long songMixId;
    /**
     * Created lazily the first time a download reports success, then reused for progress updates
     * and dismissed when the song is banned.
     */
    private SegueDownloadDialog progressDialog2;
    private SegueLyricDelegate presenter;

    /**
     * Only FinishEvents whose type is 2 close this page; other types are ignored.
     */
    public void onEventMainThread(FinishEvent finishEvent) {
        if (finishEvent.type == 2) {
            this.finish();
        }
    }

    public void onEventMainThread(SongBanEvent songBanEvent) {
        // The ban applies only while the fragment is alive and the event's songId equals the
        // current song's id, so events about other songs are dropped.
        if (this.presenter != null && songBanEvent != null && this.isAlive() && this.presenter.getCurrentSong() != null && this.presenter.getCurrentSong().getSongId() == songBanEvent.songId) {
            final SegueLyricDelegate2 segueLyricDelegate2 = this.presenter;
            segueLyricDelegate2.isPlaying = songBanEvent.isPlaying;
            segueLyricDelegate2.songKey = songBanEvent.songKey;
            // The toast and dialog dismissal happen only when the song is off shelf and the
            // controller has accompaniment enabled. Otherwise only the playing flag and key are
            // copied.
            if (songBanEvent.isOffShelf && this.segueController.accEnabled) {
                ToastUtil.showResToast(AppState.getContext(), com.zaltatro.common.R.string.ktv_song_ban_out);
                SegueDownloadDialog segueDownloadDialog = this.progressDialog2;
                if (segueDownloadDialog != null && segueDownloadDialog.isShowing()) {
                    this.progressDialog2.dismiss();
                }
            }
        }
    }

    public void onEventMainThread(SegueRefreshEvent refreshEvent) {
        if (this.isAlive()) {
            if (this.progressDialog2 != null) {
                // A refresh resets the download dialog to 0 so a new download starts from an empty
                // bar.
                this.progressDialog2.setCurrentProgress(0);
            }

        }
    }

    public void onEventMainThread(PlayerEvent playerEvent) {
        // Only PlayerEvents carrying code 308 reach the skin handler, and only while the page is
        // alive.
        if (this.isAlive() && playerEvent.event == 308) {
            this.onSkinChanged(playerEvent);
        }

    }

    public void onEventMainThread(Placeholder placeholder) {
    }

    public void onEventMainThread(SegueEvent segueEvent) {
    }

    public void onEventMainThread(MaterialChangeEvent materialChangeEvent) {
        if (materialChangeEvent != null) {
            // Type 1 enables the bar but parks the pager on the first page with auto-run stopped
            // and the indicator invisible (4). Any other type restarts cycling only if materials
            // exist, and otherwise disables the bar.
            if (materialChangeEvent.getType() == 1) {
                this.setBottomEnabled(true);
                this.photoViewPager.setCurrentItem(0, false);
                this.photoViewPager.stopAutoRun();
                this.pagerIndicator.setVisibility(4);
            } else if (this.materialList != null && this.materialList.size() > 0) {
                this.setBottomEnabled(true);
                this.photoViewPager.setCurrentItem(0, false);
                this.photoViewPager.startAutoRun();
                this.pagerIndicator.setVisibility(0);
            } else {
                this.setBottomEnabled(false);
            }

        }
    }

    /**
     * Posted after the last page is reached: it jumps back to page 0 without animation and
     * restarts auto-run. A user touch and onDestroyView remove it.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            SegueMainFragment.this.photoViewPager.setCurrentItem(0, false);
            SegueMainFragment.this.photoViewPager.startAutoRun();
        }
    };

    /**
     * Requires a non-empty materialList because it reads element 0. It rebuilds the adapter on
     * every call, so it also serves to refresh after items were pruned. For 3 items the indicator
     * reads "1/3", the count shows "3" and the back layer is visible. A single item hides the back
     * layer (4).
     */
    private void showPhotos() {
        this.photoAdapter = new PhotoPagerAdapter(this.materialList);
        this.photoViewPager.setAdapter(this.photoAdapter);
        this.photoViewPager.setAutoRunInterval(2500);
        this.photoViewPager.setCancel(true);
        this.photoViewPager.setVisibility(View.VISIBLE);
        this.setScrollerSpeed(this.photoViewPager);
        this.pagerIndicator.setVisibility(View.VISIBLE);
        this.pagerIndicator.setText("1/" + this.materialList.size());
        this.photoViewPager.refreshAutoRun();
        Glide.with(this.getContext()).load(this.materialList.get(0).getPath()).dontAnimate().into(this.bottomPhotoFront);
        if (this.materialList.size() > 1) {
            this.bottomPhotoBack.setVisibility(View.VISIBLE);
        } else {
            this.bottomPhotoBack.setVisibility(4);
        }

        this.photoCountText.setText("" + this.materialList.size());
        this.photoCountText.setVisibility(View.VISIBLE);
    }

    private void loadAlbumCover() {
        final AlbumPhotoLoader loader = new AlbumPhotoLoader();
        // The album query runs on the io scheduler, and only the cover is applied on the main
        // thread. The album list from the first map is not used; getRecentAlbum reads from the
        // same loader.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, List<PhotoAlbumEntity>>() {
            @Override
            public List<PhotoAlbumEntity> call(String input) {
                return loader.loadAlbums();
            }
        }).map(new Func1<List<PhotoAlbumEntity>, PhotoAlbumEntity>() {
            @Override
            public PhotoAlbumEntity call(List<PhotoAlbumEntity> albums) {
                return loader.getRecentAlbum();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PhotoAlbumEntity>() {
            @Override
            public void call(PhotoAlbumEntity photoAlbumEntity) {
                // A null album or cover leaves the thumbnail as it was. Errors are swallowed by
                // the empty error action, so a failed query changes nothing on screen.
                if (photoAlbumEntity != null && photoAlbumEntity.coverPath != null) {
                    Glide.with(SegueMainFragment.this.getContext()).load(photoAlbumEntity.coverPath).dontAnimate().into(SegueMainFragment.this.bottomPhotoFront);
                    SegueMainFragment.this.bottomPhotoBack.setVisibility(4);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Changes only appearance: alpha 1.0 or 0.6 on the finish background and timer, and
     * lyricFacade visible or gone. Click listeners are not touched here.
     */
    private void setBottomEnabled(boolean enabled) {
        if (enabled) {
            this.finishBtnBg.setAlpha(1.0F);
            this.timerProgress.setAlpha(1.0F);
            this.lyricFacade.setVisibility(View.VISIBLE);
        } else {
            this.finishBtnBg.setAlpha(0.6F);
            this.timerProgress.setAlpha(0.6F);
            this.lyricFacade.setVisibility(View.GONE);
        }

    }

    // 通过反射替换 ViewPager 的 Scroller，以控制翻页动画时长
    private void setScrollerSpeed(ViewPager viewPager) {
        // Reaches the private mScroller field declared on androidx ViewPager, so this works only
        // when the passed pager extends that class. Any reflection failure is caught, the default
        // scroller stays in place, and a stack trace is printed only when report logging is on.
        try {
            final Field scrollerField = androidx.viewpager.widget.ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            this.scroller = new DurationScroller(viewPager.getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Quintic ease-out f(t) = (t-1)^5 + 1: f(0)=0, f(0.5)=0.96875, f(1)=1. Pages
                    // move fast at first and settle slowly.
                    --input;
                    return input * input * input * input * input + 1.0F;
                }
            });
            // 1000 ms is the auto-run page duration; the page listener restores this value each
            // time scrolling returns to idle.
            this.scroller.setDuration(1000);
            scrollerField.set(viewPager, this.scroller);
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                e.printStackTrace();
            }
        }
    }

    private void initView(View view) {
        this.captionView = view.findViewById(com.zaltatro.common.R.id.ktv_common_title_caption);
        this.captionView.setOnClickListener(this);
        this.captionView.setVisibility(View.GONE);
        this.nextStepText = (TextView) view.findViewById(com.zaltatro.common.R.id.ktv_complete_tv);
        // Only the label text is set here. The GradientDrawable built below is not assigned to any
        // view in this method.
        this.nextStepText.setText("下一步");
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setAlpha(25);
        drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        drawable.setCornerRadius(DeviceInfoUtils.dpToPx(this.activity, 15.0f));
        this.finishBg = view.findViewById(com.zaltatro.common.R.id.ktv_finish_btn_bg);
        this.changeSegmentText = (TextView) view.findViewById(com.zaltatro.common.R.id.ktv_change_segment);
        this.changeSegmentText.setVisibility(View.VISIBLE);
        this.changeSegmentText.setOnClickListener(this);
        this.contentView = view.findViewById(com.zaltatro.common.R.id.ktv_content);
        final LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        final int[] screenSize2 = SystemUtils.getScreenSize2(AppState.getContext());
        // Aspect ratio of usable height over width. For 1080x2340 with no navigation bar it is
        // 2.17, which is at least 1.9, so the tall-screen values apply. For 1080x1920 with a 126
        // px bar it is 1.66, so the short-screen values apply.
        final float n = (screenSize2[1] - SystemUtils.getNavigationBarHeight(AppState.getContext())) * 1.0f / screenSize2[0];
        // Tall screens leave a 30 dp side inset in total and short screens 70 dp, so the content
        // box is wider on tall screens.
        final int n2 = SystemUtils.getScreenWidth() - SystemUtils.dipToPx(n >= 1.9f ? 30.0f : 70.0f);
        // Height is width / 0.75, giving a 3:4 portrait box. For example, a width of 990 gives a
        // height of 1320.
        final int n3 = (int) (n2 / 0.75f);
        linearLayoutParams.width = n2;
        linearLayoutParams.height = n3;
        // Tall screens get 20 dp above the content and short screens 10 dp; the two following
        // blocks use the same threshold for their own margins.
        linearLayoutParams.topMargin = (n >= 1.9f) ? SystemUtils.dipToPx(20.0f) : SystemUtils.dipToPx(10.0f);
        this.contentView.setLayoutParams(linearLayoutParams);
        final View viewById2 = view.findViewById(com.zaltatro.common.R.id.ktv_acc_switch_mode_layout);
        final LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) viewById2.getLayoutParams();
        linearLayoutParams2.topMargin = SystemUtils.dipToPx(n >= 1.9f ? 25.0f : 12.0f);
        viewById2.setLayoutParams(linearLayoutParams2);
        final View viewById3 = view.findViewById(com.zaltatro.common.R.id.encounter_segue_bottom_layout);
        final LinearLayout.LayoutParams linearLayoutParams3 = (LinearLayout.LayoutParams) viewById3.getLayoutParams();
        linearLayoutParams3.topMargin = SystemUtils.dipToPx(n >= 1.9f ? 40.0f : 20.0f);
        viewById3.setLayoutParams(linearLayoutParams3);
        this.addPhotoTip = view.findViewById(com.zaltatro.common.R.id.encounter_add_photo_tip);
        this.addPhotoButton = view.findViewById(com.zaltatro.common.R.id.encounter_add_photo_btn);
        this.addPhotoButton.setOnClickListener(this);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.addPhotoButton.getLayoutParams();
        // The add-photo button is a square 0.3636 of the content width, placed one eighth of the
        // content height from the top. With 990x1320 it is 360 px square at a 165 px top margin.
        layoutParams.height = (layoutParams.width = (int) (n2 * 0.36363637f));
        layoutParams.topMargin = (int) (n3 * 0.125f);
        this.addPhotoButton.setLayoutParams(layoutParams);
        this.pagerIndicator = (TextView) view.findViewById(com.zaltatro.common.R.id.encounter_photo_pager_indicator);
        this.photoViewPager = (AutoRunViewPager) view.findViewById(com.zaltatro.common.R.id.encounter_photo_view_pager);
        this.photoViewPager.setOnTouchListener(new AutoRunViewPager.OnAutoRunViewPagerTouchListener() {
            @Override
            public void onUserTouch(int n) {
                // Any user touch cancels a pending wrap-around so it cannot yank the pager back to
                // the first page mid-gesture.
                SegueMainFragment.this.photoViewPager.removeCallbacks(scrollRunnable);
            }
        });
        this.photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int n) {
                // State 0 is ViewPager idle and 1 is dragging. Auto-run restarts on idle only
                // while the fragment is user-visible, and dragging stops auto-run and shortens the
                // animation to 400 ms so a swipe settles quickly.
                if (n == 0 && SegueMainFragment.this.getUserVisibleHint()) {
                    SegueMainFragment.this.photoViewPager.startAutoRun();
                    if (SegueMainFragment.this.scroller != null) {
                        SegueMainFragment.this.scroller.setDuration(1000);
                    }
                } else if (n == 1) {
                    SegueMainFragment.this.photoViewPager.stopAutoRun();
                    if (SegueMainFragment.this.scroller != null) {
                        SegueMainFragment.this.scroller.setDuration(400);
                    }
                }

            }

            @Override
            public void onPageScrolled(int n, float n2, int n3) {
            }

            @Override
            public void onPageSelected(int n) {
                if (SegueMainFragment.this.materialList != null && SegueMainFragment.this.materialList.size() > 0) {
                    // Positions are 0-based, so they are shown 1-based. With 3 items, selecting
                    // position 2 shows "3/3" and, being the last page, schedules scrollRunnable
                    // 3500 ms later, after removing any earlier post so only one is pending.
                    ++n;
                    SegueMainFragment.this.pagerIndicator.setText(n + "/" + SegueMainFragment.this.materialList.size());
                    if (n == SegueMainFragment.this.materialList.size()) {
                        SegueMainFragment.this.photoViewPager.removeCallbacks(scrollRunnable);
                        SegueMainFragment.this.photoViewPager.postDelayed(scrollRunnable, 3500L);
                    }
                } else {
                    // With no materials the indicator is set gone (8) instead of showing a count.
                    SegueMainFragment.this.pagerIndicator.setVisibility(8);
                }

            }
        });
        this.bottomAddPhotoButton = view.findViewById(com.zaltatro.common.R.id.player_encounter_bottom_add_photo);
        this.bottomAddPhotoButton.setOnClickListener(this);
        this.bottomPhotoFront = (ImageView) view.findViewById(com.zaltatro.common.R.id.player_encounter_bottom_photo_front);
        this.bottomPhotoBack = view.findViewById(com.zaltatro.common.R.id.player_encounter_bottom_photo_back);
        this.photoCountText = (TextView) view.findViewById(com.zaltatro.common.R.id.player_encounter_bottom_photo_count);
        this.lyricFacade = view.findViewById(com.zaltatro.common.R.id.encounter_lyric_facade);
        this.finishBtnBg = view.findViewById(com.zaltatro.common.R.id.ktv_finish_btn_bg);
        this.timerProgress = view.findViewById(com.zaltatro.common.R.id.ktv_timer_progress);
        this.lyricFacade.setVisibility(View.GONE);
        // The bar starts disabled; it turns enabled only when the picker returns media or a
        // MaterialChangeEvent asks for it.
        this.setBottomEnabled(false);
        (this.titleBackIcon = (ImageView) view.findViewById(com.zaltatro.common.R.id.ktv_common_title_back)).setColorFilter(-1);
        this.titleBackIcon.setOnClickListener(this);
        // Tapping the background image opens the same material picker as both add-photo buttons,
        // via onClick.
        view.findViewById(com.zaltatro.common.R.id.ktv_record_bg_image).setOnClickListener(this);
    }

    @Override
    public SegueLyricDelegate2 getSegueCallback() {
        return this.presenter;
    }

    @Override
    @Nullable
    public Bundle getSegueArguments() {
        final Bundle bundle = new Bundle();
        final SegueLyricDelegate presenter = this.presenter;
        // Returns null unless the presenter, its current song and that song's SongInfo all exist.
        // The values themselves are then read from presenter.getSongInfo().
        if (presenter != null && presenter.getCurrentSong() != null && this.presenter.getCurrentSong().getSongInfo() != null) {
            final SongInfo songInfo = this.presenter.getSongInfo();
            bundle.putBoolean("hasUploaded", false);
            final String audioExtension = StorageUtils.getAudioExtension();
            bundle.putString("recordFile", AppPaths.RECORD_FILE_PREFIX + audioExtension);
            bundle.putInt("id", songInfo.getId());
            bundle.putLong("opusid", 0L);
            bundle.putInt("page_source", pageSource);
            bundle.putInt(KtvIntent.SONG_ID, songInfo.getSongId());
            bundle.putString("songHash", songInfo.getBestHash());
            bundle.putString("songName", songInfo.getSongName());
            bundle.putString("songNameWithTag", songInfo.getSongNameWithTag());
            bundle.putParcelable("songInfo", songInfo);
            bundle.putInt("audioeffect", 2);
            bundle.putInt("audio_voice_change", 0);
            bundle.putInt("audio_record_volume", 0);
            bundle.putInt("audio_play_volume", 0);
            bundle.putFloat("audio_play_record_volume_rate", 1.0f);
            bundle.putFloat("audio_play_play_volume_rate", 1.0f);
            bundle.putString("lyricId", this.presenter.title);
            bundle.putInt("adjust", this.presenter.timeOffset);
            // The record window runs from baseOffset + offsetCap to pendingIndex - 500, and
            // preview_lyrics uses the same bounds. With baseOffset 10000, offsetCap 200 and
            // pendingIndex 40000, the window is 10200 to 39500.
            bundle.putInt("recordStart", this.presenter.baseOffset + this.presenter.offsetCap);
            bundle.putInt("recordEnd", this.presenter.pendingIndex - 500);
            bundle.putInt(KtvIntent.RECORD_TYPE, 13);
            bundle.putDouble("chorus_voice_ratio", 1.0);
            bundle.putInt("versionCode", DeviceInfoUtils.getVersionCode(this.activity));
            bundle.putString("singer_name", songInfo.getSingerName());
            // The segment JSON depends on whether accompaniment is enabled, and the same flag is
            // sent separately as with_acc.
            bundle.putString("SEGUE_SEGMENT", this.presenter.buildSegmentJson(this.segueController.accEnabled));
            bundle.putString("SEGUE_FIRST_ROW_LYRIC", this.presenter.getLyricLineAt(this.presenter.introStart));
            bundle.putString("preview_lyrics", this.presenter.getLyricTextBetween(this.presenter.baseOffset + this.presenter.offsetCap, this.presenter.pendingIndex - 500));
            bundle.putString("hashKey", songInfo.getHashKey());
            bundle.putBoolean("with_acc", this.segueController.accEnabled);
            bundle.putLong(KtvIntent.SEGUE_FROM_MESSAGE_USERID, this.songId);
            return bundle;
        }
        return null;
    }

    public void showExitConfirm() {
        // Returns without showing anything when DeviceInfoUtils.isIntervalElapsed(1000L) reports
        // false, so rapid repeated calls do not stack dialogs.
        if (!DeviceInfoUtils.isIntervalElapsed(1000L)) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(this.getActivity());
        dialog.setMessageTextSize(16.0F);
        dialog.setTitleOrBtnSize(16.0F);
        dialog.setTitle("确定退出发布吗?");
        dialog.setMessage("退出后，您上传的素材将不被保存");
        // Back can cancel the dialog but a touch outside cannot. Only the positive button finishes
        // the page, discarding the chosen materials.
        dialog.setCancelable(true);
        dialog.setTitleVisible(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveHint("退出");
        dialog.setButtonMode(2);
        dialog.setNegativeHint("取消");
        dialog.getmOptionArea().setVisibility(View.VISIBLE);
        dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }

            @Override
            public void onPositiveClick() {
                SegueMainFragment.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onSegueReset() {
    }

    @Override
    public void onSegueHidden() {
        final SegueLyricDelegate2 presenter = this.presenter;
        // Proceeds only when the presenter is active and lyric data is loaded; otherwise a toast
        // explains that publishing is unsupported. Mode 0 additionally needs at least one
        // material.
        if (presenter.active && presenter.getLyricData() != null) {
            if (this.presenter.getCurrentMode() == 0 && (this.materialList == null || this.materialList.size() <= 0)) {
                ToastUtil.showTextToast(AppState.getContext(), "请先添加背景素材哦");
                return;
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceEvents.EVENT_20371).setSvar2(this.presenter.getCurrentMode() == 0 ? "相册模式" : "拍摄模式").setAbsSvar3(String.valueOf(this.songMixId)));
            final Bundle bundle = new Bundle();
            final GeJiRecommendSong geJiRecommendSong = new GeJiRecommendSong();
            final SongInfo songInfo = this.presenter.getCurrentSong().getSongInfo();
            geJiRecommendSong.setSong_id(songInfo.getSongId());
            geJiRecommendSong.setSong_name(songInfo.getSongName());
            // segment_begin and segment_end are the intro bounds minus timeOffset, while
            // lyricStart and lyricEnd keep the raw bounds. With introStart 30000 and timeOffset
            // 500, the begin is 29500 and lyricStart stays 30000.
            geJiRecommendSong.setSegment_begin(this.presenter.introStart - this.presenter.timeOffset);
            geJiRecommendSong.setSegment_end(this.presenter.introEnd - this.presenter.timeOffset);
            geJiRecommendSong.setLyricStart(this.presenter.introStart);
            geJiRecommendSong.setLyricEnd(this.presenter.introEnd);
            geJiRecommendSong.setHash(songInfo.getHashKey());
            geJiRecommendSong.setDuration(songInfo.getPlayTime());
            geJiRecommendSong.setCover_url(songInfo.getAlbumURL());
            geJiRecommendSong.setCompose_hash(songInfo.getComposeHash());
            geJiRecommendSong.setAuthor(songInfo.getSingerName());
            bundle.putParcelable("recSongInfo", geJiRecommendSong);
            bundle.putParcelable("songInfo", songInfo);
            bundle.putInt(KtvIntent.RECORD_MODE, this.presenter.getCurrentMode());
            bundle.putParcelableArrayList("selected_material", this.materialList);
            // Navigates with a cached page and setForceNew(false), passing the full material list
            // and the current mode.
            Router.getInstance().buildPageRoute(981761789).setArguments(bundle).setUseCache(true).setForceNew(false).navigate();
            return;
        }
        ToastUtil.showShortToast("未找到歌词，暂不支持发布");
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public void onActivityResult(@IntRange(from = Integer.MIN_VALUE) final int n, @IntRange(from = Integer.MIN_VALUE) final int n2, final Intent intent) {
        // Handles only request code 1 with result -1 (Activity.RESULT_OK). The returned
        // "mediaList" inside the "ext" bundle replaces materialList outright. An empty result
        // stores the empty list but leaves the views unchanged.
        if (n2 == -1 && n == 1) {
            this.materialList = intent.getBundleExtra("ext").getParcelableArrayList("mediaList");
            if (this.materialList != null && this.materialList.size() > 0) {
                // Only a non-empty selection hides the add prompts, enables the bar and renders
                // the pager.
                EasyTraceReporter.reportSimple(EasyTraceEvents.EVENT_124529);
                if (this.addPhotoButton != null) {
                    this.addPhotoButton.setVisibility(4);
                }

                if (this.addPhotoTip != null) {
                    this.addPhotoTip.setVisibility(4);
                }

                this.setBottomEnabled(true);
                this.showPhotos();
            }

        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        String source;
        if (id == com.zaltatro.common.R.id.ktv_common_title_back) {
            // A non-zero segueMode hands exit to the controller. Otherwise a chosen material list
            // asks for confirmation and an empty one finishes at once, and the trace is sent in
            // every branch.
            if (this.segueController != null && this.segueController.segueMode != 0) {
                this.segueController.confirmExit();
            } else if (this.materialList != null && this.materialList.size() > 0) {
                this.showExitConfirm();
            } else {
                this.finish();
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceEvents.EVENT_124332).setSvar1("歌曲片段页"));
        } else {
            if (id == com.zaltatro.common.R.id.ktv_change_segment) {
                final SegueLyricDelegate2 presenter = this.presenter;
                // The segment editor opens only when lyric data exists. Its start and end
                // positions come from introStart and outroEnd converted through
                // LyricTimeUtil.getTimePosition.
                if (presenter.active && presenter.getLyricData() != null) {
                    EasyTraceReporter.reportSimple(EasyTraceEvents.EVENT_124334);
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean(KtvIntent.FROM_SEGUE, true);
                    bundle.putInt("record_start_position", LyricTimeUtil.getTimePosition(this.presenter.getLyricData(), this.presenter.introStart, null, null, 0L));
                    bundle.putInt("record_end_position", LyricTimeUtil.getTimePosition(this.presenter.getLyricData(), this.presenter.outroEnd, null, null, 0L));
                    bundle.putParcelable("lyricData", this.presenter.getLyricData());
                    bundle.putString("lyricId", this.presenter.title);
                    if (this.materialList != null && this.materialList.size() > 0) {
                        // Each material requires 2000 ms of segment, so 4 photos send a minimum of
                        // 8000 ms. The key is omitted when there are no materials.
                        bundle.putLong("material_min_duration", this.materialList.size() * 2000L);
                    }

                    if (this.presenter.getCurrentSong() != null) {
                        bundle.putString("songName", this.presenter.getCurrentSong().getSongName());
                    }

                    Router.getInstance().buildPageRoute(381956149).setArguments(bundle).setUseCache(false).navigate();
                } else {
                    ToastUtil.showShortToast("未找到歌词，暂不支持发布");
                }
            } else if (id == com.zaltatro.common.R.id.ktv_common_title_caption) {
                // 打开介绍页
                this.startFragment(PlayerEncounterIntroFragment.class, null);
            } else if (id == com.zaltatro.common.R.id.encounter_add_photo_btn || id == com.zaltatro.common.R.id.player_encounter_bottom_add_photo || id == com.zaltatro.common.R.id.ktv_record_bg_image) {
                // The segment length in ms is passed to the picker. A value of 0 or below means no
                // segment was resolved, so the picker is not opened.
                final int n3 = this.presenter.introEnd - this.presenter.introStart;
                if (n3 <= 0) {
                    ToastUtil.showShortToast("未找到歌词，暂不支持发布");
                } else {
                    // The trace label distinguishes only the bottom-left album button; both the
                    // large button and the background image report the second label.
                    if (id == com.zaltatro.common.R.id.player_encounter_bottom_add_photo) {
                        source = "左下角相册";
                    } else {
                        source = "背景";
                    }
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceEvents.EVENT_124530).setSvar2(source));
                    PlayerEncounterSVHelper.pickEncounterMaterials(this, n3, this.materialList);
                }
            }

        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflating with a null root means the XML root's layout_ attributes are not applied
        // against a parent.
        return layoutInflater.inflate(com.zaltatro.common.R.layout.ktv_segue_main_layout, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearIgnoredViews();
        // When opened with page_source 1, leaving posts a FinishEvent so listening pages can close
        // too.
        if (this.pageSource == 1) {
            EventBus.getDefault().post(FinishEvent.of(true));
        }
        if (this.photoViewPager != null) {
            // Removing scrollRunnable and stopping auto-run prevents pager callbacks from running
            // after the view is destroyed.
            this.photoViewPager.removeCallbacks(this.scrollRunnable);
            this.photoViewPager.stopAutoRun();
        }
    }

    @Override
    public boolean onKeyDown(@IntRange(from = Integer.MIN_VALUE) int keyCode, KeyEvent event) {
        // The back key is consumed to show the exit dialog only when materials exist; otherwise
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.materialList != null && this.materialList.size() > 0) {
            this.showExitConfirm();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewBundle(final Bundle bundle) {
        super.onNewBundle(bundle);
        if (bundle == null) {
            return;
        }
        // Repeats the song start path from onViewCreated for a reused page: it builds a recommend
        // song, starts the segue and hands the SongInfo to recordHelper.
        if (bundle.containsKey(KtvIntent.SONG_INFO)) {
            final SongInfo songInfo = (SongInfo) bundle.getParcelable(KtvIntent.SONG_INFO);
            final SegueRecommendSong recommendSong = this.presenter.createRecommendSong(songInfo);
            this.presenter.startSegue(recommendSong);
            this.recordHelper.setSongInfo(songInfo);
        }
        // The returned segment is applied only when its lyricId matches presenter.title, with "0"
        // used when missing. beginTime and endTime are longs cast to int milliseconds.
        if (bundle.getString("lyricId", "0").equals(this.presenter.title)) {
            this.presenter.seekToSegment((int) bundle.getLong("beginTime", 0L), (int) bundle.getLong("endTime", 0L));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Files can be deleted while the page is in the background, so every material path is
        // checked again on resume and any missing entry is removed through the iterator.
        if (this.materialList != null && this.materialList.size() > 0) {
            boolean b = false;
            final Iterator<MaterialItem> iterator = this.materialList.iterator();
            while (iterator.hasNext()) {
                if (!FileUtil.isFileExist(iterator.next().getPath())) {
                    iterator.remove();
                    b = true;
                }
            }
            // Nothing is redrawn unless something was removed. If every item went, the page
            // returns to its empty state with the album cover; if some remain, showPhotos rebuilds
            // the pager.
            if (b) {
                if (this.materialList.size() == 0) {
                    if (this.addPhotoButton != null) {
                        this.addPhotoButton.setVisibility(View.VISIBLE);
                    }
                    if (this.addPhotoTip != null) {
                        this.addPhotoTip.setVisibility(View.VISIBLE);
                    }
                    this.setBottomEnabled(false);
                    this.loadAlbumCover();
                    this.bottomPhotoBack.setVisibility(4);
                    this.pagerIndicator.setVisibility(4);
                    this.photoCountText.setVisibility(4);
                    this.photoViewPager.setVisibility(View.GONE);
                } else {
                    this.showPhotos();
                }
            }
        } else {
            // With no materials, the bottom thumbnail is refreshed with the newest album cover on
            // each resume.
            this.loadAlbumCover();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.getDelegate() != null) {
            // Swipe-back is turned off for this page when a delegate exists.
            this.getDelegate().setSwipeBackEnabled(false);
        }
        // Views must exist before the presenter, its ready callback or loadAlbumCover use them.
        this.initView(view);
        final Bundle arguments = this.getArguments();
        (this.presenter = new SegueLyricDelegate(this)).readyCallback = new OnVoidCallback() {
            @Override
            public void call() {
                // effectEnabled suppresses exactly one label update and is then cleared. After
                // that, each ready call shows the segment length.
                if (SegueMainFragment.this.presenter.effectEnabled) {
                    SegueMainFragment.this.presenter.effectEnabled = false;
                } else {
                    // The length is converted to whole seconds: 45000 ms shows "45秒片段", and 75000
                    // ms gives 75 s, shown as "1分15秒片段".
                    final int n = (SegueMainFragment.this.presenter.introEnd - SegueMainFragment.this.presenter.introStart) / 1000;
                    if (n < 60) {
                        SegueMainFragment.this.changeSegmentText.setText(n + "秒片段");
                    } else {
                        final String str = n / 60 + "分";
                        SegueMainFragment.this.changeSegmentText.setText(str + n % 60 + "秒片段");
                    }
                }
            }
        };
        this.presenter.attachView(view);
        this.addDelegate(this.presenter);
        if (arguments != null) {
            if (arguments.containsKey(KtvIntent.SONG_INFO)) {
                final SongInfo songInfo = (SongInfo) arguments.getParcelable(KtvIntent.SONG_INFO);
                final SegueRecommendSong recommendSong = this.presenter.createRecommendSong(songInfo);
                this.presenter.startSegue(recommendSong);
                this.recordHelper.setSongInfo(songInfo);
            }
            // pageSource and songMixId are read after the segue starts; missing keys leave 0 for
            // both.
            this.pageSource = arguments.getInt("page_source");
            this.songMixId = arguments.getLong("songMixId", 0L);
        }
        this.loadAlbumCover();
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceEvents.EVENT_20370).setAbsSvar3(String.valueOf(this.songMixId)));
        final FunctionTraceTask widgetTraceTask = new WidgetTraceTask(Function2Part1.SEGUE_PAGE_SOURCE);
        widgetTraceTask.setSvar2(this.pageSource == 0 ? "私聊" : "h5");
        EasyTraceReporter.reportDefault(widgetTraceTask);
    }

    @Override
    protected String getTraceScene() {
        return "歌曲片段页";
    }

    @Override
    public void onDownloadStateChanged(KtvDownloadInfo ktvDownloadInfo) {
        // Ignores updates unless the current song and its SongInfo exist, and the file hash equals
        // the song's best hash ignoring case. It also ignores updates once the page is no longer
        // alive.
        if (ktvDownloadInfo != null && this.presenter != null && this.presenter.getCurrentSong() != null && this.presenter.getCurrentSong().getSongInfo() != null) {
            final String fileHash = ktvDownloadInfo.getDownloadingInfo().getFileHash();
            if (!StringUtils2.isSameIgnoreCase(this.presenter.getCurrentSong().getSongInfo().getBestHash(), fileHash)) {
                return;
            }
            if (!this.isAlive()) {
                return;
            }
            final DownloadState state = ktvDownloadInfo.getDownloadingInfo().getDownloadState2();
            switch (state) {
                case FILE_DOWNLOAD_STATE_SUCCEEDED:
                    // The dialog is created on the first success and reused, and startDownload
                    // receives the finished info.
                    if (this.progressDialog2 == null) {
                        this.progressDialog2 = new SegueDownloadDialog(this.activity, this);
                    }
                    this.progressDialog2.startDownload(ktvDownloadInfo);
                    break;
                case FILE_DOWNLOAD_STATE_DOWNLOADING: {
                    final KGFileDownloadInfo fileInfo = ktvDownloadInfo.getFileInfo();
                    // A file size of 0 or below is skipped, which avoids dividing by zero.
                    if (fileInfo != null && fileInfo.getFileSize() > 0L) {
                        final long fileSize = fileInfo.getFileSize();
                        final long downloadSize = fileInfo.getDownloadSize();
                        // 计算进度百分比
                        final int downloadProgress = (int) (downloadSize * 100L / fileSize);
                        // The dialog is updated through runOnUiThread so view changes happen on
                        // the main thread, and only while it is showing.
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (SegueMainFragment.this.progressDialog2 != null && SegueMainFragment.this.progressDialog2.isShowing()) {
                                    SegueMainFragment.this.progressDialog2.setCurrentProgress(downloadProgress);
                                }
                            }
                        });
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("FILE_DOWNLOAD_STATE_DOWNLOADING", fileInfo.getDownloadUrl() + downloadProgress + "%");
                        }
                    }
                    break;
                }
                case FILE_DOWNLOAD_STATE_FAILED: {
                    ToastUtil.showOnActivity(activity, "\u4e0b\u8f7d\u5931\u8d25");
                    // The failure toast always appears, but APM records the hash and progress only
                    // when recordHelper.shouldReport allows it for this song.
                    if (this.recordHelper.shouldReport(this.presenter.getSongInfo())) {
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_DOWNLOAD, "para1", "error:" + ktvDownloadInfo.getProgress() + " hash: " + ktvDownloadInfo.getDownloadingInfo().getFileHash());
                        ApmReporter.reportResult(ApmDataEnum.SEGUE_DOWNLOAD, "03", 3, true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void hideEarbackView() {
        // After the superclass hides the ear-back view, the segment label and the presenter's
        // recording, header, sliding and lyric rendering are switched back on, and the backgrounds
        // are restored.
        super.hideEarbackView();
        this.changeSegmentText.setVisibility(View.VISIBLE);
        this.presenter.setRecordingActive(true);
        this.presenter.setHeaderVisible(true);
        this.presenter.setLyricCanSlide(true);
        this.presenter.setLyricNeedRender(true);
        this.finishBg.setBackgroundResource(com.zaltatro.common.R.drawable.ktv_segue_time_start);
        this.contentView.setBackgroundResource(com.zaltatro.common.R.drawable.ktv_sing_content_bg);
    }
}
