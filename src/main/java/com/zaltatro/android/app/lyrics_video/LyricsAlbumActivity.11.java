package com.zaltatro.android.app.lyrics_video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.context2.AppState;
import app.font.ShareContext;
import app.lyric.config.SongInfo2;
import app.mv2.MvPlayerHolder;
import app.pageinfo.ActivityUtils;
import app.sharereport.ShareReport;
import app.util.empty.ImmersiveWindowHelper;
import com.zaltatro.android.app.lyrics_video.player.VideoTextureView;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.player.shortvideo.upload.SVPluginLoadListener;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.sv.SvBasePluginUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import ui.decor.ItemSpacingDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.jaltador.small.Plugin;

import org.jetbrains.annotations.NotNull;

@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {
    
    private AudioWaveView mWaveView;
    private TextView mSongTabView;
    private TextView mMusicTabView;
    private ImageView mCoverImageView;
    private VideoTextureView mVideoTextureView;
    private RecyclerView mBottomRecyclerView;
    private ViewGroup mSurfaceContainer;
    private ILyricsAlbumPresenter mPresenter;
    private int mTab = 0;
    private int mState = 0;
    private int mEffectPosition;
    private int mSelectModelPosition = 2;
    private int mPhotoEffectPosition;
    private int mFilterPosition;
    private boolean mPureMusic;
    private boolean mParsingKrc;
    private boolean mStopped;
    private boolean mStopMusicOnCreate;
    private LyricsVideoConfig mLyricsVideoConfig;
    private boolean mSyncToMusicZone = true;
    private int mMaxPhotoNum;
    private ILyricsAlbumStrategy mStrategy;
    private ArrayList<MaterialEditPlayerItem> materialEditPlayerItems;
    private List<String> mPelnoNoPaths;
    private List<Uri> mPelnoNoUris;
    private boolean isSelectingPhoto = false;
    private boolean isSaveInstanceState;
    private boolean isVisible;
    private ImageView waterBg;
    private KG11MessageLoadingView loadingLayout;
    private VideoModelAdapter videoModelAdapter;
    private int from = 1;
    private int type = 0;
    private int fromDynamic = 0;
    private int templateId = -2;

    @Override
    public String getVideoModelSortBi() {
        // If switches1 is non-null and the proxy reports the call as supported, the proxy result
        // replaces the method body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 97654672864264L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // This returns an empty string until the model adapter has been created.
        if (this.videoModelAdapter != null) {
            return this.videoModelAdapter.buildTemplateIds();
        }
        return "";
    }

    @Override
    public void hideFullScreenProgress() {
        // When the proxy handles the call, the body is skipped. Otherwise the state change and
        // progress updates run inside a task handed to the IO thread. Sharing to TikTok or KWai
        // returns to state 0, and every other source goes to state 2.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 98006860187658L).isSupported) {
            ThreadUtils2.runOnIoThread(new Runnable() { 
                @Override
                public void run() {
                    if (LyricsAlbumActivity.this.isShareTikTokOrKWai()) {
                        LyricsAlbumActivity.this.changeState(0);
                    } else {
                        LyricsAlbumActivity.this.changeState(2);
                    }
                    // The progress value is set to 100 before complete(). The full-screen progress
                    // is then set to visibility 8 (GONE).
                    LyricsAlbumActivity.getStageProgressView(LyricsAlbumActivity.this).setProgress(100);
                    LyricsAlbumActivity.getStageProgressView(LyricsAlbumActivity.this).complete();
                    LyricsAlbumActivity.getFullProgressView(LyricsAlbumActivity.this).setVisibility(8);
                }
            });
        }
    }

    public boolean isFromAikDynamic() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 98114234371595L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    public boolean isFromWeb() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 98109939404298L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    public boolean isShareKWai() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 97779226917389L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.from == 3;
    }

    public boolean isShareTikTok() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 97774931950092L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.from == 2;
    }

    @Override 
    public boolean isShareTikTokOrKWai() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 97770636982795L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // This is true exactly when isShareTikTok() (from 2) or isShareKWai() (from 3) would be
        // true.
        return this.from == 2 || this.from == 3;
    }

    @Override 
    public boolean isSyncToMusicZone() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 98032629991944L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.mSyncToMusicZone;
    }

    public boolean isVisible() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 98028335024143L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The screen counts as visible only while the visible flag is set and the activity has not
        // been stopped.
        return this.isVisible && !this.mStopped;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share callback delegate sees every result, before the request-300 handling below.
        if (this.mPresenter instanceof LyricsAlbumPresenterImpl) {
            ((LyricsAlbumPresenterImpl) this.mPresenter).getShareCallbackDelegate().onActivityResult(requestCode, resultCode, data);
        }
        Log.d("LyricsAlbumActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // 300 is this screen's request code, and -1 is Activity.RESULT_OK. Missing extras read as
        // 0. A null SongInfo2 leaves the play range unchanged.
        if (requestCode == 300 && resultCode == -1) {
            long start = data.getLongExtra("start_play_position", 0L);
            long end = data.getLongExtra("end_play_position", 0L);
            SongInfo2 songInfo = ShareContext.getChannelHandler(mLyricsVideoConfig.getSubtitle());
            if (songInfo != null) {
                songInfo.startPlayPosition = start;
                songInfo.endPlayPosition = end;
                songInfo.playPositionChanged = true;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NavigationBarCompat.setTranslucentNavigation(getWindow());
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97852241362446L).isSupported) {
            return;
        }
        // Full-screen video is checked before mState, so back first leaves full screen in any
        // state. State 2 and state 1 return to 0. State 3 restores the preview. Only state 0 or an
        // unknown state reaches super.onBackPressed().
        if (isFullVideoNow()) {
            if (!isFromWeb()) {
                ShareReport.reportTemplateClick("\u7cfb\u7edf\u8fd4\u56de\u6309\u94ae");
            }
            musicVideoFullClick(false);
        } else if (this.mState == 2) {
            changeState(0);
        } else if (this.mState == 3) {
            this.mPresenter.showPreview();
            hideFullScreenProgress();
            // The state after leaving state 3 follows the same TikTok/KWai rule as
            // hideFullScreenProgress.
            changeState(!isShareTikTokOrKWai() ? 2 : 0);
            restart();
        } else if (this.mState == 1) {
            changeState(0);
            sureHideBorderView();
            restart();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            if (view.getId() == com.zaltatro.android.R.id.back) {
                // The back view has no branch for state 3, so a click there does nothing in that
                // state. The hardware back key does handle state 3.
                if (this.mState == 0) {
                    if (isFromWeb() && this.mPresenter != null) {
                        ShareReport.reportShareSong(this.mPresenter.getShareSong(), "\u8fd4\u56de", "");
                    }
                    finish();
                } else if (this.mState == 2) {
                    if (isFromWeb() && this.mPresenter != null) {
                        ShareReport.reportShareTarget(this.mPresenter.getShareSong(), getAudioStartTime() + "|" + getAudioEndTime(), this.mSelectModelPosition, getSaveSvar3(), "\u8fd4\u56de");
                    }
                    changeState(0);
                } else if (this.mState == 1) {
                    changeState(0);
                    sureHideBorderView();
                    restart();
                }
            } else if (view.getId() == com.zaltatro.android.R.id.back_full || view.getId() == com.zaltatro.android.R.id.music_video_full_play_iv || view.getId() == com.zaltatro.android.R.id.music_video_full_play_iv2) {
                // All three ids call musicVideoFullClick(true). The report is sent only in
                // full-screen mode and when the source is not the web, and the id decides which
                // label is sent.
                if (isFullVideoNow() && !isFromWeb()) {
                    if (view.getId() == com.zaltatro.android.R.id.back_full) {
                        ShareReport.reportTemplateClick("\u8fd4\u56de\u6309\u94ae");
                    } else {
                        ShareReport.reportTemplateClick("\u7f29\u653e\u6309\u94ae");
                    }
                }
                musicVideoFullClick(true);
            } else if (view.getId() == com.zaltatro.android.R.id.video_content) {
                runOnUiThread(new Runnable() { 
                    @Override
                    public void run() {
                        LyricsAlbumActivity.invokeVideoContentClickHandle(LyricsAlbumActivity.this);
                    }
                });
            } else if (view.getId() == com.zaltatro.android.R.id.pick_song) {
                changeTab(5);
            } else if (view.getId() == com.zaltatro.android.R.id.music) {
                if (isUseVideoMvModel()) {
                    ToastUtil.showToast(this.mContext, "\u8be5\u89c6\u9891\u4e0d\u652f\u6301\u97f3\u4e50\u7f16\u8f91");
                } else if (!this.mParsingKrc) {
                    changeTab(1);
                }
            } else if (view.getId() == com.zaltatro.android.R.id.pick_photo) {
                changeTab(0);
            } else if (view.getId() == com.zaltatro.android.R.id.effect) {
                if (this.mPureMusic) {
                    ToastUtil.showToast(this, "\u65e0\u6b4c\u8bcd\u4e0d\u652f\u6301\u5b57\u4f53\u7f16\u8f91");
                } else {
                    changeTab(2);
                }
            } else if (view.getId() == com.zaltatro.android.R.id.filter) {
                changeTab(3);
            } else if (view.getId() == com.zaltatro.android.R.id.whole_effect) {
                // The checks run in a fixed order: video model, then a single display image, then
                // video-MV model. The first one that matches shows its toast and blocks tab 4.
                if (isUseVideoModel()) {
                    ToastUtil.showToast(this.mContext, "\u8be5\u6a21\u7248\u4e0d\u652f\u6301\u52a8\u6548\u7f16\u8f91");
                } else if (getDisplayUris().size() == 1) {
                    ToastUtil.showToast(this.mContext, "\u5355\u5f20\u56fe\u7247\u4e0d\u652f\u6301\u52a8\u6548\u7f16\u8f91");
                } else if (isUseVideoMvModel()) {
                    ToastUtil.showToast(this.mContext, "\u8be5\u89c6\u9891\u4e0d\u652f\u6301\u52a8\u6548\u7f16\u8f91");
                } else {
                    changeTab(4);
                }
            } else if (view.getId() == com.zaltatro.android.R.id.sync_music_zone_wrapper) {
                // The toggle changes only the flag, so the checkbox has to be refreshed to match
                // it.
                this.mSyncToMusicZone = !this.mSyncToMusicZone;
                refreshMusicZoneCheckBox();
            } else if (view.getId() == com.zaltatro.android.R.id.select_photo_back) {
                // The selecting flag is cleared before going back to tab 0, so changeTab sees the
                // photo picker as closed.
                this.isSelectingPhoto = false;
                changeTab(0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(newConfig, this, 97620313125384L).isSupported) {
            super.onConfigurationChanged(newConfig);
            if (this.mSurfaceContainer != null) {
                // The resize is posted to the container, so it runs on the UI thread after this
                // callback returns rather than inside it.
                this.mSurfaceContainer.post(new Runnable() { 
                    @Override
                    public void run() {
                        LyricsAlbumActivity activity = LyricsAlbumActivity.this;
                        LyricsAlbumActivity.resizeSurfaceContainerOf(activity, LyricsAlbumActivity.getSurfaceContainer(activity));
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 97530118810635L).isSupported) {
            // On API 26 the theme is switched before super.onCreate(), since a theme set after
            // that point does not take effect.
            if (Build.VERSION.SDK_INT == 26) {
                setTheme(R.style.no_translucent);
            }
            super.onCreate(savedInstanceState);
            handleStatusBar();
            MediaBaseEntry.init(AppState.getContext());
            // The music is paused only if it was playing. mStopMusicOnCreate records that it was
            // playing at entry.
            this.mStopMusicOnCreate = PlaybackServiceUtil.isPlayingNow();
            if (this.mStopMusicOnCreate) {
                PlaybackServiceUtil.pause(37);
            }
            if (MvPlayerHolder.isPlaying()) {
                MvPlayerHolder.pauseMvPlayer();
            }
            // mkdir() creates only the last directory level, so this needs baseDir's parent to
            // exist already.
            File baseFile = new File(LyricsVideoFiles.baseDir);
            if (!baseFile.exists()) {
                baseFile.mkdir();
            }
            // The restore path is taken only when the saved bundle holds a config. mTab is not
            // restored and keeps its field value 0. mEffectPosition comes from the bundle rather
            // than from getMinCount(). The defaults 1 and -2 match the field initializers.
            if (savedInstanceState != null && savedInstanceState.getParcelable("lyrics_config") != null) {
                this.mLyricsVideoConfig = (LyricsVideoConfig) savedInstanceState.getParcelable("lyrics_config");
                this.mEffectPosition = savedInstanceState.getInt("lyrics_effect_position");
                this.mSelectModelPosition = savedInstanceState.getInt("video_model_position");
                this.mFilterPosition = savedInstanceState.getInt("filter_position");
                this.mPhotoEffectPosition = savedInstanceState.getInt("photo_effect_position");
                this.mState = savedInstanceState.getInt("state");
                this.materialEditPlayerItems = savedInstanceState.getParcelableArrayList("select_uri");
                this.from = savedInstanceState.getInt("key_form", 1);
                this.type = savedInstanceState.getInt("key_type", 0);
                this.fromDynamic = savedInstanceState.getInt("key_dynamic", 0);
                this.templateId = savedInstanceState.getInt("key_template_id", -2);
                this.mStrategy = new DefaultAlbumStrategy();
                this.mMaxPhotoNum = this.mStrategy.getMaxCount();
            } else if (getIntent() != null) {
                this.mLyricsVideoConfig = (LyricsVideoConfig) getIntent().getParcelableExtra("config");
                this.from = getIntent().getIntExtra("key_form", 1);
                this.type = getIntent().getIntExtra("key_type", 0);
                this.fromDynamic = getIntent().getIntExtra("key_dynamic", 0);
                this.templateId = getIntent().getIntExtra("key_template_id", -2);
                // The intent path never leaves the config null. A missing extra becomes an empty
                // LyricsVideoConfig, so the finish() below runs only when neither branch supplied
                // one.
                if (this.mLyricsVideoConfig == null) {
                    this.mLyricsVideoConfig = new LyricsVideoConfig();
                }
                this.mStrategy = new DefaultAlbumStrategy();
                // Only a fresh start takes the starting tab, max photo count and effect position
                // from the strategy.
                this.mTab = this.mStrategy.getCount();
                this.mMaxPhotoNum = this.mStrategy.getMaxCount();
                this.mEffectPosition = this.mStrategy.getMinCount();
                ArrayList<MaterialEditPlayerItem> selected = getIntent().getParcelableArrayListExtra("select_uri");
                if (selected != null && !selected.isEmpty()) {
                    this.materialEditPlayerItems.addAll(selected);
                }
            }
            this.mPresenter = new LyricsAlbumPresenterImpl(this, false);
            this.mPresenter.bindLifecycle(getLifecycle());
            // The presenter is already created and bound to the lifecycle when this check finishes
            // the activity.
            if (this.mLyricsVideoConfig == null) {
                finish();
                return;
            }
            extractInfoFromConfig();
            // mPelnoNoUris stays null when the config returns a null or empty list. Otherwise
            // it holds one parsed Uri per path, in the same order.
            this.mPelnoNoPaths = this.mLyricsVideoConfig.getLines();
            if (this.mPelnoNoPaths != null && !this.mPelnoNoPaths.isEmpty()) {
                this.mPelnoNoUris = new ArrayList<>();
                for (String path : this.mPelnoNoPaths) {
                    this.mPelnoNoUris.add(Uri.parse(path));
                }
            }
            this.mPresenter.onCreate(savedInstanceState);
            setContentView(com.zaltatro.android.R.layout.activity_player);
            findViews();
            // The plugin branch decides when the player exists. If the plugin is already loaded,
            // the player is built now. Otherwise a progress dialog waits for the plugin, and
            // initPlayer runs later from onRegistered.
            if (SvBasePluginUtil.getInstance().isPluginLoaded()) {
                initPlayer();
            } else {
                ViewUtils.setVisibleOrGone(this.loadingLayout, false);
                showProgressDialog(false, ActivityUtils.getPageId(this), 4, new DialogInterface.OnDismissListener() { 
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // This listener ends the activity with an error whenever the dialog closes
                        // while isPluginLoaded() is still false. That includes a close caused by
                        // onFailed2.
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(dialogInterface, this, 96963183118863L).isSupported) {
                            if (!SvBasePluginUtil.getInstance().isPluginLoaded()) {
                                LyricsAlbumActivity activity = LyricsAlbumActivity.this;
                                LyricsAlbumActivity.callFinishError(activity, activity, "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            }
                        }
                    }
                });
                SVPluginLoadListener loadListener = new SVPluginLoadListener(1, Plugin.ANDROIDSVBASE) { 
                    @Override
                    public void onRegistered() {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 101228085707784L).isSupported) {
                            // The superclass call comes before dismissProgressDialog(). By the
                            // time the dismiss listener checks isPluginLoaded(),
                            // super.onRegistered() has already run.
                            super.onRegistered();
                            LyricsAlbumActivity.this.dismissProgressDialog();
                            LyricsAlbumActivity.this.runOnUiThread(new Runnable() { 
                                @Override
                                public void run() {
                                    ViewUtils.setVisibleOrGone(LyricsAlbumActivity.getLoadingLayout(LyricsAlbumActivity.this), true);
                                    LyricsAlbumActivity.runInitPlayer(LyricsAlbumActivity.this);
                                    LyricsAlbumActivity.runInitMvPlayDelegate(LyricsAlbumActivity.this);
                                    LyricsAlbumActivity activity = LyricsAlbumActivity.this;
                                    LyricsAlbumActivity.resizeSurfaceContainerOf(activity, LyricsAlbumActivity.getSurfaceContainer(activity));
                                    // The filter adapter setup and restart() wait 250 ms after the
                                    // player, the MV delegate and the surface size are set up on
                                    // the UI thread.
                                    LyricsAlbumActivity.this.postDelayOnUI(new Runnable() { 
                                        @Override
                                        public void run() {
                                            LyricsAlbumActivity.runSetupFilterAdapter(LyricsAlbumActivity.this);
                                            LyricsAlbumActivity.this.restart();
                                        }
                                    }, 250L);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed2(String errorMessage) {
                        // Dismissing here fires the dismiss listener above. The plugin is not
                        // loaded in this case, so the activity finishes with the error toast.
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(errorMessage, this, 101232380675081L).isSupported) {
                            LyricsAlbumActivity.this.dismissProgressDialog();
                            super.onFailed2(errorMessage);
                        }
                    }
                };
                SvBasePluginUtil.getInstance().loadPlugin3(loadListener);
            }
            initMvPlayer();
            initTemplateCoverImg();
            // The wave view gets this activity as its consumer only when the presenter has a share
            // song.
            if (this.mPresenter.getShareSong() != null) {
                this.mWaveView.setConsumer(this);
            }
            setRoundCorner(this.mCoverImageView);
            setRoundCorner(this.mVideoTextureView);
            setRoundCorner(this.waterBg);
            setupModelTab();
            this.mBottomRecyclerView = findViewById(com.zaltatro.android.R.id.bottom_rv);
            // 0 is a horizontal orientation, not reversed. Items get 15 dp and 8 dp of spacing.
            this.mBottomRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
            this.mBottomRecyclerView.addItemDecoration(new ItemSpacingDecoration(SystemUtils.dipToPx(15.0f), SystemUtils.dipToPx(8.0f)));
            setupPhotoEffectAdapter();
            setupEffectAdapter();
            setupFilterAdapter();
            // 0 means VISIBLE and 8 means GONE. The strategy decides whether the song and music
            // tabs are shown.
            this.mSongTabView.setVisibility(this.mStrategy.isSupported() ? 0 : 8);
            this.mMusicTabView.setVisibility(this.mStrategy.isSynced() ? 0 : 8);
            changeTab(this.mTab);
            resizeSurfaceContainer(this.mSurfaceContainer);
            parseKrcAndBeatsAsync(null);
            refreshMusicZoneCheckBox();
            // The count goes up once per creation until it reaches 5, then stays at 5. Mode 0 is
            // MODE_PRIVATE.
            SharedPreferences pf = AppState.getContext().getSharedPreferences("lyrics_video", 0);
            int count = pf.getInt("new_lyrics_video_new_tag_count", 0);
            if (count < 5) {
                SharedPreferences.Editor editor = pf.edit();
                editor.putInt("new_lyrics_video_new_tag_count", count + 1);
                editor.apply();
            }
            ShareContext.setShareListenExpose(false);
            EventBus.getDefault().register(this);
            this.isSaveInstanceState = false;
            if (isFromWeb() && this.mPresenter != null) {
                ShareReport.reportSongExposure(this.mPresenter.getShareSong());
            }
            ImmersiveWindowHelper.applyImmersive(getWindow());
            ImmersiveWindowHelper.setLightStatusBar(getWindow(), 2);
            ImmersiveWindowHelper.applyNavigationBarPadding(findViewById(com.zaltatro.android.R.id.out_flipper));
        }
    }
}
