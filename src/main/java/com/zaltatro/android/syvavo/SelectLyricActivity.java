/*
 * Lets the user pick lines from a song's lyrics and then turn them into a poster, copy them, start
 * a lyric edit, or quote them in a comment. onActivityCreated drives setup in a fixed order:
 * EventBus registration, reading arguments or saved state into fields, binding views and choosing
 * the bottom bar, blurring the singer picture into a background, rebuilding lyric text from a
 * parcelled LyricData, applying the row selection, and registering a broadcast receiver. Selected
 * rows live in SelectLyricAdapter, while the args bundle also serves as saved state so lyric data,
 * language and selection survive recreation. Share and copy go through syvaVo, which checks a
 * config switch, the network and the lyric audit status on an IO thread before posting a message
 * to handler.
 */
package com.zaltatro.android.syvavo;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.LyricUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.view.LyricSelectView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.android.share.countersign.utils.ShareRedSongConfigUtil;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.common.widget.imageview.CoverColorImageView;
import com.zaltatro.fanxing.util.ClickDebounceUtils;
import com.zaltatro.framework.avatar.FullAvatarDownloadSucceedEvent;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.LyricAuditStatusFetcher;
import com.zaltatro.framework.lyric.LyricAuditStatusFetcher.AuditStatus;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricDownloadTask;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric.loader.ILyricLoader;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.delegateImpl.CalroVioDelegate2;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareSongInfo;
import com.zaltatro.framework.share.protocol.ShareSongLinkProtocol;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import de.greenrobot.event.EventBus;
import dialog3.EmptyDialogClickListener;
import app.dialog3.MessageDialog;
import lyricedit.LyricEditRecorder;
import app.lyric.LyricLanguage;
import lyricloader.KrcLyricLoader;
import lyricloader.LrcLyricLoader;
import lyricloader.TxtLyricLoader;
import app.tallerel.TalleRelFactory;
import app.playback.holder.PlaybackMusicHolder;
import app.share.apm.LyricPosterConfig2;
import app.realtime.ConfigManager2;
import app.font.ShareContext;
import app.evlelio.capsule.ShareHelper;
import calrovio.ShareChannelTracker;
import calrovio.ShareStatistics;
import app.stats.EasyTraceReporter;
import app.url.UrlParamAppender;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 594585196)
public class SelectLyricActivity extends DelegateFragment {
    private ListView listView = null;

    /**
     * Last lyrics passed to applyLyricData; languageChangeListener reads translation,
     * transliteration and Chinese arrays from it when the user switches language.
     */
    private LyricData lyricData;
    /**
     * Read from args with default true; when false, restoreSelection treats clickedRowIndex as a
     * display row and converts it with adapter.getSourceIndex. onLyricUpdated sets it to false.
     */
    private boolean curLanguageIsOrigin;
    /**
     * Row the user long-pressed to open this page, or -1 when args carry no "ClickedRowIndex";
     * restoreSelection may replace -1 with the first saved selected row.
     */
    private int clickedRowIndex;
    private String songName = "";
    private boolean shareLrc = false;
    private String singerName = "";
    private String hashValue = "";
    private String playingHashValue = "";
    private String lyricId;
    private String shortPath = "";
    /**
     * Kept true only when args ask for it and the page opened in a non-origin language;
     * restoreSelection then also selects the row after the clicked one.
     */
    private boolean clickedIndexNeedAdd;
    private String globalCollectionId = "";
    private String filename = "";
    private long duration;
    private String singerPicture = "";
    /**
     * Ordinal of the active LyricLanguage; click reports map 1 to "3", 2 to "2" and anything else
     * to "1", and modifyLyric passes it to LyricEditRecorder.
     */
    private int curLanguage;
    /**
     * One joined string per lyric line, built by joinWords from LyricData.getWords(); paired with
     * translatedWords when the adapter builds its rows.
     */
    private String[] originWords = new String[0];
    /**
     * Joined lines of the selected secondary language; an empty array means only original lines
     * are shown.
     */
    private String[] translatedWords = new String[0];
    private TextView titleView;
    /**
     * Row to scroll near when no row was clicked; restoreSelection scrolls to currentRow - 2 so
     * two rows stay visible above it.
     */
    private int currentRow = 0;
    private String folderPath = "";
    private SelectLyricAdapter adapter;
    private View loadingBackground;
    private View loadingWrapper;
    private String fromSource;
    /**
     * Read from args with default 0 and forwarded unchanged to the share screen intent.
     */
    private int prireTroType = 0;
    /**
     * Bundle handed to onActivityCreated; when present, initData reads from it instead of the
     * fragment arguments.
     */
    private Bundle savedState;
    /**
     * Working bundle for this page: applyLyricData and shareToOthers write lyric data, language
     * and selection into it, and onSaveInstanceState passes it on so these values come back after
     * recreation.
     */
    private Bundle args;
    private String albumAudioId = "";
    private List<LyricLanguage> languageList;
    /**
     * Pending music captured once in onViewStateRestored and handed back to PlaybackMusicHolder in
     * onSaveInstanceState.
     */
    private KGTalleRel cachedWrapper;
    private LyricSelectView lyricSelectView;
    private KGSong song;
    /**
     * Track used for share and download data; initData takes it from playback and replaces it with
     * the TalleRel of the shared song when one is set.
     */
    private KGTalleRel playingWrapper;
    private ShareSong shareSong;
    /**
     * Path of the lyric file in use; it decides local versus online checks and is replaced when a
     * forced download reports a new file.
     */
    private String lyricPath;
    private GradientDrawable bgDrawable = new GradientDrawable();
    /**
     * Chooses the poster-page bottom bar instead of the normal one and switches the labels sent
     * with click reports.
     */
    private boolean fromPoster;
    private KGTransTextView posterButton;
    private KGTransTextView copyButton;
    private KGTransTextView modifyButton;
    private KGTransTextView mvVideoButton;
    /**
     * Collects the two broadcast actions handled by LyricReceiver; filled in
     * registerLyricReceiver.
     */
    private IntentFilter filter = new IntentFilter();
    private LyricReceiver lyricReceiver = new LyricReceiver();

    private KGTransTextView lyricReferenceButton;
    private KGTransTextView lyricPosterReferenceButton;
    private KGTransTextView commentButton;
    private View commentBottomLayout;
    private View commentTipsView;

    /**
     * A lyric counts as valid when LyricUtils does not report its file as missing; syvaVo uses
     * this to decide what works offline or after a failed audit.
     */
    private boolean isLyricFileValid() {
        return !LyricUtils.isLyricMissing(this.lyricPath);
    }

    /**
     * Handles two broadcasts: "has_share" sends message 1 so the page closes, and a forced
     * download success reloads the new lyric file after a one-second delay.
     */
    private class LyricReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, final Intent paramIntent) {
            String str = paramIntent.getAction();
            if ("com.zaltatro.android.music.share_lyric.has_share".equals(str)) {
                handler.sendEmptyMessage(1);
            } else if ("com.zaltatro.android.music.lyrloadforcedown_success".equals(str)) {
                // The delay gives the download side time before the new file is parsed; the
                // runnable then dismisses the progress dialog started by showDownloadDialog.
                ThreadUtils2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 收到通知后，关闭转圈框，并马上解析歌词，显示新歌词。
                        dismissProgressDialog();
                        onLyricUpdated(paramIntent);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Only onLanguageSelected acts; the list and set callbacks are left empty because
     * applyLyricData pushes the list and language into the view itself.
     */
    private LyricSelectView.OnTypeChangeListener languageChangeListener =
            new LyricSelectView.OnTypeChangeListener() {
                @Override
                public void onLanguageListChanged(List<LyricLanguage> languageList) {
                }

                @Override
                public void onLanguageSet(LyricLanguage lyricLanguage) {
                }

                @Override
                public void onLanguageSelected(LyricLanguage selectedLanguage) {
                    curLanguage = selectedLanguage.ordinal();
                    // Switching back to Origin empties translatedWords so the adapter builds rows
                    // from the original lines only.
                    if (selectedLanguage == LyricLanguage.Origin) {
                        translatedWords = new String[0];
                    } else {
                        String[][] words = null;
                        if (selectedLanguage == LyricLanguage.Translation) {
                            words = lyricData.getTranslateWords();
                        } else if (selectedLanguage == LyricLanguage.Transliteration) {
                            words = lyricData.getTransliterationWords();
                        } else if (selectedLanguage == LyricLanguage.Chinese) {
                            words = lyricData.getChineseWords();
                        }
                        // When the chosen language has no array in lyricData, translatedWords
                        // keeps its previous contents.
                        if (words != null) {
                            translatedWords = new String[words.length];
                            joinWords(translatedWords, words);
                        }
                    }
                    adapter.setDisplayMode(curLanguage);
                    adapter.setData(originWords, translatedWords);
                    // Finds the smallest selected row and scrolls two rows above it, so after
                    // rebuilding the rows the first selected line stays in view; selected {7, 3,
                    // 12} gives minPos 3 and setSelection(1).
                    if (adapter.getSelectedPositions() != null
                            && adapter.getSelectedPositions().size() > 0) {
                        Object[] posObjs = adapter.getSelectedPositions().toArray();
                        int minPos = (int) posObjs[0];
                        for (int i = 1; i < posObjs.length; i++) {
                            if ((int) posObjs[i] < minPos) {
                                minPos = (int) posObjs[i];
                            }
                        }
                        listView.setSelection(minPos - 2);
                    }
                    adapter.notifyDataSetChanged();
                    updateButtonsEnabled();
                }
            };

    /**
     * EventBus delivers this on the main thread after an avatar download; only a picture for the
     * current singer replaces singerPicture and reloads the blurred background.
     */
    public void onEventMainThread(FullAvatarDownloadSucceedEvent event) {
        if (TextUtils.equals(event.authorName, singerName)) {
            singerPicture = event.savePath;
            loadCoverImage();
        }
    }

    /**
     * Uses the Palette vibrant swatch, falling back to the dark vibrant one. With a swatch it
     * averages a one-pixel bitmap of that colour; without one it shrinks the whole bitmap to 1x1
     * and averages that pixel, so some colour is always returned.
     */
    public static int getDominantColor(Bitmap bitMap) {
        Palette palette = Palette.generate(bitMap);
        Palette.Swatch swatch = palette.getVibrantSwatch();
        if (swatch == null) {
            palette = Palette.generate(bitMap);
            swatch = palette.getDarkVibrantSwatch();
        }
        return ImageUtil.getAverageColor(swatch == null
                ? ImageUtil.scaleBitmap(bitMap, 1, 1)
                : ImageUtil.createSolidBitmap(swatch.getRgb(), 1));
    }

    /**
     * Concatenates each line's word fragments into one string, so {{"Hel","lo"},{"Wor","ld"}}
     * becomes {"Hello","World"}. Callers size result from the source array, so the length check
     * only throws if that pairing is broken.
     */
    private void joinWords(String[] result, String[][] distWords) {
        if (result.length != distWords.length) {
            throw new IllegalStateException("目标数组与源数组长度要相同！");
        }
        for (int i = 0; i < distWords.length; i++) {
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < distWords[i].length; j++) {
                line.append(distWords[i][j]);
            }
            result[i] = line.toString();
        }
    }

    /**
     * Each action has two button ids because the poster bottom bar and the normal bottom bar use
     * separate views; both route to the same branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.ViewIdResources.btn_back) {
                finish();
            } else if (id == R.ViewIdResources.kg_btn_poster || id == R.ViewIdResources.btn_share) {
                // 歌词图片分享；curLanguage 1 为翻译，2 为音译
                ShareChannelTracker.reportLyricPosterClick(
                        "1",
                        curLanguage == 1 ? "3" : curLanguage == 2 ? "2" : "1"
                        , albumAudioId);
                ShareStatistics.INSTANCE.reportSongEvent(
                        "歌词海报",
                        fromPoster ? "分享面板-歌词海报-下一步" : "长按歌词-歌词海报",
                        hashValue,
                        albumAudioId
                );
                syvaVo(getApplicationContext(), 2);

            } else if (id == R.ViewIdResources.kg_btn_copy || id == R.ViewIdResources.btn_copy) {
                ShareChannelTracker.reportLyricPosterClick(
                        "2",
                        curLanguage == 1 ? "3" : curLanguage == 2 ? "2" : "1"
                        , albumAudioId);
                ShareStatistics.INSTANCE.reportSongEvent("歌词海报", fromPoster ? "分享面板-歌词海报-复制歌词" : "长按歌词-复制歌词", hashValue, albumAudioId);
                syvaVo(getApplicationContext(), 3);
            } else if (id == R.ViewIdResources.kg_btn_modify || id == R.ViewIdResources.btn_modify) {
                ShareChannelTracker.reportLyricPosterClick(
                        "4",
                        curLanguage == 1 ? "3" : curLanguage == 2 ? "2" : "1"
                        , albumAudioId);
                EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(), EasyTraceKeys2.CLICK_MODIFY_LYRIC).setKid("" + lyricId).setScidAlbumid(albumAudioId).setSvar1(fromPoster ? "歌词海报页" : "长按选歌词界面"));
                modifyLyric();
            } else if (id == R.ViewIdResources.kg_btn_mv_video || id == R.ViewIdResources.btn_mv_video) {
                String curLanType = curLanguage == 1 ? "3" : curLanguage == 2 ? "2" : "1";
                ShareChannelTracker.reportLyricPosterClick("3", curLanType, albumAudioId);
                EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(), EasyTraceKeys2.CLICK_LYRIC_VIDEO).setKid("" + lyricId)
                        .setScidAlbumid(albumAudioId).setSvar1(fromPoster ? "歌词海报页" : "长按选歌词界面"));
                ShareStatistics.INSTANCE.reportSongEvent(
                        "音乐影集",
                        fromPoster ? "分享面板-歌词海报-歌词视频" : "长按歌词-歌词视频",
                        hashValue,
                        albumAudioId
                );
            } else if (id == R.ViewIdResources.kg_btn_comment || id == R.ViewIdResources.kg_btn_lyric_reference) {
                // Clicks within 500 ms of the previous one are dropped so a double tap does not
                // report twice.
                if (ClickDebounceUtils.isFastClick(500)) {
                    return;
                }
                // 引用发评论
                if (isLocalLyric() || LyricListBean.isInvalidId(lyricId)) {
                    ToastUtil.showToast("仅在线歌词可以引用发评论~");
                    return;
                }
                String source = TextUtils.equals(fromSource, FROM_SOURCE_COMMENT_LIST) ? "评论列表" : "评论发布器";

                EasyTraceReporter.reportDefault(
                        new WidgetTraceTask(EasyTraceKeys2.CLICK_COMMENT_QUOTE)
                                .setSvar1(source)
                );
            } else if (id == R.ViewIdResources.kg_btn_lyric_poster_reference) {
                // 歌词海报引用发评论
                shareToOthers();
                EasyTraceReporter.reportSimple(EasyTraceKeys2.CLICK_POSTER_QUOTE);
            }
        }
    };

    /**
     * Returns the given shareSong unchanged when it exists; otherwise builds one from the
     * wrapper's file or music object, and returns null when both inputs are null.
     */
    @Nullable
    private ShareSong resolveShareSong(KGTalleRel wrapper, ShareSong shareSong) {
        if (shareSong == null && wrapper != null) {
            if (wrapper.isKgFileMode()) {
                shareSong = ShareSong.fromFile(wrapper.getKgFileOrNull(true));
            } else {
                shareSong = ShareSong.fromMusic(wrapper.getMusic());
            }
        }
        return shareSong;
    }

    /**
     * Pages opened from comments allow at most five selected rows: a tap on a new row at five
     * selections shows a toast and returns, while a tap on an already selected row still toggles
     * it off.
     */
    private ListView.OnItemClickListener itemClickListener = new ListView.OnItemClickListener() {

        private Toast toast;

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (isFromComment() && adapter.getSelectedPositions().size() == 5) {
                if (!adapter.getSelectedPositions().contains((int) position)) {
                    // The previous toast is cancelled so repeated taps replace the message instead
                    // of stacking it.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = ToastUtil.makeToast(getContext(), "最多只能选中5行歌词");
                    return;
                }
            }
            adapter.toggleSelection(position, v, true);

            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceKeys.CLICK_LYRIC_LINE)
                            .setSh(hashValue)
            );
            // Reference buttons in comment mode must follow the selection count after every
            // toggle.
            updateButtonsEnabled();
        }

    };

    private void onRowSelected(int i) {

    }

    /**
     * Adapter notifications of a new selection count are passed to onRowSelected.
     */
    private SelectLyricAdapter.CallBack adapterCallback = new SelectLyricAdapter.CallBack() {
        @Override
        public void onCountChanged(int count) {
            onRowSelected(count);
        }
    };

    // 1: 关闭页面，2: 下一步分享，3: 复制歌词
    private Handler handler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            // LyricReceiver sends 1; syvaVo sends 2 or 3, the same value it received as position.
            int what = msg.what;
            if (what == 1) {
                finish();
            } else if (what == 2) {
                shareToOthers();
            } else if (what == 3) {
                copySelectedLyrics();
            }
        }
    };

    /**
     * Position is the handler message to send on success: 2 for the poster flow, 3 for copying.
     * The method stops early when the remote switch is off, handles the offline case from the
     * local file alone, and otherwise runs an audit check on an IO thread with a progress dialog
     * shown.
     */
    private void syvaVo(Context context, int position) {
        // A config value other than 1 turns the whole share and copy feature off with a toast.
        int enable = ConfigManager2.getInstance().getInt(KGConfigKeysBase.SHARE_LYRIC_ENABLE);
        if (enable != 1) {
            ToastUtil.showActivityToast(getActivity(), "系统升级，分享歌词暂不能使用");
            return;
        }

        // Offline, a missing lyric file blocks both actions; with a valid file the poster flow
        // returns without a message and copying proceeds locally.
        if (!SystemUtils.isNetworkConnected(context)) {
            if (!isLyricFileValid()) {
                ToastUtil.showErrorToast(context, "该歌词无法分享");
                return;
            }

            if (position == 2) {
                return;
            }

            handler.sendEmptyMessage(position);
        } else {
            showProgressDialog();

            Observable.just(null)
                    .map(new Func1<Object, Boolean>() {
                        @Override
                        public Boolean call(Object aVoid) {
                            // For the poster flow, true means either the red-song check on the
                            // pending music or ShareHelper.shareSongLink handled sharing; copying
                            // always yields false.
                            if (position == 2) {
                                return ShareRedSongConfigUtil.checkWrapper(3, PlaybackMusicHolder.getInstance().getPendingMusic())
                                        || ShareHelper.shareSongLink(context, shareSong);
                            }

                            return false;
                        }
                    })
                    .map(new Func1<Boolean, AuditStatus>() {
                        @Override
                        public AuditStatus call(Boolean flag) {
                            // A handled poster share becomes a synthetic status with checked set,
                            // which makes the subscriber stop after dismissing the dialog.
                            if (position == 2 && flag) {
                                AuditStatus tmp = new AuditStatus();
                                tmp.checked = (true);
                                return tmp;
                            }

                            DebugLog.logDebugPair(TAG, "LyricAuditStatusProtocol:call");
                            // The short link is fetched once per page for the poster flow; after a
                            // success it stays in shortPath and shareToOthers puts it in the
                            // intent.
                            if (TextUtils.isEmpty(shortPath) && position == 2) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("chl2", "lyric_poster");
                                params.put("bussiness", "lyric");
                                if (null != shareSong && shareSong.isAik) {
                                    StringBuilder sb = new StringBuilder();
                                    LyricPosterConfig2.appendShareUrl(sb, shareSong, "wechat");
                                    ShareUtils.buildShareSongLink(shareSong, sb);
                                    params.put("url", UrlParamAppender.appendParams(sb.toString().replaceAll(" ", "")));
                                }
                                // Without a shareSong the chain yields null, so the subscriber
                                // falls back to checking the local file.
                                if (shareSong == null) {
                                    return null;
                                }
                                WeiXinLinkFetcher.FetchResult result = new ShareSongLinkProtocol().fetchShareLinkBySong(shareSong, shareSong.resolvedMixId);

                                // A failed link fetch is turned into status 4845, which the
                                // subscriber reports as a lyric that cannot be shared.
                                if (result == null || result.status != 0) {
                                    AuditStatus status = new AuditStatus();
                                    status.status = 4845;
                                    return status;
                                }
                                shortPath = result.shortPath;
                            }

                            // The audit query needs the lyric id stored for this file; when no
                            // record exists, null sends the subscriber to its fallback branch.
                            LyricListBean lyricListBean = LyricListDao.getByFileName(lyricPath);
                            if (lyricListBean == null)
                                return null;
                            LyricAuditStatusFetcher protocol = new LyricAuditStatusFetcher();
                            return protocol.queryAuditStatus(lyricListBean.getLyricIdText());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<AuditStatus>() {
                                    @Override
                                    public void call(AuditStatus status) {
                                        DebugLog.logDebugPair(TAG, "LyricAuditStatusProtocol:complete");

                                        dismissProgressDialog();

                                        // The progress dialog is always dismissed first; a checked
                                        // status means sharing already happened.
                                        if (status != null && status.checked) {
                                            return;
                                        }

                                        // 判断校验状态是不是4845，是的话就提示
                                        if (status != null && status.status == 4845) {
                                            ToastUtil.showErrorToast(context, "该歌词无法分享");
                                            return;
                                        }
                                        // A successful audit with a valid state sends the message;
                                        // otherwise local lyrics and files recognised by
                                        // LyricDownloadTask get an error, and anything else offers
                                        // a fresh download through showDownloadDialog.
                                        if (status != null && status.isSuccess()) {
                                            if (status.isChStateValid()) {
                                                handler.sendEmptyMessage(position);
                                            } else if (isLocalLyric()) {
                                                ToastUtil.showErrorToast(context, "本地歌词不支持分享，请选择线上歌词");
                                            } else if (LyricDownloadTask.isLyricFile(lyricPath)) {
                                                ToastUtil.showErrorToast(context, "该歌词无法分享");
                                            } else {
                                                showDownloadDialog();
                                            }
                                        } else {
                                            if (!isLyricFileValid()) {
                                                if (isLocalLyric()) {
                                                    ToastUtil.showErrorToast(context, "本地歌词不支持分享，请选择线上歌词");
                                                } else {
                                                    ToastUtil.showErrorToast(context, "该歌词无法分享");
                                                }
                                            } else {
                                                handler.sendEmptyMessage(position);
                                            }
                                        }
                                    }
                                },

                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissProgressDialog();
                                }
                            }
                    );
        }
    }

    /**
     * Reports the click, joins the selected lines in ascending row order with a newline after
     * each, puts them on the clipboard, and then opens the share panel with that text. An empty
     * selection stops with a toast before anything is copied.
     */
    private void copySelectedLyrics() {
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.CLICK_COPY_LYRIC)
                .setSh(hashValue)
                .setKid("" + lyricId)
                .setScidAlbumid(albumAudioId)
                .setSvar1(fromPoster ? "歌词海报页" : "长按选歌词界面")
        );
        String[] lines = adapter.getTextArray();
        Set<Integer> positons = adapter.getSelectedPositions();
        if (positons.isEmpty()) {
            ToastUtil.showErrorToast(getActivity(), "请选择歌词");
            return;
        }
        Integer[] positionArray = positons.toArray(new Integer[positons.size()]);
        // The selection set carries no row order, so positions are sorted before lines are taken.
        Integer[] integers = sortIntegers(positionArray);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < integers.length; i ++) {
            // Math.min clamps a row past the end to the last line; with 10 lines and rows {2, 12},
            // the text is lines[2] then lines[9].
            if (lines.length > i && integers.length > i) {
                builder.append(lines[Math.min(integers[i], lines.length - 1)] + "\n");
            }
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy lyric", builder.toString());
        clipboard.setPrimaryClip(clip);
        ToastUtil.showErrorToast(getApplicationContext(), "已复制所勾选的歌词");

        // The share panel receives the copied text in songName along with fixed apmPara and apmTab
        // codes; the other fields carry page values.
        ShareSongInfo songInfo = new ShareSongInfo();
        songInfo.isVip = (shareLrc);
        songInfo.albumName = hashValue;
        songInfo.coverUrl = albumAudioId;
        songInfo.duration = (duration);
        songInfo.singerName = filename;
        songInfo.apmPara = "12";
        songInfo.apmTab = "4";
        songInfo.songName = builder.toString();
        // The song is resolved again from ShareContext at copy time; without one the copy has
        // already happened but the share panel is not opened.
        shareSong = resolveShareSong(playingWrapper, ShareContext.getShareSong());
        songInfo.song = shareSong;
        if (shareSong == null) {
            ToastUtil.showErrorToast(getActivity(), "该歌词无法分享");
            return;
        }
        new CalroVioDelegate2<>(songInfo).show(getActivity(), Initiator.fromId(923340312L));
    }

    /**
     * Prefers the playing wrapper, then the current song, and returns 0 when neither exists; used
     * in the forced download request.
     */
    private long getSongId() {
        if (playingWrapper != null) {
            return playingWrapper.getAudioId();
        } else if (song != null) {
            return song.getSongId();
        }
        return 0L;
    }

    /**
     * Same precedence as getSongId, taking the wrapper's file title or the song's MIME type, and
     * an empty string when neither exists.
     */
    private String getMimeType() {
        if (playingWrapper != null) {
            return playingWrapper.getFileTitle();
        } else if (song != null) {
            return song.getMimeType();
        }
        return "";
    }

    /**
     * Same precedence again for the track name sent with the forced download request.
     */
    private String getTrackTitle() {
        if (playingWrapper != null) {
            return playingWrapper.getTrackName();
        } else if (song != null) {
            return song.getTrackName();
        }
        return "";
    }

    /**
     * Builds the selection from the saved row list when args hold one, otherwise from the adapter,
     * adds the clicked row, hands rows and data to the adapter, and scrolls two rows above the
     * clicked row or currentRow.
     */
    private void restoreSelection() {
        Set<Integer> positionList = new HashSet<>();
        boolean isMixSelectRow = false;
        if (args != null) {
            ArrayList<Integer> selectRowList = args.getIntegerArrayList(SELECT_ROW_LIST);
            isMixSelectRow = args.getBoolean(IS_MIX_SELECT_ROW, false);
            if (selectRowList != null) {
                positionList.addAll(selectRowList);
                // When no row was clicked but a saved list exists, its first entry becomes the row
                // to scroll to.
                if (clickedRowIndex == -1 && selectRowList.size() > 0) {
                    clickedRowIndex = selectRowList.get(0);
                }
            } else {
                positionList = adapter.getSelectedPositions();
            }
        } else {
            positionList = adapter.getSelectedPositions();
        }
        if (clickedRowIndex > -1) {
            positionList.add(clickedRowIndex);
        }
        adapter.setDisplayMode(curLanguage);
        // Mixed selections are applied after the rows are built; plain ones are applied before
        // setData.
        if (isMixSelectRow) {
            adapter.setData(originWords, translatedWords);
            adapter.applySelection(positionList, isMixSelectRow);
        } else {
            adapter.applySelection(positionList, isMixSelectRow);
            adapter.setData(originWords, translatedWords);
        }
        listView.setAdapter(adapter);
        if (clickedRowIndex > -1) {
            // Outside origin mode the clicked index is a display row and is converted to its
            // source row; with clickedIndexNeedAdd the following row is also selected unless the
            // adapter reports it as an original row.
            if (!curLanguageIsOrigin) {
                clickedRowIndex = adapter.getSourceIndex(clickedRowIndex);
                if (clickedIndexNeedAdd && !adapter.hasOriginal(clickedRowIndex + 1)) {
                    adapter.addSelected(clickedRowIndex + 1);
                }
            }
            listView.setSelection(clickedRowIndex - 2);
            onRowSelected(1);
        } else {
            listView.setSelection(currentRow - 2);
            onRowSelected(0);
        }

        adapter.notifyDataSetChanged();
        updateButtonsEnabled();

    }

    /**
     * In-place ascending selection sort that returns the same array, so callers' arrays are sorted
     * too; [5, 1, 3] becomes [1, 3, 5]. A null element would fail when unboxed for comparison.
     */
    public static Integer[] sortIntegers(Integer[] numbers) {
        int size = numbers.length;
        Integer temp;
        int min;
        for (int i = 0; i < size - 1; i++) {
            min = i;
            for (int j = i + 1; j < size; j++)
                if (numbers[min] > numbers[j])
                    min = j;
            if (min != i) {
                temp = numbers[i];
                numbers[i] = numbers[min];
                numbers[min] = temp;
            }
        }
        return numbers;
    }

    /**
     * Both comment entry points share the five-row limit, the comment bottom bar and the "选择歌词"
     * title.
     */
    private boolean isFromComment() {
        return TextUtils.equals(fromSource, FROM_SOURCE_COMMENT) ||
                TextUtils.equals(fromSource, FROM_SOURCE_COMMENT_LIST);
    }

    /**
     * A lyric is local when its path contains GlobalEnv.LOCAL_LYRIC_DIR; an empty or null path
     * counts as online.
     */
    private boolean isLocalLyric() {
        if (!TextUtils.isEmpty(lyricPath)) {
            return lyricPath.contains(GlobalEnv.LOCAL_LYRIC_DIR);
        } else {
            return false;
        }
    }

    /**
     * Requires login and a network connection. Selected display rows are mapped to source rows
     * through the adapter's index map, sorted, and recorded one by one with the current language
     * after LyricEditRecorder.begin.
     */
    private void modifyLyric() {
        if (!CommonEnvManager.isLogin()) {
            NavigationUtils.openLogin(getActivity(), "其他");
            return;
        }
        if (!SystemUtils.isOnline()) {
            ToastUtil.showToastRes(getActivity(), com.zaltatro.common.R.string.no_network);
            return;
        }
        Set<Integer> positions = adapter.getSelectedPositions();
        if (!CollectionUtils.isEmpty(positions)) {
            int size = positions.size();
            int[] rows = new int[size];
            int index = 0;
            for (Integer position : positions) {
                if (size > index) {
                    rows[index] = position;
                }
                index++;
            }
            // 将显示行号映射为原始歌词行号
            SparseIntArray indexMap = adapter.getIndexMap();
            // indexMap.get(row, row) leaves unmapped rows unchanged; with rows [2, 4] and a map
            // holding only 4→3, the result is [2, 3].
            if (size > 0 && indexMap != null && indexMap.size() > 0) {
                for (int i = 0; i < size; i++) {
                    int row = rows[i];
                    rows[i] = indexMap.get(row, row);
                }
            }
            if (size > 0) {
                LyricEditRecorder.INSTANCE.begin("");
                Arrays.sort(rows);
                for (int i = 0; i < size; i++) {
                    int row = rows[i];
                    LyricEditRecorder.INSTANCE.addRow(row, curLanguage);
                }
            }
        }
    }

    /**
     * Fills the page fields from args, which are the fragment arguments on first creation and the
     * saved bundle after recreation. Missing string keys fall back to empty strings where a
     * default is given.
     */
    private void initData() {
        if (savedState == null) {
            args = getArguments();
        } else {
            args = savedState;
        }
        if (args != null) {
            curLanguageIsOrigin = args.getBoolean("curLanguageIsOrigin", true);
            if (!args.containsKey("ClickedRowIndex")) {
                clickedRowIndex = -1;
            } else {
                clickedRowIndex = args.getInt("ClickedRowIndex");
                clickedIndexNeedAdd = args.getBoolean("clickedIndexNeedAdd", false);
                // The extra-row flag only matters when the page did not open in the original
                // language.
                if (!clickedIndexNeedAdd || curLanguageIsOrigin) {
                    clickedIndexNeedAdd = false;
                }
            }

            currentRow = args.getInt("currentRow");
            folderPath = args.getString("pathFo", "");
            fromSource = args.getString("fromSource", "");
            shortPath = args.getString("shortPath");
            fromPoster = args.getBoolean("fromPoster");
            if (args.containsKey("SongName")) {
                songName = args.getString("SongName");
            }
            if (args.containsKey("SingerName")) {
                singerName = args.getString("SingerName");
            }
            if (args.containsKey("sharelrc")) {
                shareLrc = args.getBoolean("sharelrc");
            }
            hashValue = args.getString("HashValue", "");
            playingHashValue = args.getString("playingHashValue", "");
            this.albumAudioId = args.getString("albumAudioId");
            this.globalCollectionId = args.getString("globalCollectionId");
            duration = args.getLong("duration");
            filename = args.getString("Filename", "");
            prireTroType = args.getInt("prireTroType", 0);
            singerPicture = args.getString("SingerPicture");
            // Without "curLyricPath" the path comes from LyrAvatarOperatorClient.getAvatarName().
            lyricPath = args.getString("curLyricPath", LyrAvatarOperatorClient.getAvatarName());
            // The playing track is the default; a shared song carrying its own TalleRel replaces
            // both wrapper and song, and resolveShareSong then builds shareSong when none was set.
            playingWrapper = PlaybackServiceUtil.getCurrentWrapper();
            song = PlaybackServiceUtil.getCurrentSong();
            shareSong = ShareContext.getShareSong();
            if (shareSong != null && shareSong.getTalleRel() != null) {
                playingWrapper = shareSong.getTalleRel();
                song = TalleRelFactory.toSong(playingWrapper);
            }
            shareSong = resolveShareSong(playingWrapper, shareSong);

            // An explicit "lyricId" argument wins; otherwise the id is looked up from the lyric
            // path.
            if (args.containsKey("lyricId")) {
                lyricId = args.getString("lyricId");
            } else {
                lyricId = LyricListDao.getAudioHashOrId(lyricPath);
            }
        }
    }

    /**
     * A bottom-view event with what 2 closes the page through finish(false), but only while the
     * fragment is still added, alive and attached.
     */
    public void onEventMainThread(SyvaVoBottomView.BottomViewEvent event) {
        if (event == null) {
            return;
        }
        if (isDetached() || !isAlive() || !isAdded()) {
            return;
        }
        if (event.getWhat() == 2) {
            finish(false);
        }
    }

    /**
     * Both actions go through BroadcastUtils; onDestroy unregisters the same receiver.
     */
    private void registerLyricReceiver() {
        filter.addAction("com.zaltatro.android.music.lyrloadforcedown_success");
        filter.addAction("com.zaltatro.android.music.share_lyric.has_share");
        BroadcastUtils.registerAllReceivers(this.lyricReceiver, filter);
    }

    /**
     * Registration lets both onEventMainThread methods receive events until onDestroy unregisters.
     */
    private void initEvent() {
        EventBus.getDefault().register(this);
    }

    private CoverColorImageView coverImage;

    /**
     * Thread hops: decode, shrink and blur on IO; show the bitmap on main; compute the dominant
     * colour on IO; set the cover colour on main. A 1080x1920 picture is shrunk to 135x240 before
     * a radius-5 blur; a missing or empty picture uses the bundled default background.
     */
    private void loadCoverImage() {
        subscription = Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                Bitmap result = null;
                if (TextUtils.isEmpty(singerPicture)) {
                    result = createDefaultBackground();
                } else {
                    int[] outWidthHeight = PlayerUtils.getScreenSize(getActivity());
                    Bitmap src = PlayerUtils.decodeBitmapFile(singerPicture, outWidthHeight, false);
                    if (BitmapUtil.isValidBitmap(src) && src.getWidth() != 0
                            && src.getHeight() != 0) {
                        Bitmap scaleBitmap = Bitmap.createScaledBitmap(src, src.getWidth() / 8,
                                src.getHeight() / 8, true);
                        result = BlurUtil.blurSafe(AppState.getContext(),
                                scaleBitmap, 5);
                    } else {
                        result = createDefaultBackground();
                    }
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Bitmap, Bitmap>() {
            @Override
            public Bitmap call(Bitmap bitmap) {
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setImageBitmap(bitmap);
                return bitmap;
            }
        }).observeOn(Schedulers.io()).map(new Func1<Bitmap, Integer>() {
            @Override
            public Integer call(Bitmap bitmap) {
                return getDominantColor(bitmap);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                coverImage.setCoverColor(integer);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The reference buttons exist only in comment mode; with no selected row they are disabled and
     * drawn at 30% opacity.
     */
    private void updateButtonsEnabled() {
        boolean isEnable = !adapter.getSelectedPositions().isEmpty();
        if (lyricReferenceButton != null) {
            lyricReferenceButton.setEnabled(isEnable);
            lyricReferenceButton.setAlpha(isEnable ? 1f : 0.3f);
        }
        if (lyricPosterReferenceButton != null) {
            lyricPosterReferenceButton.setEnabled(isEnable);
            lyricPosterReferenceButton.setAlpha(isEnable ? 1f : 0.3f);
        }
    }

    /**
     * Must run after initData, since fromPoster and fromSource decide which bottom bar and buttons
     * are bound and which title is shown.
     */
    private void initViews() {
        coverImage = (CoverColorImageView) findViewById(R.ViewIdResources.select_lyric_framelayout);
        coverImage.setVisibility(View.GONE);

        final View bgView = findViewById(R.ViewIdResources.select_lyric_linearlayout);
        SystemUtils.applyStatusBarOffset(bgView, getActivity(), false);
        listView = (ListView) findViewById(R.ViewIdResources.sharelyriclistview);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setCacheColorHint(0);

        adapter = new SelectLyricAdapter(getActivity(), adapterCallback);
        listView.setOnItemClickListener(itemClickListener);

        ImageButton backBtn = (ImageButton) findViewById(R.ViewIdResources.btn_back);
        backBtn.setOnClickListener(clickListener);
        backBtn.setContentDescription("返回");

        View bstage_poster_bottom_layout = findViewById(R.ViewIdResources.kg_lyric_poster_bottom_layout);
        View kg_bottom_layout = findViewById(R.ViewIdResources.kg_bottom_layout);
        commentBottomLayout = findViewById(R.ViewIdResources.kg_comment_bottom_layout);
        // The poster page and the normal page use different button ids for the same four actions;
        // the unused bar is hidden.
        if (fromPoster) {
            posterButton = (KGTransTextView) findViewById(R.ViewIdResources.btn_share);
            copyButton = (KGTransTextView) findViewById(R.ViewIdResources.btn_copy);
            modifyButton = (KGTransTextView) findViewById(R.ViewIdResources.btn_modify);
            mvVideoButton = (KGTransTextView) findViewById(R.ViewIdResources.btn_mv_video);
            bstage_poster_bottom_layout.setVisibility(View.VISIBLE);
            kg_bottom_layout.setVisibility(View.GONE);
        } else {
            posterButton = (KGTransTextView) findViewById(R.ViewIdResources.kg_btn_poster);
            copyButton = (KGTransTextView) findViewById(R.ViewIdResources.kg_btn_copy);
            modifyButton = (KGTransTextView) findViewById(R.ViewIdResources.kg_btn_modify);
            mvVideoButton = (KGTransTextView) findViewById(R.ViewIdResources.kg_btn_mv_video);
            commentButton = (KGTransTextView) findViewById(R.ViewIdResources.kg_btn_comment);

            // 评论区域增加提示按钮
            commentTipsView = findViewById(R.ViewIdResources.ll_cmt_lyric_tips);

            bstage_poster_bottom_layout.setVisibility(View.GONE);
            kg_bottom_layout.setVisibility(View.VISIBLE);

        }

        // Comment mode hides both other bars and shows only the comment bar with its two reference
        // buttons.
        if (isFromComment()) {
            lyricReferenceButton = (KGTransTextView) findViewById(R.ViewIdResources.kg_btn_lyric_reference);
            lyricPosterReferenceButton = (KGTransTextView) findViewById(R.ViewIdResources.kg_btn_lyric_poster_reference);
            commentBottomLayout.setVisibility(View.VISIBLE);
            bstage_poster_bottom_layout.setVisibility(View.GONE);
            kg_bottom_layout.setVisibility(View.GONE);
            lyricReferenceButton.setOnClickListener(clickListener);
            lyricPosterReferenceButton.setOnClickListener(clickListener);
            updateButtonsEnabled();
        }

        posterButton.setOnClickListener(clickListener);
        copyButton.setOnClickListener(clickListener);
        modifyButton.setOnClickListener(clickListener);

        // Button text comes from remote config, falls back to "歌词视频", and gets the "制作" prefix on
        // the poster page.
        String mvText = ConfigManager2.getInstance().getString(KGConfigKeysBase.LYRIC_VIDEO_BUTTON_TEXT);
        if (TextUtils.isEmpty(mvText)) {
            mvText = "歌词视频";
        }
        if (fromPoster) {
            mvText = "制作" + mvText;
        }
        mvVideoButton.setText(mvText);
        // While playback is active the video button works only when PlayerCachePool reports the MV
        // tab enabled; otherwise it is shown dimmed with no click listener. Without active
        // playback it is always enabled.
        if (PlayerCachePool.isPlaybackActive()) {
            if (PlayerCachePool.isCcMvTabEnabled()) {
                mvVideoButton.setOnClickListener(clickListener);
                mvVideoButton.setNormalAlpha(1f);
                mvVideoButton.setAlpha(1f);
                mvVideoButton.setEnabled(true);
            } else {
                mvVideoButton.setNormalAlpha(0.3f);
                mvVideoButton.setEnabled(false);
                mvVideoButton.setAlpha(0.3f);
            }
        } else {
            mvVideoButton.setOnClickListener(clickListener);
            mvVideoButton.setNormalAlpha(1f);
            mvVideoButton.setAlpha(1f);
            mvVideoButton.setEnabled(true);
        }
        ViewUtils.setGone(mvVideoButton, findViewById(R.ViewIdResources.kg_space_mid));
        lyricSelectView = (LyricSelectView) findViewById(R.ViewIdResources.btn_share_lyric_type);

        lyricSelectView.setColorFilterEnable(false);
        lyricSelectView.setOnTypeChangeListener(languageChangeListener);
        titleView = (TextView) findViewById(R.ViewIdResources.share_lyric_title_text_view);
        // Comment mode shows a fixed title; other entries show singer and song name joined by a
        // dash.
        titleView.setText(isFromComment() ? "选择歌词" : singerName + "-" + songName);
        ViewUtils.setVisibleOrGone(findViewById(R.ViewIdResources.tv_cmt_lyric_sub_title), isFromComment());
        bgDrawable.setColor(Color.parseColor("#9C9FA0"));
        bgDrawable.setCornerRadius(getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.common_corner_radius_9_0));
        loadingWrapper = findViewById(R.ViewIdResources.x_comm_loading_wrapper);
        loadingBackground = findViewById(R.ViewIdResources.x_comm_loading_bg);
    }

    /**
     * Rebuilds lyrics from the parcelled LyricData saved in args; saved language 1 maps to
     * Translation, 2 to Transliteration, 3 to Chinese and any other value to Origin. Without saved
     * data the lyric fields stay unchanged.
     */
    private void restoreLyricData() {
        if (args == null) {
            return;
        }
        LyricData data = args.getParcelable("lyricData");
        if (data != null) {
            final int languageIndex = args.getInt("curLanguage");
            LyricLanguage language = LyricLanguage.Origin;
            switch (languageIndex) {
                case 1:
                    language = LyricLanguage.Translation;
                    break;
                case 2:
                    language = LyricLanguage.Transliteration;
                    break;
                case 3:
                    language = LyricLanguage.Chinese;
                    break;
            }

            applyLyricData(data, language);
            updateModifyButton(data);
        }
    }

    // 下载歌词的确认弹窗
    private void showDownloadDialog() {
        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.mDialogInfoBean = new DialogInfoBean("D-830").setDialogType(1);
        dialog.setOnDialogClickListener(new EmptyDialogClickListener() {
            @Override
            public void onNegativeClick() {
                // Without a network nothing is sent and no progress dialog is shown.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }

                showProgressDialog();
                Intent intent = new KGIntent("com.zaltatro.android.music.lyrloadforcedown_action");
                intent.putExtra("id", getSongId());
                intent.putExtra("hashValue", hashValue);
                intent.putExtra("playingHashValue", playingHashValue);
                // albumAudioId is sent as a long mix id, becoming 0 when it does not parse.
                intent.putExtra("mixId", StringUtils2.parseLong(albumAudioId, 0L));
                intent.putExtra("display", filename);
                intent.putExtra("artist", singerName);
                intent.putExtra("duration", duration);
                intent.putExtra("mineType", getMimeType());
                intent.putExtra("track", getTrackTitle());
                BroadcastUtils.sendBroadcast(intent);
            }
        });
        dialog.askShowWillBeBlock();
    }

    /**
     * Every time lyrics are applied, the modify button is reset to full opacity and enabled.
     */
    private void updateModifyButton(LyricData lyricData) {
        if (modifyButton != null) {
            modifyButton.setNormalAlpha(1f);
            modifyButton.setAlpha(1f);
            modifyButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same dialog id "D-830" as the download confirmation dialog.
        DialogRegulator.getDefault().setNextInsertFlags(this, "D-830");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Captured once, so later state restores do not overwrite the first pending music.
        if (cachedWrapper == null) {
            cachedWrapper = PlaybackMusicHolder.getInstance().getPendingMusic();
        }
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_lycric_fragment, container, false);
    }

    /**
     * True between onSaveInstanceState and the next onStart or onActivityCreated; while true,
     * onDestroy leaves ShareContext and PlaybackMusicHolder intact so a recreated page can reuse
     * them.
     */
    private boolean isStateSaved = false;

    @Override
    public void onStart() {
        super.onStart();
        isStateSaved = false;
    }

    /**
     * A broadcast without "lyrFilePath" only shows a failure toast. Otherwise the new path and id
     * replace the old ones, saved lyric data, saved rows and the current selection are cleared so
     * restoreSelection starts fresh, and the file is parsed in the original language.
     */
    private void onLyricUpdated(Intent intent) {
        String path = intent.getStringExtra("lyrFilePath");
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showErrorToast(getActivity(), "歌词更新失败，请稍后重试");
        } else {
            lyricPath = path;
            this.lyricId = LyricListDao.getAudioHashOrId(path);
            args.putParcelable("lyricData", null);
            args.putIntegerArrayList(SELECT_ROW_LIST, null);
            clickedRowIndex = -1;
            currentRow = 0;
            curLanguageIsOrigin = false;
            adapter.getSelectedPositions().clear();
            loadLyricFile(lyricPath);
            // Runs after loadLyricFile because it builds the adapter rows from the freshly filled
            // originWords.
            restoreSelection();
            if (!TextUtils.isEmpty(lyricPath)) {
                ToastUtil.showErrorToast(getActivity(), "歌词已更新");
            }
        }
    }

    /**
     * Parse failure shows a toast and leaves the previous lyric text in place.
     */
    private void loadLyricFile(String path) {
        LyricHolder holder = parseLyricFile(path);
        if (holder.failed) {
            ToastUtil.showErrorToast(getActivity(), "歌词解析失败,请稍后再试");
        } else {
            LyricData data = holder.lyricData;
            applyLyricData(data, LyricLanguage.Origin);
            updateModifyButton(data);
        }
    }

    /**
     * Picks a loader by extension, ignoring case (.krc, .lrc or .txt). An empty path, an unknown
     * extension or any throwable from the loader returns a holder marked failed with a message
     * instead of throwing.
     */
    public LyricHolder parseLyricFile(String path) {
        final LyricHolder holder = new LyricHolder();
        if (TextUtils.isEmpty(path)) {
            holder.errorMessage = "lyric path is empty";
            holder.failed = true;
            return holder;
        }
        ILyricLoader loader;
        final String p = path.toLowerCase();
        if (p.endsWith(".krc")) {
            loader = new KrcLyricLoader();
        } else if (p.endsWith(".lrc")) {
            loader = new LrcLyricLoader();
        } else if (p.endsWith(".txt")) {
            loader = new TxtLyricLoader();
        } else {
            holder.errorMessage = "file is not krc or lyc or txt file";
            holder.failed = true;
            return holder;
        }
        try {
            return loader.load(path);
        } catch (Throwable throwable) {
            holder.errorMessage = "lyric file load error";
            holder.failed = true;
            return holder;
        }
    }

    /**
     * Records the language in curLanguage and in args together with the data, then rebuilds
     * originWords and translatedWords. The language picker is shown only when more than one
     * language exists; otherwise it becomes INVISIBLE, keeping its layout space. args must be
     * non-null here.
     */
    private void applyLyricData(LyricData data, LyricLanguage language) {
        final int languageIndex = language.ordinal();
        curLanguage = languageIndex;
        this.args.putParcelable("lyricData", data);
        this.args.putInt("curLanguage", languageIndex);
        lyricData = data;
        // With null data only the stored fields change; the word arrays and picker keep their
        // previous state.
        if (data != null) {
            String[][] words = data.getWords();
            originWords = new String[words.length];
            joinWords(originWords, words);

            words = null;
            if (language == LyricLanguage.Translation) {
                words = data.getTranslateWords();
            } else if (language == LyricLanguage.Transliteration) {
                words = data.getTransliterationWords();
            } else if (language == LyricLanguage.Chinese) {
                words = data.getChineseWords();
            }
            if (words != null) {
                translatedWords = new String[words.length];
                joinWords(translatedWords, words);
            }

            languageList = data.getLanguageList();
            if (languageList != null && languageList.size() > 1) {
                lyricSelectView.setVisibility(View.VISIBLE);
                lyricSelectView.setLanguageList(languageList);
                lyricSelectView.setLanguage(language);
            } else {
                lyricSelectView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private ArrayList<String> aiPicUrls;

    /**
     * Reports the click, collects the selected lines in ascending row order, saves the rows in
     * args so a return to this page restores them, and starts SyvaVoActivity with the lines and
     * song details. An empty selection stops with a toast.
     */
    private void shareToOthers() {
        EasyTraceReporter.reportDefault(
                new WidgetTraceTask(EasyTraceKeys.CLICK_SHARE_NEXT)
                        .setSh(hashValue)
                        .setKid("" + lyricId)
                        .setScidAlbumid(albumAudioId)
                        .setSvar1(fromPoster ? "歌词海报页" : "长按选歌词界面")
        );
        String[] lines = adapter.getTextArray();
        Set<Integer> positons = adapter.getSelectedPositions();
        if (positons.isEmpty()) {
            ToastUtil.makeToast(getApplicationContext(), "请选择歌词");
            return;
        }
        Integer[] positionArray = positons.toArray(new Integer[positons.size()]);
        Integer[] integers = sortIntegers(positionArray);
        String[] selectedLines = new String[integers.length];
        for (int i = 0; i < integers.length; i++) {
            // One share-line report is sent for each selected line.
            BackgroundServiceUtil.reportTask(
                    new WidgetTraceTask(getActivity(), EasyTraceEvent.SHARE_LYRIC_LINE)
            );

            if (lines.length > i && selectedLines.length > i) {
                selectedLines[i] = lines[Math.min(integers[i], lines.length - 1)];
            }
        }
        // positionArray is already sorted here, because sortIntegers sorts it in place.
        ArrayList<Integer> selectIntArrayList = new ArrayList<>(Arrays.asList(positionArray));
        args.putIntegerArrayList(SELECT_ROW_LIST, selectIntArrayList);
        Intent intent = new Intent(getActivity(), SyvaVoActivity.class);
        intent.putExtra("sharelrc", shareLrc);
        intent.putExtra("lyrics", selectedLines);
        if (!TextUtils.isEmpty(shortPath))
            intent.putExtra("SHARE_SHORT_PATH", shortPath);
        intent.putExtra("KRC_ID", String.valueOf(lyricId));
        intent.putExtra("SongName", songName);
        intent.putExtra("SingerName", singerName);
        intent.putExtra("HashValue", hashValue);
        intent.putExtra("albumAudioId", albumAudioId);
        intent.putExtra("prireTroType", prireTroType);
        // Integer.MIN_VALUE marks that no template id was passed, so the extra is only added when
        // args carry one.
        int templateId = args.getInt("target_poster_template_id", Integer.MIN_VALUE);
        if (templateId != Integer.MIN_VALUE) {
            intent.putExtra("target_poster_template_id", templateId);
        }
        intent.putExtra("globalCollectionId", globalCollectionId);
        intent.putExtra("duration", duration);
        intent.putExtra("Filename", filename);
        intent.putExtra("SingerPicture", singerPicture);
        intent.putExtra("artist_id", args.getLong("artist_id"));
        intent.putExtra("source", fromSource);
        if (!CollectionUtils.isEmpty(aiPicUrls)) {
            intent.putStringArrayListExtra("AI_PIC_URLS", aiPicUrls);
        }
        // The activity starts only while the fragment is still attached.
        if (isAdded() && !isDetached()) {
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a translucent navigation bar the content gets a bottom margin equal to the bar
        // height so the buttons are not covered.
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            ViewUtils.setBottomMargin(findViewById(R.ViewIdResources.select_lyric_linearlayout), NavigationBarCompat.getNavigationBarHeight());
        }
    }

    /**
     * Args key holding the selected rows written by shareToOthers and read by restoreSelection.
     */
    private static final String SELECT_ROW_LIST = "selectRowList";
    private static final String IS_MIX_SELECT_ROW = "isMixSelectRow";
    /**
     * fromSource values that switch the page into comment mode.
     */
    private static final String FROM_SOURCE_COMMENT = "FROM_SOURCE_COMMENT";
    private static final String FROM_SOURCE_COMMENT_LIST = "FROM_SOURCE_COMMENT_LIST";

    @Override
    public int getNavigationBarActionType() {
        return 2;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Decodes the bundled default background, shrinks it to 1/25 of its size and blurs it with
     * radius 5; used when no singer picture can be shown.
     */
    public Bitmap createDefaultBackground() {
        Bitmap drawable = BitmapFactory.decodeResource(getResources(), R.drawable.share_lyr_default_bg);
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(drawable, drawable.getWidth() / 25,
                drawable.getHeight() / 25, true);
        return scaleBitmap = BlurUtil.blurSafe(AppState.getContext(),
                scaleBitmap, 5);
    }

    /**
     * Setup order matters: initData fills the fields that initViews and the loaders read,
     * restoreLyricData fills the word arrays before restoreSelection hands them to the adapter,
     * and the receiver is registered last.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedState = savedInstanceState;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair(TAG, "onActivityCreated-->," + "savedInstanceState=" + savedInstanceState);
        }
        initEvent();
        initData();
        initViews();
        loadCoverImage();
        restoreLyricData();
        restoreSelection();
        registerLyricReceiver();

        // Warms the Lottie and Glide disk caches with remote assets.
        LottieCompositionFactory.fromUrl(getActivity(), "https://assets.example/49ffb693b88708d0fcc9ae5f0603b928.json",
                "https://assets.example/49ffb693b88708d0fcc9ae5f0603b928.json");
        Glide.with(this)
                .load("https://lyric-assets.example/f41fb8b892e00f0a5b9912c69e71df47.jpg")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .preload();
        Glide.with(this)
                .load("http://legacy-assets.example/1969e0a3edff898e62b51a540f722c2f.png")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .preload();
        Glide.with(this)
                .load("https://assets.example/82a5ecb61db3153de1eb0764aedbf773.png")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .preload();
        Glide.with(this)
                .load("https://assets.example/157967b257124cf997a84cf91cf91fba.png")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .preload();

        // Reports entry into the page with the album audio id, hash, lyric id and folder path.
        BackgroundServiceUtil.reportTask(
                new WidgetTraceTask(getActivity(), EasyTraceEvent.ENTER_SELECT_LYRIC)
                        .setScidAlbumid(albumAudioId)
                        .setSh(hashValue)
                        .setKid(String.valueOf(lyricId))
                        .setFo(folderPath)
        );

        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // A newly created page is not in a saved state, so a later destroy clears the shared song
        // data.
        isStateSaved = false;
        ShareTrackHelper.reportPageViewForSong("歌词海报", shareSong);
    }

    /**
     * Hands the cached pending music back to PlaybackMusicHolder and marks the state as saved
     * before the superclass runs; any exception is reported and not rethrown.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair(TAG, "-->," + "onSaveInstanceState");
        }
        try {
            Bundle state = args;
            if (cachedWrapper != null) {
                PlaybackMusicHolder.getInstance().setPendingMusic(cachedWrapper);
            }
            isStateSaved = true;
            super.onSaveInstanceState(state);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void onDestroy() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair(TAG, "-->," + "onDestroy");
        }
        // The red-song config is reset on every destroy, saved state or not.
        ShareRedSongConfigUtil.reset();
        super.onDestroy();
        // Shared share and playback holders are cleared only when the page is leaving for good,
        // not when it is being recreated after a save.
        if (!isStateSaved) {
            ShareContext.setShareSong(null);
            PlaybackMusicHolder.getInstance().setPendingMusic(null);
            PlaybackMusicHolder.getInstance().clear();
        }
        isStateSaved = false;

        if (viewTreeObserver != null) {
            viewTreeObserver.unregister();
            viewTreeObserver = null;
        }
        // Matches registerLyricReceiver and initEvent so no broadcast or event reaches a destroyed
        // page.
        BroadcastUtils.unregisterAllReceivers(this.lyricReceiver);
        EventBus.getDefault().unregister(this);

        // Stops a background-image chain still running so it does not touch coverImage after
        // destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private ViewTreeObserverRegister viewTreeObserver;
    private Subscription subscription;

    private static final String TAG = "SelectLyricActivity";
}
