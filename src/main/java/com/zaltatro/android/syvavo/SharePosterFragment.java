/*
 * Hosts a pager of poster views that render a song's lyrics as a shareable image. onViewCreated
 * calls initViews, parseArguments, presenter setup and initData in that order, since initPosters
 * needs the pager and the parsed selection id. Posters come from the activity's templates, as
 * JSON-driven dynamic views or as factory views by template id, and the one matching selectedBgId
 * becomes currentPoster. Album, QR and URL inputs are pushed to every poster, and the two bitmaps
 * are kept for reapplying after a rebuild. Sharing and readiness checks go through currentPoster
 * and the presenter.
 */
package com.zaltatro.android.syvavo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.share.countersign.delegate.LyricPosterDelegate;
import com.zaltatro.android.syvavo.widget.BasePosterView;
import com.zaltatro.android.syvavo.widget.LetterView;
import com.zaltatro.android.syvavo.widget.PosterDynView;
import com.zaltatro.android.syvavo.widget.PosterView;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.aik.ShareSwitchConfig;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.color.ThemeColors;
import calrovio.ShareConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

@PageInfoAnnotation(id = 417444148)
public class SharePosterFragment extends DelegateFragment implements SyvaVoContract.ViewInterface {
    private Bundle args;
    private Bitmap albumBitmap;
    public SyvaVoContract$Presenter presenter;
    /** Captures a share view into an image file and shares it (the card presenter's shareCard); none until a host sets it. */
    public com.zaltatro.android.musiccard.ShareMusicCardContract$Presenter shareDelegate;
    public String[] lyrics;
    /**
     * Cover load started in parseArguments; cancelled in onDestroyView if still running.
     */
    private Subscription coverSubscription;
    private List<BasePosterView> posterViews;
    /**
     * Null until initPosters picks one; the share getters below return null while it is.
     */
    private BasePosterView currentPoster = null;
    private ViewPager viewPager;
    private int selectedIndex;
    public String songName = "";
    public String singerName = "";
    private boolean syvaVo = false;
    private String singerPicture = "";
    private String hashValue = "";
    private String albumAudioId = "";
    private String fileName = "";
    private ArrayList<String> extraStrings;
    public Bitmap qrCoderBitmap;
    /**
     * Starts at "-11". A nonzero activity paper id replaces it in parseArguments, and a target
     * template id in the activity intent replaces that in initPosters, so the intent wins.
     */
    private String selectedBgId = "-11";
    private String activityPaperId = "";
    /**
     * Derived from the last non-null album bitmap; a null bitmap leaves the previous color in
     * place.
     */
    private int themeColor;
    private Bitmap backgroundBitmap;
    private long duration;
    /**
     * 0 when the argument is missing, and applyAikType does nothing unless this is above 0.
     */
    private int prireTroType;

    private void parseArguments() {
        // Never null: missing arguments give an empty Bundle, so the getters below return null, 0
        // or false.
        this.args = getSafeArguments();
        this.fileName = this.args.getString("Filename");
        this.songName = this.args.getString("SongName");
        this.singerName = this.args.getString("SingerName");
        this.syvaVo = this.args.getBoolean("sharelrc");
        this.hashValue = this.args.getString("HashValue");
        this.albumAudioId = this.args.getString("albumAudioId");
        this.duration = this.args.getLong("duration");
        this.prireTroType = this.args.getInt("prireTroType", 0);
        this.singerPicture = this.args.getString("SingerPicture");
        if (this.args.containsKey("")) {
            this.extraStrings = this.args.getStringArrayList("");
        }
        // Taken before the async cover load so the callback can use it; null when the host is not
        // a SyvaVoActivity, which the callback checks.
        final SyvaVoActivity lyricActivity = getLyricActivity();
        this.lyrics = this.args.getStringArray("lyrics");
        // A nonzero paper id is stored as text and preselected, e.g. 42 gives "42".
        if (ShareConfig.INSTANCE.getActivityPaperId(false) != 0) {
            this.activityPaperId = String.valueOf(ShareConfig.INSTANCE.getActivityPaperId(false));
            this.selectedBgId = this.activityPaperId;
        }
        SingerInfoCache.getInstance().addName(this.singerPicture);
        ShareSong song;
        // Only the comment source builds a ShareSong from the arguments; any other source passes
        // null to the cover loader.
        if (TextUtils.equals(this.args.getString("source"), "FROM_SOURCE_COMMENT")) {
            song = new ShareSong();
            song.artistName = this.singerName;
            song.fileName = this.fileName;
            song.hashValue = this.hashValue;
            song.albumId = this.args.getString("albumId");
            song.mixId = CmtUtils.parseLong(this.albumAudioId);
        } else {
            song = null;
        }
        this.coverSubscription = LyricPosterDelegate.loadCoverBitmap(song, getActivity(), this.singerPicture, this.hashValue, new LyricPosterDelegate.CallBack() {
            @Override
            public void onPosterReady(Bitmap bitmap) {
                SharePosterFragment.this.backgroundBitmap = bitmap;
                if (lyricActivity != null) {
                    lyricActivity.setbackground(new BitmapDrawable(SharePosterFragment.this.backgroundBitmap));
                }
            }

            @Override
            public void onLinkStart() {
            }

            @Override
            public void onLyricReady(LyricHolder holder, long duration) {
            }

            @Override
            public void onCoverDecoded(Bitmap bitmap) {
                // Stored as well as applied because the decode may arrive before initPosters has
                // built any poster; initPosters reapplies it.
                SharePosterFragment.this.albumBitmap = bitmap;
                SharePosterFragment.this.applyAlbumBitmap(bitmap);
            }

            @Override
            public void onLinkResult(int errorCode, boolean isSuccess, String linkUrl) {
            }
        });
    }

    /**
     * Runs only with a built, non-empty poster list and a positive type; initData calls it one
     * second after start when the share mark switch is on.
     */
    private void applyAikType() {
        if (this.posterViews != null && !this.posterViews.isEmpty() && this.prireTroType > 0) {
            for (BasePosterView posterView : this.posterViews) {
                posterView.setAikType(this.prireTroType);
            }
        }
    }

    private void initData() {
        // The index resets before initPosters, which may move it to the poster matching
        // selectedBgId.
        this.selectedIndex = 0;
        initPosters();
        // The QR url goes out after initPosters because setQrcodeUrl only reaches posters already
        // in the list.
        setQrcodeUrl(getLyricActivity().getQRShortPath());
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 60 ms later, so it first checks that the fragment is still alive and the
                // presenter is set.
                if (SharePosterFragment.this.isAlive() && SharePosterFragment.this.presenter != null) {
                    SharePosterFragment.this.presenter.sharePosterImage(SharePosterFragment.this.fileName, SharePosterFragment.this.hashValue, SharePosterFragment.this.albumAudioId, SharePosterFragment.this.duration, "weibo", true);
                }
            }
        }, 60);
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After one second, again only for a live fragment, and only if the share mark
                // switch is enabled.
                if (SharePosterFragment.this.isAlive() && ShareSwitchConfig.INSTANCE.isShareMarkEnabled()) {
                    SharePosterFragment.this.applyAikType();
                }
            }
        }, 1000);
    }

    private void initViews() {
        this.viewPager = (ViewPager) findViewById(R.ViewIdResources.kg_lyric_viewpager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPoster only moves for a position inside the list, and the new page
                // refills its lyric lines with true. The activity is told about the page even when
                // the index is out of range, and then it gets the previous poster.
                if (SharePosterFragment.this.posterViews != null && SharePosterFragment.this.posterViews.size() > position) {
                    SharePosterFragment.this.currentPoster = (BasePosterView) SharePosterFragment.this.posterViews.get(position);
                    SharePosterFragment.this.currentPoster.fillLyricLines(true);
                }
                SharePosterFragment.this.getLyricActivity().selectBottomView(position, SharePosterFragment.this.currentPoster);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void applyAlbumBitmap(Bitmap bitmap) {
        // themeColor only changes for a non-null bitmap, but the bitmap, even null, still goes
        // with the color to every PosterView and PosterDynView; other poster types are skipped.
        if (bitmap != null) {
            this.themeColor = ThemeColors.getBitmapThemeColor(bitmap);
        }
        if (!CollectionUtils.isEmpty(this.posterViews)) {
            for (BasePosterView basePosterView : this.posterViews) {
                if (basePosterView instanceof PosterView) {
                    ((PosterView) basePosterView).setAlbumBitmap(bitmap);
                    ((PosterView) basePosterView).setThemeColor(this.themeColor);
                } else if (basePosterView instanceof PosterDynView) {
                    ((PosterDynView) basePosterView).setAlbumBitmap(bitmap);
                    ((PosterDynView) basePosterView).setThemeColor(this.themeColor);
                }
            }
        }
    }

    public Bitmap getBackgroundBitmap() {
        return this.backgroundBitmap;
    }

    public View getShareLayout() {
        if (this.currentPoster != null) {
            return this.currentPoster.getShareLayout();
        }
        return null;
    }

    public Bitmap getSharePreviewBitmap() {
        if (this.currentPoster != null) {
            return this.currentPoster.getSharePreviewBitmap();
        }
        return null;
    }

    public Typeface getTypeface() {
        SyvaVoActivity lyricActivity = getLyricActivity();
        if (lyricActivity == null) {
            return null;
        }
        return lyricActivity.getTypeface();
    }

    public boolean isSelectedPosterReady() {
        if (this.currentPoster != null) {
            return this.currentPoster.isShareReady();
        }
        // With no current poster this reports ready, so sharePoster logs the ready event even
        // though its own guard then shares nothing.
        return true;
    }

    public Bundle getSafeArguments() {
        if (getArguments() == null) {
            // A fresh empty Bundle per call when there are no arguments, so values put into it are
            // not kept between calls.
            return new Bundle();
        }
        return getArguments();
    }

    public void refreshPosters() {
        // Without lyrics nothing is marked; otherwise every poster is flagged for refresh but only
        // the current one refills now, with false.
        if (this.lyrics == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(this.posterViews)) {
            for (BasePosterView item : this.posterViews) {
                item.setShouldRefresh(true);
            }
        }
        if (this.currentPoster != null) {
            this.currentPoster.fillLyricLines(false);
        }
    }

    public void setQrcodeUrl(String url) {
        if (!CollectionUtils.isEmpty(this.posterViews)) {
            for (BasePosterView item : this.posterViews) {
                item.setQrcodeUrl(url);
            }
        }
    }

    public void selectPosterById(String posterId) {
        if (isAlive()) {
            // The id is stored even when no poster matches. The first poster with that id becomes
            // current, and the pager jumps to it without animation, which fires onPageSelected
            // when the page changes.
            this.selectedBgId = posterId;
            if (!CollectionUtils.isEmpty(this.posterViews)) {
                for (BasePosterView poster : this.posterViews) {
                    if (poster != null && poster.getBgId().equals(this.selectedBgId)) {
                        this.currentPoster = poster;
                        this.viewPager.setCurrentItem(this.posterViews.indexOf(poster), false);
                        return;
                    }
                }
            }
        }
    }

    public void setPosterStyle(@IntRange(from = -2147483648L, to = 2147483647L) int style) {
        if (!CollectionUtils.isEmpty(this.posterViews)) {
            for (BasePosterView item : this.posterViews) {
                item.updateWatermark(style);
            }
        }
    }

    @Override
    public void savePic(String fileName) {
        getLyricActivity().savePic(fileName);
    }

    @Override
    public void setQRCoderBitmap(Bitmap bitmap) {
        if (!CollectionUtils.isEmpty(this.posterViews)) {
            for (BasePosterView basePosterView : this.posterViews) {
                basePosterView.setQRCoderBitmap(bitmap);
            }
        }
    }

    public void initPosters() {
        // Stays empty unless the activity implements ISongPosterProvider; the provider may also
        // return null, which the check below handles.
        List<LyricsVideoProtocol.SongPosterInfo> posterInfos = new ArrayList<>();
        Activity activity = getActivity();
        if (activity instanceof ISongPosterProvider) {
            posterInfos = ((ISongPosterProvider) activity).getSongPoster();
        }
        // A new list each call, so a rebuild replaces the old poster views rather than adding to
        // them.
        this.posterViews = new ArrayList<>();
        // All eight fallback posters use the same empty id, so the factory makes each a PosterView
        // and none can match a non-empty selectedBgId.
        if (posterInfos == null || posterInfos.size() <= 0) {
            // No templates from the provider: fall back to the built-in posters
            this.posterViews.add(PosterViewFactory.create("", this, getContext()));
            this.posterViews.add(PosterViewFactory.create("", this, getContext()));
            this.posterViews.add(PosterViewFactory.create("", this, getContext()));
            this.posterViews.add(PosterViewFactory.create("", this, getContext()));
            this.posterViews.add(PosterViewFactory.create("", this, getContext()));
            this.posterViews.add(PosterViewFactory.create("", this, getContext()));
            this.posterViews.add(PosterViewFactory.create("", this, getContext()));
            this.posterViews.add(PosterViewFactory.create("", this, getContext()));
        } else {
            Iterator<LyricsVideoProtocol.SongPosterInfo> it = posterInfos.iterator();
            while (it.hasNext()) {
                LyricsVideoProtocol.SongPosterInfo posterInfo = it.next();
                // A template without JSON goes to the factory by its id, e.g. template_id -11
                // becomes "-11" and so a PosterForthView. One with JSON becomes a PosterDynView
                // built on the activity and bound under the same id.
                if (TextUtils.isEmpty(posterInfo.json_str)) {
                    String posterId = posterInfo.template_id + "";
                    "-11".equals(posterId);
                    this.posterViews.add(PosterViewFactory.create(posterId, this, getContext()));
                } else {
                    PosterDynView posterItem = new PosterDynView(activity);
                    posterItem.setTemplate(posterInfo.json_str);
                    posterItem.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    posterItem.bindFragment(posterInfo.template_id + "", this);
                    this.posterViews.add(posterItem);
                }
            }
        }
        if (activity != null) {
            // Integer.MIN_VALUE marks the extra as absent; any other value, e.g. 7, becomes
            // selectedBgId "7".
            int targetBgId = activity.getIntent().getIntExtra("target_poster_template_id", Integer.MIN_VALUE);
            if (targetBgId != Integer.MIN_VALUE) {
                this.selectedBgId = targetBgId + "";
            }
        }
        if (!CollectionUtils.isEmpty(this.posterViews)) {
            for (BasePosterView posterItem : this.posterViews) {
                // The loop does not stop at a match, so when several posters share the selected id
                // the last one becomes current; every poster reloads its content either way.
                if (posterItem.getBgId().equals(this.selectedBgId)) {
                    this.currentPoster = posterItem;
                    this.selectedIndex = this.posterViews.indexOf(posterItem);
                }
                posterItem.reloadContent();
                if (posterItem instanceof LetterView) {
                    ((LetterView) posterItem).updateCornerVisibility(this.activityPaperId);
                }
            }
        }
        // With no match the first poster is used. The list is never empty here, since a non-empty
        // template list yields one view per entry and the fallback adds eight.
        if (this.currentPoster == null) {
            this.currentPoster = this.posterViews.get(0);
            this.selectedIndex = 0;
        }
        // The adapter shares this list rather than copying it, so its pages are these exact views.
        this.viewPager.setAdapter(new PosterPagerAdapter(this.posterViews));
        this.viewPager.setCurrentItem(this.selectedIndex);
        // Reapplies bitmaps that arrived before the posters existed, e.g. an album cover decoded
        // during parseArguments.
        if (this.albumBitmap != null) {
            applyAlbumBitmap(this.albumBitmap);
        }
        if (this.qrCoderBitmap != null) {
            setQRCoderBitmap(this.qrCoderBitmap);
        }
    }

    @Override
    public SyvaVoActivity getLyricActivity() {
        if (getActivity() instanceof SyvaVoActivity) {
            return (SyvaVoActivity) getActivity();
        }
        return null;
    }

    @Override
    public Initiator createInitiator() {
        return Initiator.fromEvent(getPageKey());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_lyric_post_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
        // The cover load is cancelled only if it has not already ended, and the QR bitmap is
        // dropped so a later initPosters does not push it onto new views.
        if (this.coverSubscription != null && !this.coverSubscription.isUnsubscribed()) {
            this.coverSubscription.unsubscribe();
        }
        this.qrCoderBitmap = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only logs, and only when report logging is on; no extra state is saved.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("SyvaVoLetterFragment", "-->,onSaveInstanceState");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because initPosters, reached through initData, sets the
        // pager's adapter. parseArguments must precede initData so the paper id and arguments are
        // in place before a poster is chosen. The presenter must exist before the delayed share
        // task reads it.
        initViews();
        parseArguments();
        this.presenter = new SyvaVoPresenter(this);
        this.presenter.clearCache();
        initData();
    }

    public void sharePoster(@IntRange(from = -2147483648L, to = 2147483647L) int shareType, String shareChannel, String content) {
        // The ready or not-ready trace event is reported with the channel before the presenter and
        // poster checks, so it is sent even when nothing is shared.
        if (isSelectedPosterReady()) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getLyricActivity(), EasyTraceEvent.SHARE_POSTER_READY).setSvar1(shareChannel));
        } else {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getLyricActivity(), EasyTraceEvent.SHARE_POSTER_NOT_READY).setSvar1(shareChannel));
        }
        if (this.presenter != null && this.currentPoster != null) {
            Bundle param = getSafeArguments();
            // The channel is stored under "mFontName" in the argument bundle; with no arguments
            // that bundle is a new one the fragment does not keep.
            param.putString("mFontName", shareChannel);
            param.putString("", content);
            // The bottom view names the poster's file (sharePicPath); the poster is drawn to it first:
            // download (6) keeps it in the gallery (initShare's "weibo"), the channels get the file.
            String path = GlobalEnv.sharePicPath;
            this.presenter.initShare(getActivity(), this.currentPoster.getShareLayout(), null, true, path, getLyricActivity().getQRShortPath(), shareType == 6 ? "weibo" : null);
            // Every type except 6 passes null as initShare's last argument and then goes to
            // handleResult with the same layout and path.
            if (shareType != 6) {
                this.presenter.handleResult(shareType, this.currentPoster.getShareLayout(), param, path);
            }
        }
    }

    @Override
    public void qrcoderCallback(boolean success, String msg, String originalUrl) {
        // Builds and stores the QR bitmap from msg, which initPosters applies to rebuilt posters;
        // here only the current poster gets the callback.
        this.qrCoderBitmap = this.presenter.createPosterBitmap(msg, true);
        if (this.currentPoster != null) {
            this.currentPoster.qrcoderCallback(success, msg, originalUrl);
        }
    }

    class PosterPagerAdapter extends PagerAdapter {
        private List<BasePosterView> posters = new ArrayList<>();

        public PosterPagerAdapter(List<BasePosterView> posterViews) {
            // Keeps the fragment's list itself, so the initializer's empty list is discarded.
            this.posters = posterViews;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the poster view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, @IntRange(from = 0L, to = 2147483647L) int position, Object object) {
            // The view is only detached; it stays in the list so instantiateItem can add it back.
            if (this.posters != null && this.posters.size() > position) {
                container.removeView(this.posters.get(position));
            }
        }

        @Override
        public int getCount() {
            if (this.posters == null) {
                return 0;
            }
            return this.posters.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, @IntRange(from = 0L, to = 2147483647L) int position) {
            if (this.posters == null || this.posters.size() <= position) {
                return super.instantiateItem(container, position);
            }
            BasePosterView posterView = this.posters.get(position);
            // A poster is added only when detached, and it fills its lyrics with true only when
            // its id is the selected one.
            if (posterView != null && posterView.getParent() == null) {
                posterView.fillLyricLines(TextUtils.equals(SharePosterFragment.this.selectedBgId, posterView.getBgId()));
                container.addView(posterView, new FrameLayout.LayoutParams(-1, -1));
            }
            return posterView;
        }
    }
}
