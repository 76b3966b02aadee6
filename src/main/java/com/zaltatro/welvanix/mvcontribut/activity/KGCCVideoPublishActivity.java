/*
 * Runs the publish details screen for a video set to background music: it binds the title, cover,
 * activity tags, privacy, originality statement and agreement controls, then guards a publish tap
 * with a chain of checks before opening the next page. A publish tap goes onClick → checkPublish
 * (statement and agreement) → tryPublish (network, minimum length, online mode) → checkPhone
 * (phone binding, possibly asynchronous) → prepareContribute → openEditPage. The activity choice
 * lives in selectedActivity and pendingActivityType, and refreshActivityState re-evaluates it
 * whenever duration or privacy may have changed, including on every onResume. Materials, durations
 * and cover paths are read from and written to SyveNorSessionManager, and refCover builds cover
 * bitmaps off the main thread. Most methods begin with a switch-and-proxy guard that, when it
 * reports the call as handled, returns the proxy's result instead of running the body.
 */
package com.zaltatro.welvanix.mvcontribut.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import closeevent.CloseActivityEvent;

import clickutil.ClickThrottle;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.utils.StatusBarHelper;
import com.zaltatro.android.sv.util.SVSPUtil;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.useraccount.IPhoneBoundCheckCallback;
import com.zaltatro.common.useraccount.PhoneBindHelper;
import com.zaltatro.common.useraccount.PhoneBoundChecker;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SoftKeyBoardListener;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.fanxing.util.FanxingLog;
import com.zaltatro.fanxing.util.FxActivityCleaner;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.api.upload.VideoUploader;
import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.mvcontribut.CCMVUploadSupportHelper;
import com.zaltatro.welvanix.mvcontribut.ContributePrivacyDialog;
import com.zaltatro.welvanix.mvcontribut.MvContributeUtil;
import com.zaltatro.welvanix.mvcontribut.StyledPopDialog;
import com.zaltatro.welvanix.mvcontribut.UploadStatementDialog;
import com.zaltatro.welvanix.mvcontribut.entity.ContributeEnv;
import com.zaltatro.welvanix.svcommon.SVStateFragmentActivity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.upload.uploadImpl.UploadImplHelper;
import com.zaltatro.publish.cover.CoverEntity;
import com.zaltatro.shortvideo.helper.KGCCUploadStatistics;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.utils.StringUtils;
import com.zaltatro.shortvideo.provider.ISvInvokMainFuncProvider;
import com.zaltatro.shortvideo.provider.SvDataProvider;
import com.zaltatro.shortvideo.rx.SimpleErrorAction;
import com.zaltatro.shortvideo.util.SvDialogUtil;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import de.greenrobot.event.EventBus;

import app.video.guide.VideoEditPlayDelegate;

import finishevent.FinishPublishEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.realtime.ConfigManager2;

import app.dialog3.MessageDialog;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import syvenor.draft.DraftState;

import svres.Drawables;
import svres.Ids;
import svres.Layouts;

import svutil.CollectionUtils;
import svutil.DisplayUtils2;
import svutil.Logger2;

import app.sv.util.TimeFormatter;

import app.material.beats.FrameExtractor;

public class KGCCVideoPublishActivity extends SVStateFragmentActivity implements View.OnClickListener,
        OnSelectedMaterialListener {
    private View backView;
    private KGUITextView publishButton;
    private MessageDialog leadToPublicDialog;
    private MessageDialog leadToSelectDialog;
    private View activityContainer;
    private View contributeEntry;
    private View contributeEntryText;
    private View contributeEntryClose;
    private View statementDivider;
    private View agreementLayout;
    private Dialog loadingDialog;
    private MessageDialog bindPhoneDialog;
    /**
     * Set when the user leaves for the phone-binding page from the bind dialog; onResume then
     * continues with prepareContribute if binding is now recorded, and clears the flag either way.
     */
    private boolean waitingPhoneBind;
    /**
     * Read from statistics in refreshActivityList. When true, type two is the tag shown and
     * preselected, type one is skipped, and the privacy row refuses changes while type two is
     * visible.
     */
    private boolean isMySong;
    /**
     * Created lazily by checkPreUpload and reused, so removeCallbacks can cancel an earlier
     * pending post of the same object; onDestroy removes it too.
     */
    Runnable preUploadRunnable;
    /**
     * True between onPause and onResume; the pre-upload runnable does not start while it is set
     * and leaves needResetPreUpload true for the next resume.
     */
    boolean paused;
    /**
     * The cover job in flight; refCover unsubscribes it before starting another, so an older
     * bitmap cannot land after a newer one.
     */
    Subscription coverSubscription;
    private EditText titleEdit;
    private View coverLayout;
    private ImageView coverImage;
    private TextView videoTimeTips;
    private KGUITextView activityTypeOne;
    private KGUITextView activityTypeTwo;
    private KGUITextView activityTypeThree;
    private View privacyLayout;
    private TextView privacyText;
    private View statementLayout;
    private TextView statementText;
    private ImageView agreementCheck;
    private TextView agreementLink;
    private MessageDialog agreementDialog;
    private BackgroundMusicPlayEntity backgroundMusicPlayEntity;
    private ContributeEnv contributeEnv;
    private ContributePrivacyDialog privacyDialog;
    /**
     * The activity tag the publish is tied to, or null for none. prepareContribute turns it into
     * the environment's type and competition, and refreshActivityState or checkClickSame may clear
     * it.
     */
    private View selectedActivity;
    /**
     * The three tag views in the order one, two, three, filled by bindViews; highlightActivity and
     * resetActivitySelection walk it.
     */
    private List<KGUITextView> activityViews = new ArrayList<>();
    /**
     * Mirrors the stored upload-agreement preference; publishing stops at the agreement dialog
     * while it is false.
     */
    private boolean agreed = false;
    /**
     * The activity type last requested (1, 2 or 3; 0 for none), kept while the request cannot be
     * honoured. refreshActivityState turns it back into selectedActivity once the work is public
     * and long enough, then resets it to 0. Example: tapping type one while private clears the
     * selection but keeps 1 here; choosing public in the lead-to-public dialog reselects type one.
     */
    private int pendingActivityType = 0;

    /**
     * Handles a close event on the main thread: waits 500 ms, then finishes without a transition
     * animation unless the activity is already finishing, so two close paths do not finish it
     * twice.
     */
    public void onEventMainThread(CloseActivityEvent closeActivityEvent) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(closeActivityEvent, this, 117570434976277L).isSupported) {
            return;
        }
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (KGCCVideoPublishActivity.this.isFinishing()) {
                    return;
                }
                KGCCVideoPublishActivity.this.finish();
                KGCCVideoPublishActivity.this.overridePendingTransition(0, 0);
            }
        }, 500L);
    }

    /**
     * Plain tip text: clicks disabled and no arrow.
     */
    public void setVideoTimeTips(CharSequence charSequence) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(charSequence, this, 117553255107089L).isSupported) {
            return;
        }
        setVideoTimeTips(charSequence, false);
    }

    public void onEventMainThread(FinishPublishEvent finishPublishEvent) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(finishPublishEvent, this, 117574729943574L).isSupported) {
            return;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the tip under the activity tags. Enabled state follows clickable, so a listener left
     * on videoTimeTips by an earlier highlightActivity call stops firing once a non-clickable tip
     * replaces it. Only a clickable tip gets the 9 dp arrow on its right; otherwise the right
     * compound drawable is cleared.
     */
    public void setVideoTimeTips(CharSequence charSequence, boolean clickable) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(charSequence, clickable, this, 117557550074386L).isSupported) {
            return;
        }
        this.videoTimeTips.setText(charSequence);
        this.videoTimeTips.setEnabled(clickable);
        Drawable drawable;
        Drawable arrowDrawable;
        if (clickable && (drawable = getResources().getDrawable(Drawables.tipsArrow)) != null) {
            // mutate gives this view its own drawable state, so setting bounds here does not
            // change other users of the same resource.
            arrowDrawable = drawable.mutate();
            arrowDrawable.setBounds(0, 0, DisplayUtils2.dpToPx(9.0F), DisplayUtils2.dpToPx(9.0F));
        } else {
            arrowDrawable = null;
        }
        this.videoTimeTips.setCompoundDrawables(null, null, arrowDrawable, null);
    }

    /**
     * Handles a tag tap by recording the view as both the current and the pending choice and
     * letting refreshActivityState decide. When that refresh returns false (the work is private,
     * or types one and three lack the background-music duration), checkSelectActivities explains
     * why in a dialog; otherwise the tag is highlighted.
     */
    private void selectActivity(KGUITextView kGUITextView,
            @IntRange(from = -2147483648L, to = 2147483647L) int activityType) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(kGUITextView, activityType, this, 117454470857746L).isSupported) {
            return;
        }
        this.selectedActivity = kGUITextView;
        this.pendingActivityType = activityType;
        KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(5);
        if (!refreshActivityState()) {
            checkSelectActivities(kGUITextView);
            return;
        }
        highlightActivity(kGUITextView);
    }

    /**
     * After 100 ms, focuses the title box, opens the keyboard and loads the cover; posting lets
     * onCreate return before these run.
     */
    private void focusTitleEdit() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117377161445392L).isSupported) {
            return;
        }
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                KGCCVideoPublishActivity.this.titleEdit.requestFocus();
                SystemUtils.showSoftKeyboardForView(KGCCVideoPublishActivity.this, KGCCVideoPublishActivity.this.titleEdit);
                KGCCVideoPublishActivity.this.refCover();
            }
        }, 100L);
    }

    /**
     * Second stage of publishing, reached after checkPublish or from the statement and agreement
     * dialogs. Stops with a toast when there is no network, or when type two is selected and the
     * total is under 5000 ms; since getTotalDuration adds 1, a 4999 ms video counts as 5000 and
     * passes. When the net-mode check fails, an offline dialog is shown and only its option button
     * carries on to checkPhone; cancel and OK just dismiss it.
     */
    private void tryPublish() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117514600400912L).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.showFailToast(this, "\u4f3c\u4e4e\u6ca1\u6709\u7f51\u7edc\u54e6");
            return;
        }
        if (getTotalDuration() < 5000L && this.selectedActivity == this.activityTypeTwo) {
            ToastUtil.showToast("\u603b\u65f6\u957f\u9700\u5927\u4e8e5\u79d2\u54e6");
            return;
        }
        if (!CommonEnvManager.checkNetMode()) {
            FxActivityCleaner.showOfflineDialogWithListener(this, new DialogOfflineSetting.ButtonClickListener() {
                @Override
                public void onCancelClick() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117295557065237L).isSupported) {
                        return;
                    }
                    FxActivityCleaner.dismissPendingDialog();
                }

                @Override
                public void onOKClick() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117286967130643L).isSupported) {
                        return;
                    }
                    FxActivityCleaner.dismissPendingDialog();
                }

                @Override
                public void onOptionClick(int option) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(option, this, 117291262097940L).isSupported) {
                        return;
                    }
                    FxActivityCleaner.dismissPendingDialog();
                    KGCCVideoPublishActivity.this.checkPhone();
                }
            });
            return;
        }
        checkPhone();
    }

    /**
     * Type two's text is set whenever it is shown, but the tag, its container and the title only
     * become visible for the user's own song. Hiding reads no bean, so callers pass null with show
     * false.
     */
    private void showTypeTwoActivity(View view, CCMVUploadSupportHelper.ActivityBean activityBean, boolean show) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(view, activityBean, show, this, 117411521184272L).isSupported) {
            return;
        }
        if (show) {
            this.activityTypeTwo.setText(String.valueOf(activityBean.name));
            if (this.isMySong) {
                view.setVisibility(0);
                this.activityContainer.setVisibility(0);
                this.activityTypeTwo.setVisibility(0);
            }
        } else {
            this.activityTypeTwo.setVisibility(8);
        }
    }

    /**
     * Shows type one together with its container and title, or hides only the tag itself;
     * activityBean is read only when show is true.
     */
    private void showTypeOneActivity(View view, CCMVUploadSupportHelper.ActivityBean activityBean, boolean show) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(view, activityBean, show, this, 117407226216471L).isSupported) {
            return;
        }
        if (show) {
            this.activityContainer.setVisibility(0);
            view.setVisibility(0);
            this.activityTypeOne.setVisibility(0);
            this.activityTypeOne.setText(String.valueOf(activityBean.name));
        } else {
            this.activityTypeOne.setVisibility(8);
        }
    }

    /**
     * Looks up every view this screen uses; it must run before setClickListeners and the refresh
     * methods, which dereference these fields.
     */
    private void bindViews() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117385751379986L).isSupported) {
            return;
        }
        this.backView = findViewById(Ids.backButton);
        this.publishButton = (KGUITextView) findViewById(Ids.publishButton);
        EditText editText = (EditText) findViewById(Ids.titleEdit);
        this.titleEdit = editText;
        // Caps the title at 25 chars. The override adds a toast when an insertion is rejected
        // entirely, at most once per 2000 ms, cancelling any toast still showing first.
        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(25) {
            @Override
            public void showLengthToast() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117682104127511L).isSupported) {
                    return;
                }
                super.showLengthToast();
                if (ClickThrottle.isThrottled(2000)) {
                    return;
                }
                ToastUtil.cancel();
                ToastUtil.showToast(KGCCVideoPublishActivity.this,
                        "\u6807\u9898\u6700\u591a25\u4e2a\u5b57\u7b26\u5594");
            }
        }});
        this.coverLayout = findViewById(Ids.coverLayout);
        this.coverImage = (ImageView) findViewById(Ids.coverImage);
        this.activityContainer = findViewById(Ids.activityContainer);
        this.videoTimeTips = (TextView) findViewById(Ids.videoTimeTips);
        this.activityTypeOne = (KGUITextView) findViewById(Ids.activityTypeOne);
        this.activityTypeTwo = (KGUITextView) findViewById(Ids.activityTypeTwo);
        this.activityTypeThree = (KGUITextView) findViewById(Ids.activityTypeThree);
        // bindViews runs once, from initView, so the list holds exactly these three entries in
        // this order.
        this.activityViews.add(this.activityTypeOne);
        this.activityViews.add(this.activityTypeTwo);
        this.activityViews.add(this.activityTypeThree);
        this.privacyLayout = findViewById(Ids.privacyLayout);
        this.privacyText = (TextView) findViewById(Ids.privacyText);
        this.statementLayout = findViewById(Ids.statementLayout);
        this.statementDivider = findViewById(Ids.statementDivider);
        this.statementText = (TextView) findViewById(Ids.statementText);
        this.agreementCheck = (ImageView) findViewById(Ids.agreementCheck);
        this.agreementLayout = findViewById(Ids.agreementLayout);
        this.agreementLink = (TextView) findViewById(Ids.agreementLink);
    }

    /**
     * Builds the cover bitmap; refCover runs it on an io thread. Returns null for a null or empty
     * list. A saved cover file always wins over frame extraction. With no user-chosen cover
     * entity, the frame comes from the source holding the 5-second point of the joined sources;
     * with one, from that entity's path at its material timestamp.
     */
    private Bitmap createCoverBitmap(List<SourceInfo> list) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, this, 117566140008980L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        boolean empty = CollectionUtils.isEmpty(list);
        Bitmap bitmap = null;
        if (empty) {
            return null;
        }
        CoverEntity selectCoverEntity = SyveNorSessionManager.getInstance().getSelectCoverEntity();
        if (selectCoverEntity == null) {
            // find the source that contains the frame five seconds in
            Iterator<SourceInfo> iterator = list.iterator();
            long totalTime = 0L;
            SourceInfo sourceInfo;
            boolean found;
            // Adds each source's length in ms until the running total reaches 5000. A lone source
            // shorter than 5 s sets the total to 500 as a marker; several sources that stay under
            // 5 s together exhaust the iterator and return null. Example: sources of 3 s and 4 s
            // give 3000, then 7000, stopping on the second.
            do {
                if (!iterator.hasNext()) {
                    return bitmap;
                }
                sourceInfo = iterator.next();
                totalTime += (long) (sourceInfo.mDurationS * 1000.0F);
                int size = list.size();
                found = true;
                if (size == 1 && totalTime < 5000L) {
                    totalTime = 500L;
                } else if (totalTime < 5000L) {
                    found = false;
                }
            } while (!found);
            long sourceStart = (long) (sourceInfo.mStartTimeS * 1000.0F);
            long overflow = totalTime - 5000L;
            // Offset in the stopping source where the 5-second point falls. Continuing the
            // example: overflow 7000 − 5000 = 2000, so frameTime = 4000 − 2000 + start = start +
            // 2000, which is 5 s into the whole. A lone 10 s source gives start + 5000.
            long frameTime = (long) (sourceInfo.mDurationS * 1000.0F) - overflow + sourceStart;
            // Only the lone-short-source branch can leave 500 here, because every other exit from
            // the loop has a total of at least 5000; that case takes the frame 500 ms into the
            // source.
            if (totalTime == 500L) {
                frameTime = sourceStart + 500L;
            }
            Logger2.log("updateSelectCover sourceStart=" + sourceStart + "" + overflow + "  time= " + frameTime);
            String videoCoverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
            // The computed frame time matters only when no saved cover file exists.
            return FileUtil.isExist(videoCoverPath) ? ImageUtil.decodeFile(videoCoverPath)
                    : FrameExtractor.extractFrame(sourceInfo.mSourcePath, 1, MvContributeUtil.CONTRIBUTE_W,
                    MvContributeUtil.CONTRIBUTE_H, frameTime);
        }
        String videoCoverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
        bitmap = FileUtil.isExist(videoCoverPath) ? ImageUtil.decodeFile(videoCoverPath)
                : FrameExtractor.extractFrame(selectCoverEntity.path, 1, MvContributeUtil.CONTRIBUTE_W,
                MvContributeUtil.CONTRIBUTE_H, selectCoverEntity.materialTimestamp);
        return bitmap;
    }

    /**
     * Total duration in ms: the player's figure when positive, otherwise the session video total,
     * plus 1. Example: player 0 and session 29999 give 30000, which counts as enough against a
     * 30000 ms background music time in refreshActivityState and checkSelectActivities.
     */
    private long getTotalDuration() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 117467355759637L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long playerVideoTotalTime = SyveNorSessionManager.getInstance().getPlayerVideoTotalTime();
        return (playerVideoTotalTime <= 0L ? SyveNorSessionManager.getInstance().getVideoTotalTime()
                : playerVideoTotalTime) + 1L;
    }

    /**
     * Decides which activity tags appear and which is preselected, then reports what is shown.
     * Tags are only touched when the activity list is non-empty, the environment's source is not 2
     * and isOutSongLimit is false; otherwise tags keep their layout visibility and only the report
     * runs.
     */
    private void refreshActivityList() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117398636281877L).isSupported) {
            return;
        }
        this.isMySong = KGCCUploadStatistics.getInstance().isMySong();
        View activityTitle = findViewById(Ids.activityTitle);
        List<CCMVUploadSupportHelper.ActivityBean> activities = CCMVUploadSupportHelper.getActivities();
        boolean empty = CollectionUtils.isEmpty(activities);
        CCMVUploadSupportHelper.ActivityBean shownBean = null;
        int showType = 3;
        if (!empty) {
            ContributeEnv env = this.contributeEnv;
            if (env.source != 2 && !env.isOutSongLimit) {
                // Entries are handled in list order: a type-three entry hides types one and two
                // shown by earlier entries, but a later type-one or type-two entry can show its
                // tag again. Type one is skipped for the user's own song. Each shown tag stores
                // its bean as the view tag, which getActivityBean reads back.
                for (CCMVUploadSupportHelper.ActivityBean activityBean : activities) {
                    if (activityBean.type.intValue() == 1 && !TextUtils.isEmpty(activityBean.name) && !this.isMySong) {
                        this.activityTypeOne.setTag(activityBean);
                        showTypeOneActivity(activityTitle, activityBean, true);
                    }
                    if (activityBean.type.intValue() == 2 && !TextUtils.isEmpty(activityBean.name)) {
                        this.activityTypeTwo.setTag(activityBean);
                        showTypeTwoActivity(activityTitle, activityBean, true);
                    }
                    if (activityBean.type.intValue() == 3 && !TextUtils.isEmpty(activityBean.name)) {
                        this.activityTypeThree.setText(String.valueOf(activityBean.name));
                        this.activityTypeThree.setTag(activityBean);
                        activityTitle.setVisibility(0);
                        this.activityContainer.setVisibility(0);
                        this.activityTypeThree.setVisibility(0);
                        showTypeOneActivity(activityTitle, null, false);
                        showTypeTwoActivity(activityTitle, null, false);
                    }
                }
                // Preselection. For the user's own song with type two visible, type two goes
                // through selectActivity. Otherwise type one is preferred over type three; it
                // becomes selectedActivity, becomes pending only when the duration already covers
                // the background music, and is drawn selected or unselected accordingly before
                // refreshActivityState settles it.
                if (this.isMySong && this.activityTypeTwo.getVisibility() == 0) {
                    selectActivity(this.activityTypeTwo, 2);
                } else {
                    boolean enough = getTotalDuration() >= SyveNorSessionManager.getInstance().getBackgroundMusicTime();
                    if (this.activityTypeOne.getVisibility() == 0) {
                        KGUITextView typeOne = this.activityTypeOne;
                        this.selectedActivity = typeOne;
                        if (enough) {
                            this.pendingActivityType = 1;
                        }
                        setActivityItemState(typeOne, enough ? 0 : 1);
                    } else if (this.activityTypeThree.getVisibility() == 0) {
                        KGUITextView typeThree = this.activityTypeThree;
                        this.selectedActivity = typeThree;
                        if (enough) {
                            this.pendingActivityType = 3;
                        }
                        setActivityItemState(typeThree, enough ? 0 : 1);
                    }
                }
                refreshActivityState();
            }
        }
        // Report codes: 1, 2 or 4 for the first visible tag in the order one, two, three, and 3
        // when none is visible; the name sent is that tag's bean name when it has one.
        if (this.activityTypeOne.getVisibility() == 0) {
            shownBean = getActivityBean(this.activityTypeOne);
            showType = 1;
        } else if (this.activityTypeTwo.getVisibility() == 0) {
            shownBean = getActivityBean(this.activityTypeTwo);
            showType = 2;
        } else if (this.activityTypeThree.getVisibility() == 0) {
            shownBean = getActivityBean(this.activityTypeThree);
            showType = 4;
        }
        String name = shownBean != null && !TextUtils.isEmpty(shownBean.name) ? shownBean.name : "";
        KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_show(showType, name);
    }

    /**
     * Every tappable control goes to onClick. videoTimeTips is left out because highlightActivity
     * sets its listener only for an activity with a jump target.
     */
    private void setClickListeners() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117381456412689L).isSupported) {
            return;
        }
        this.backView.setOnClickListener(this);
        this.publishButton.setOnClickListener(this);
        this.privacyLayout.setOnClickListener(this);
        this.statementLayout.setOnClickListener(this);
        this.activityTypeOne.setOnClickListener(this);
        this.activityTypeTwo.setOnClickListener(this);
        this.activityTypeThree.setOnClickListener(this);
        this.coverLayout.setOnClickListener(this);
        this.agreementLayout.setOnClickListener(this);
        this.agreementCheck.setOnClickListener(this);
        this.agreementLink.setOnClickListener(this);
    }

    /**
     * Keyboard appearance is reported as detail-page click 4; hiding does nothing.
     */
    private void setSoftKeyBoardListener() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117390046347283L).isSupported) {
            return;
        }
        SoftKeyBoardListener.attach(findViewById(Ids.rootLayout), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int height) {
                if (SwordSwitches.switches2 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(height, this, 117656334323729L).isSupported;
                }
            }

            @Override
            public void onKeyboardShown(int height) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(height, this, 117652039356432L).isSupported) {
                    return;
                }
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(4);
            }
        });
    }

    private void setupStatusBar() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117372866477591L).isSupported) {
            return;
        }
        DisplayUtils2.setTransparentStatusBar(this);
        StatusBarHelper.applyStatusBarStyle(this, true);
        DisplayUtils2.setLightStatusBarMode(this, true);
    }

    /**
     * The contribution entry is visible only while the user has not closed it (the close tap in
     * onClick persists that through SVSPUtil) and ContributeEnv.hasPublishData is true.
     */
    private void initContributeEntry() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117394341314580L).isSupported) {
            return;
        }
        this.contributeEntry = findViewById(Ids.contributeEntry);
        this.contributeEntryText = findViewById(Ids.contributeEntryText);
        this.contributeEntryClose = findViewById(Ids.contributeEntryClose);
        this.contributeEntry.setOnClickListener(this);
        this.contributeEntryClose.setOnClickListener(this);
        if (!SVSPUtil.isContributeEntryClosed() && ContributeEnv.hasPublishData) {
            this.contributeEntry.setVisibility(0);
        } else {
            this.contributeEntry.setVisibility(8);
        }
    }

    /**
     * Draws the given tag selected and every other tag in activityViews unselected; a matching tag
     * with no bean keeps its current look, and a null view changes nothing. When the bean has a
     * description, the tip shows it with its highlight. If the bean also has a jump target, the
     * tip turns clickable and opens that page after cancelling the pre-upload and flagging
     * needResetPreUpload, so returning here starts a fresh pre-upload through onResume.
     */
    private void highlightActivity(KGUITextView kGUITextView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(kGUITextView, this, 117548960139792L).isSupported) {
            return;
        }
        if (kGUITextView == null) {
            return;
        }
        for (KGUITextView kGUITextView2 : this.activityViews) {
            if (kGUITextView2 == kGUITextView) {
                final CCMVUploadSupportHelper.ActivityBean activityBean = getActivityBean(kGUITextView2);
                if (activityBean != null) {
                    setActivityItemState(kGUITextView2, 0);
                    if (!TextUtils.isEmpty(activityBean.desc)) {
                        boolean isEmpty = TextUtils.isEmpty(activityBean.jump);
                        boolean clickable = !isEmpty;
                        CharSequence highLight = StringUtils.highLight(activityBean.desc, activityBean.highlight, -22258);
                        if (!isEmpty) {
                            this.videoTimeTips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MvContributeUtil.needResetPreUpload = true;
                                    VideoUploader.getInstance().cancel();
                                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(11);
                                    KGCCVideoPublishActivity.openWeb(KGCCVideoPublishActivity.this, activityBean.jump,
                                            KGCCVideoPublishActivity.this.contributeEnv);
                                }
                            });
                        }
                        setVideoTimeTips(highLight, clickable);
                    }
                }
                continue;
            }
            setActivityItemState(kGUITextView2, 1);
        }
    }

    /**
     * Last check before leaving, reached once the phone is bound. Writes type 1 (activity chosen)
     * or 2 (none) and the competition (the bean's type, else 0) into the environment before the
     * duration check, so they reflect the screen even when it stops there. Then prepares the
     * upload session, sets background audio opposite to the video-volume flag that initData turned
     * off, resolves output resolution, stores the title in the draft and opens the next page in
     * non-edit mode.
     */
    private void prepareContribute() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117506010465814L).isSupported) {
            return;
        }
        ContributeEnv env = this.contributeEnv;
        View selected = this.selectedActivity;
        env.type = selected != null ? 1 : 2;
        env.competition = 0;
        CCMVUploadSupportHelper.ActivityBean activityBean = getActivityBean(selected);
        if (activityBean != null) {
            this.contributeEnv.competition = activityBean.type;
        }
        if (!MvContributeUtil.checkSelectDurationValid(getTotalDuration())) {
            return;
        }
        SyveNorSessionManager.getInstance().checkInitSvUploadSession();
        SyveNorSessionManager.getInstance()
                .setBackgroundAudioVolumeEnable(!SyveNorSessionManager.getInstance().getVideoVolumeEnable());
        MvContributeUtil.initOutResolution();
        DraftState.getInstance().label = getEditTitle();
        DraftState.getInstance().active = true;
        openEditPage(false);
    }

    /**
     * Re-applies the selection rules; returns true only for a public work (is_private 0). A
     * private work loses its selection and tip. For a public work with enough duration,
     * pendingActivityType becomes selectedActivity. Type two is highlighted whatever the duration;
     * any other choice with too little duration shows the missing time, clears the selection and
     * returns false. The pending type is reset to 0 only on the public path, so a request made
     * while private survives until the work turns public.
     */
    private boolean refreshActivityState() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 117544665171991L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isPublic = this.contributeEnv.is_private == 0;
        if (!isPublic) {
            this.selectedActivity = null;
            resetActivitySelection();
            setVideoTimeTips("");
        }
        long totalDuration = getTotalDuration();
        long backgroundMusicTime = SyveNorSessionManager.getInstance().getBackgroundMusicTime();
        boolean enough = totalDuration >= backgroundMusicTime;
        if (enough && isPublic) {
            int activityType = this.pendingActivityType;
            if (activityType == 1) {
                this.selectedActivity = this.activityTypeOne;
            } else if (activityType == 2) {
                this.selectedActivity = this.activityTypeTwo;
            } else if (activityType == 3) {
                this.selectedActivity = this.activityTypeThree;
            }
        }
        View selected = this.selectedActivity;
        KGUITextView typeTwo = this.activityTypeTwo;
        if (selected == typeTwo) {
            highlightActivity(typeTwo);
        } else {
            if (!enough) {
                // Example: background music 30000 ms against a total of 24001 ms leaves 5999 ms,
                // formatted and highlighted inside the tip.
                String remaining = TimeFormatter.formatTimeDetailed(backgroundMusicTime - totalDuration, false, true);
                setVideoTimeTips(StringUtils.highLight(String.format(
                        "\u6ee1\u8db3\u65f6\u957f\u53ef\u53c2\u4e0e\u6d3b\u52a8\uff0c\u4f60\u8fd8\u5dee %s", remaining),
                        remaining, -22258));
                this.selectedActivity = null;
                resetActivitySelection();
                return false;
            }
            KGUITextView typeOne = this.activityTypeOne;
            if (selected == typeOne) {
                highlightActivity(typeOne);
            } else {
                KGUITextView typeThree = this.activityTypeThree;
                if (selected == typeThree) {
                    highlightActivity(typeThree);
                } else {
                    setVideoTimeTips("");
                }
            }
        }
        if (isPublic) {
            this.pendingActivityType = 0;
            return true;
        }
        return false;
    }

    /**
     * Updates the privacy label from is_private; nothing happens while the environment has not
     * been loaded by initData.
     */
    private void refreshPrivacy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117493125563923L).isSupported) {
            return;
        }
        ContributeEnv env = this.contributeEnv;
        if (env != null) {
            this.privacyText.setText(env.is_private == 1 ? "" : "");
        }
    }

    /**
     * Picks the statement label by originalLaunchType: 1, 0, or any other value, which includes
     * -1, the unanswered value checkPublish looks for.
     */
    private void refreshOriginalText() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117484535629329L).isSupported) {
            return;
        }
        if (MvContributeUtil.getContributeEnv().originalLaunchType == 1) {
            this.statementText.setText("");
        } else if (MvContributeUtil.getContributeEnv().originalLaunchType == 0) {
            this.statementText.setText("");
        } else {
            this.statementText.setText("");
        }
    }

    /**
     * The check image is always made visible and shows the agreed or not-agreed drawable.
     */
    private void refreshAgreementCheck() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117501715498517L).isSupported) {
            return;
        }
        this.agreementCheck.setVisibility(0);
        this.agreementCheck.setImageResource(this.agreed ? Drawables.agreementChecked : Drawables.agreementUnchecked);
    }

    /**
     * Cancels the pre-upload and any running upload, then clears the upload session and the whole
     * session; onDestroy runs it.
     */
    private void releaseUploadSession() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117579024910871L).isSupported) {
            return;
        }
        VideoUploader.getInstance().cancel();
        UploadImplHelper.getInstance().cancelUpload();
        SyveNorSessionManager.getInstance().clearUploadSession();
        SyveNorSessionManager.getInstance().clearSession(true);
    }

    /**
     * Tells the user the material is too short for an activity; a new dialog is built on each
     * call. The negative button re-runs refreshActivityState and dismisses. The positive button
     * opens the material picker with this activity as its listener, so a confirmed choice returns
     * through onSelectedMaterial, and passes the current total duration to the picker. Cancelling
     * also re-runs refreshActivityState.
     */
    private void showLeadToSelectDialog(CharSequence charSequence) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(charSequence, this, 117583319878672L).isSupported) {
            return;
        }
        KGCCUploadStatistics.getInstance().dk_ting_player_publish_leadtoselect_show(getTotalDuration());
        this.leadToSelectDialog = new StyledPopDialog(this, new DialogInfoBean(""));
        this.leadToSelectDialog.setTitle("\u6ee1\u8db3\u65f6\u957f\u65b9\u53ef\u53c2\u4e0e\u6d3b\u52a8");
        this.leadToSelectDialog.setMessage(charSequence);
        this.leadToSelectDialog.setMessageTextSize(14.0F);
        this.leadToSelectDialog.getMessageView().setTextColor(-8288108);
        this.leadToSelectDialog.getMessageView().setGravity(17);
        this.leadToSelectDialog.setNegativeHint("");
        this.leadToSelectDialog.setPositiveHint("");
        this.leadToSelectDialog.setTitleVisible(true);
        this.leadToSelectDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117617679617552L).isSupported) {
                    return;
                }
                KGCCVideoPublishActivity.this.refreshActivityState();
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_leadtoselect_click(1);
                KGCCVideoPublishActivity.this.leadToSelectDialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(optionRow, this, 117613384649751L).isSupported;
                }
            }

            @Override
            public void onPositiveClick() {
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_leadtoselect_click(2);
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_selectpage_show(7);
                MvContributeUtil.MaterialPicker materialPicker = new MvContributeUtil.MaterialPicker(
                        SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity(),
                        KGCCVideoPublishActivity.this.contributeEnv, KGCCVideoPublishActivity.this);
                materialPicker.totalDuration = KGCCVideoPublishActivity.this.getTotalDuration();
                MvContributeUtil.startMaterialPicker(KGCCVideoPublishActivity.this, true, null, materialPicker,
                        materialPicker);
            }
        });
        this.leadToSelectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(dialogInterface, this, 117686399095312L).isSupported) {
                    return;
                }
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_leadtoselect_click(3);
                KGCCVideoPublishActivity.this.refreshActivityState();
            }
        });
        this.leadToSelectDialog.show();
    }

    /**
     * Asks the user to make the work public to join an activity; built on first use and reused.
     * Both buttons set is_private (negative 1, positive 0), report a status change only when the
     * value actually flips, then refresh the label and the selection: going public lets
     * refreshActivityState restore the pending activity, staying private leaves it cleared.
     * Cancelling keeps privacy as it is and re-runs the refresh.
     */
    private void showLeadToPublicDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117587614845969L).isSupported) {
            return;
        }
        KGCCUploadStatistics.getInstance().dk_ting_player_publish_leadtopublic_show();
        if (this.leadToPublicDialog == null) {
            this.leadToPublicDialog = new StyledPopDialog(this, new DialogInfoBean(""));
            this.leadToPublicDialog.setMessage("\u53c2\u4e0e\u6d3b\u52a8\u9700\u8981\u516c\u5f00\u4f5c\u54c1\u5594");
            this.leadToPublicDialog.setMessageTextSize(16.0F);
            this.leadToPublicDialog.setNegativeHint("");
            this.leadToPublicDialog.setPositiveHint("");
            this.leadToPublicDialog.setTitleVisible(false);
            this.leadToPublicDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onNegativeClick() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117059333860374L).isSupported) {
                        return;
                    }
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_leadtopublic_click(1);
                    if (KGCCVideoPublishActivity.this.contributeEnv.is_private == 0) {
                        KGCCUploadStatistics.getInstance().dk_ting_player_publish_publicstatus_change(2, 1);
                    }
                    KGCCVideoPublishActivity.this.contributeEnv.is_private = 1;
                    KGCCVideoPublishActivity.this.refreshPrivacy();
                    KGCCVideoPublishActivity.this.refreshActivityState();
                }

                @Override
                public void onOptionClick(OptionRow optionRow) {
                    if (SwordSwitches.switches2 != null) {
                        boolean isSupported = SwordProxy.proxy1Arg(optionRow, this, 117055038893077L).isSupported;
                    }
                }

                @Override
                public void onPositiveClick() {
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_leadtopublic_click(2);
                    if (KGCCVideoPublishActivity.this.contributeEnv.is_private == 1) {
                        KGCCUploadStatistics.getInstance().dk_ting_player_publish_publicstatus_change(2, 2);
                    }
                    KGCCVideoPublishActivity.this.contributeEnv.is_private = 0;
                    KGCCVideoPublishActivity.this.refreshPrivacy();
                    KGCCVideoPublishActivity.this.refreshActivityState();
                }
            });
            this.leadToPublicDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(dialogInterface, this, 117042153991186L).isSupported) {
                        return;
                    }
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_leadtopublic_click(3);
                    KGCCVideoPublishActivity.this.refreshActivityState();
                }
            });
        }
        this.leadToPublicDialog.show();
    }

    /**
     * Privacy choice dialog, rebuilt on each call. Choosing private while an activity is selected
     * opens the lead-to-public dialog instead, since activities require a public work; otherwise
     * the choice is written and the label refreshed, with a status-change report only when the
     * value flips. pendingActivityType is cleared first so a later refresh does not bring back an
     * activity requested before this choice.
     */
    private void showPrivacyDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117488830596626L).isSupported) {
            return;
        }
        this.privacyDialog = new ContributePrivacyDialog(this, this.contributeEnv);
        this.privacyDialog.setDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117677809160214L).isSupported) {
                    return;
                }
                if (KGCCVideoPublishActivity.this.selectedActivity != null) {
                    KGCCVideoPublishActivity.this.showLeadToPublicDialog();
                    return;
                }
                if (KGCCVideoPublishActivity.this.contributeEnv.is_private == 0) {
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_publicstatus_change(1, 1);
                }
                KGCCVideoPublishActivity.this.contributeEnv.is_private = 1;
                KGCCVideoPublishActivity.this.refreshPrivacy();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(optionRow, this, 117673514192917L).isSupported;
                }
            }

            @Override
            public void onPositiveClick() {
                if (KGCCVideoPublishActivity.this.contributeEnv.is_private == 1) {
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_publicstatus_change(1, 2);
                }
                KGCCVideoPublishActivity.this.contributeEnv.is_private = 0;
                KGCCVideoPublishActivity.this.refreshPrivacy();
            }
        });
        this.pendingActivityType = 0;
        this.privacyDialog.show();
    }

    /**
     * Shows the originality statement dialog with the current launch type; fromPublish is true
     * when checkPublish opened it. Each change is written to the environment and the label
     * refreshed. Confirm goes to the agreement dialog while the agreement is not accepted (its OK
     * button then publishes); otherwise it publishes only once a launch type other than -1 is
     * chosen.
     */
    private void showUploadStatement(boolean fromPublish) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fromPublish, this, 117480240662032L).isSupported) {
            return;
        }
        KGCCUploadStatistics.reportUploadOriginalDialog();
        new UploadStatementDialog(this, MvContributeUtil.getContributeEnv().originalLaunchType, fromPublish,
                new UploadStatementDialog.OnStateChangeListener() {
            @Override
            public void onStateChanged(int originalLaunchType) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(originalLaunchType, this, 117261197326357L).isSupported) {
                    return;
                }
                MvContributeUtil.getContributeEnv().originalLaunchType = originalLaunchType;
                KGCCVideoPublishActivity.this.refreshOriginalText();
            }

            @Override
            public void onConfirm() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117265492293654L).isSupported) {
                    return;
                }
                if (!KGCCVideoPublishActivity.this.agreed) {
                    KGCCVideoPublishActivity.this.showAgreementDialog();
                    return;
                }
                if (MvContributeUtil.getContributeEnv().originalLaunchType != -1) {
                    KGCCVideoPublishActivity.this.tryPublish();
                }
            }
        }).show();
    }

    /**
     * Opens the next page after hiding the keyboard and waiting 50 ms, skipping it if the activity
     * is finishing by then. It reuses this activity's own launch intent, so the original extras
     * travel on and EXTRA_EDIT_MODE stays set on that intent afterwards. The first visible
     * activity's name is copied into the environment first. editMode is true from the cover tap
     * and false from prepareContribute.
     */
    private void openEditPage(final boolean editMode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(editMode, this, 117527485302803L).isSupported) {
            return;
        }
        SystemUtils.hideSoftKeyboardForView(this, this.titleEdit);
        this.titleEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (KGCCVideoPublishActivity.this.isFinishing()) {
                    return;
                }
                Intent intent = KGCCVideoPublishActivity.this.getIntent();
                intent.putExtra("EXTRA_EDIT_MODE", editMode);
                CCMVUploadSupportHelper.ActivityBean curVisibleActivity = KGCCVideoPublishActivity.this.getCurVisibleActivity();
                if (curVisibleActivity != null && !TextUtils.isEmpty(curVisibleActivity.name)) {
                    ContributeEnv contributeEnv = MvContributeUtil.getContributeEnv();
                    if (contributeEnv != null) {
                        contributeEnv.mCurTypeName = curVisibleActivity.name;
                    }
                }
                intent.setClass(KGCCVideoPublishActivity.this, KGAlveTixActivity.class);
                KGCCVideoPublishActivity.this.startActivity(intent);
            }
        }, 50L);
    }

    /**
     * Draws every tag unselected; for type two this also hides the statement row and divider,
     * after which checkPublish treats the statement as not needed.
     */
    private void resetActivitySelection() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117475945694231L).isSupported) {
            return;
        }
        for (KGUITextView kGUITextView : this.activityViews) {
            setActivityItemState(kGUITextView, 1);
        }
    }

    /**
     * Replaces the session's materials with the picked items in pick order. An item whose path
     * matches an existing edit item reuses a clone of it; a new one starts at 0 and runs 2000 ms
     * for an image or its play duration for a video, that value also being its valid duration,
     * with its position in the picked list as index. Null items are skipped but still use up a
     * position, so [a, null, b] gives indexes 0 and 2.
     */
    private void updateEditMaterials(List<MaterialItem> list) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(list, this, 117424406086163L).isSupported) {
            return;
        }
        ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
        if (materialList == null) {
            materialList = new ArrayList<>();
        }
        ArrayList<MaterialEditPlayerItem> arrayList = new ArrayList<>();
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                MaterialItem materialItem = list.get(index);
                if (materialItem != null) {
                    Iterator<MaterialEditPlayerItem> it = materialList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            MaterialEditPlayerItem next = it.next();
                            if (next.getPath().equals(materialItem.getPath())) {
                                arrayList.add(next.clone());
                                break;
                            }
                        } else {
                            MaterialEditPlayerItem materialEditPlayerItem = new MaterialEditPlayerItem(materialItem.getPath(),
                                    materialItem.getMimeType(), materialItem.getSize(), materialItem.getWidth(),
                                    materialItem.getHeight(), materialItem.getPlayDuration());
                            materialEditPlayerItem.setStartTime(0L);
                            materialEditPlayerItem.isImageType = materialItem.isImage();
                            long duration;
                            if (materialItem.isImage()) {
                                duration = 2000L;
                            } else {
                                duration = materialItem.getPlayDuration();
                            }
                            materialEditPlayerItem.setEndTime(duration);
                            materialEditPlayerItem.setIndex(index);
                            materialEditPlayerItem.setValidDuration(duration);
                            materialEditPlayerItem.setOriginDuration(materialItem.getOriginDuration());
                            arrayList.add(materialEditPlayerItem);
                            Logger2.log(" updateEditMaterial \uff1aindex= " + index + "  data=" + materialEditPlayerItem);
                            break;
                        }
                    }
                }
            }
        }
        SyveNorSessionManager.getInstance().setMaterialList(arrayList);
        // A second set of clones becomes the original material list; then the player sources are
        // rebuilt with the background music, resolution recomputed, the pre-upload marked for
        // restart and the cover refreshed.
        ArrayList<MaterialEditPlayerItem> arrayList2 = new ArrayList<>();
        for (MaterialEditPlayerItem item : arrayList) {
            arrayList2.add(item.clone());
        }
        SyveNorSessionManager.getInstance().setOriginalMaterialList(arrayList2);
        ArrayList<SourceInfo> sourceInfos = VideoEditPlayDelegate.buildSourceInfos(arrayList,
                SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity());
        SyveNorSessionManager.getInstance().setSourceInfoList(sourceInfos);
        MvContributeUtil.initOutResolution();
        MvContributeUtil.needResetPreUpload = true;
        refCover();
    }

    /**
     * Opens the contribution web page through the main-function provider and does nothing when
     * none is registered. When the current background music has audio data, its ids, hash,
     * URL-encoded name, contributeEnv's openSource and a configured os version are appended as a
     * query starting with "?", so contributeEnv must be non-null then. Without audio data the base
     * URL opens as it is.
     */
    public static void gotoContributeWeb(Context context, ContributeEnv contributeEnv) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(context, contributeEnv, null, 117445880923152L).isSupported) {
            return;
        }
        ISvInvokMainFuncProvider iSvInvokMainFuncProvider = (ISvInvokMainFuncProvider) SvDataProvider.getInstance()
                .getProvider("ISvInvokMainFuncProvider");
        if (iSvInvokMainFuncProvider != null) {
            BackgroundMusicPlayEntity backgroundMusicPlayEntity = SyveNorSessionManager.getInstance()
                    .getBackgroundMusicPlayEntity();
            String contributeUrl = MvContributeUtil.getContributeUrl();
            if (backgroundMusicPlayEntity != null) {
                BackgroundMusicEntity backgroundMusicEntity = backgroundMusicPlayEntity.kadian;
                if (backgroundMusicEntity != null) {
                    AudioEntity audioEntity = backgroundMusicEntity.audio;
                    if (audioEntity != null) {
                        int osVersion = ConfigManager2.getInstance().getInt(KGConfigKeys.contributeOsVersion, 27);
                        contributeUrl = contributeUrl + "?evleLioId=" + audioEntity.albumAudioId + "&hash="
                                + audioEntity.hash + "&songName=" + UrlUtils.encodeUrl(audioEntity.audio_name)
                                + "&albumId=" + audioEntity.album_audio_id + "&audioId=" + audioEntity.audio_id
                                + "&supportEdit=1&openSource=" + contributeEnv.openSource
                                + "&showGuide=0&osversion=" + osVersion;
                    }
                }
            }
            iSvInvokMainFuncProvider.openWebActivity(context, contributeUrl, "");
        }
    }

    /**
     * Loads the agreement flag, the contribution environment and the music entity, turns the
     * original video track off with volume 0, and initialises contribution config. It must run
     * before initView, because refreshActivityList reads contributeEnv.
     */
    private void initData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117441585955351L).isSupported) {
            return;
        }
        this.agreed = DefaultPrefs.getInstance().isCcAlveTixAgreed();
        this.contributeEnv = MvContributeUtil.getContributeEnv();
        this.backgroundMusicPlayEntity = SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity();
        SyveNorSessionManager.getInstance().setVideoVolumeEnable(false);
        SyveNorSessionManager.getInstance().setVideoVolume(0);
        MvContributeUtil.initConfig();
    }

    /**
     * Order matters: the keyboard listener and bindViews come before anything that touches view
     * fields, and refreshActivityList runs after the agreement, statement and privacy labels are
     * set.
     */
    private void initView() {
        setSoftKeyBoardListener();
        bindViews();
        setClickListeners();
        refreshAgreementCheck();
        refreshOriginalText();
        refreshPrivacy();
        focusTitleEdit();
        refreshActivityList();
        initContributeEntry();
    }

    /**
     * Opens an activity's jump page with the same song query as gotoContributeWeb; an empty or
     * null address does nothing. The query is joined with "&" when the address already contains
     * "?", so "page?x=1" becomes "page?x=1&evleLioId=…", otherwise with "?".
     */
    public static void openWeb(Context context, String str, ContributeEnv contributeEnv) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(context, str, contributeEnv, null, 117450175890449L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ISvInvokMainFuncProvider iSvInvokMainFuncProvider = (ISvInvokMainFuncProvider) SvDataProvider.getInstance()
                .getProvider("ISvInvokMainFuncProvider");
        if (iSvInvokMainFuncProvider != null) {
            BackgroundMusicPlayEntity backgroundMusicPlayEntity = SyveNorSessionManager.getInstance()
                    .getBackgroundMusicPlayEntity();
            String url = str;
            if (backgroundMusicPlayEntity != null) {
                BackgroundMusicEntity backgroundMusicEntity = backgroundMusicPlayEntity.kadian;
                if (backgroundMusicEntity != null) {
                    AudioEntity audioEntity = backgroundMusicEntity.audio;
                    if (audioEntity != null) {
                        int osVersion = ConfigManager2.getInstance().getInt(KGConfigKeys.contributeOsVersion, 27);
                        url = (str + (str.contains("?") ? "&" : "?")) + "evleLioId=" + audioEntity.albumAudioId
                                + "&hash=" + audioEntity.hash + "&songName=" + UrlUtils.encodeUrl(audioEntity.audio_name)
                                + "&albumId=" + audioEntity.album_audio_id + "&audioId=" + audioEntity.audio_id
                                + "&supportEdit=1&openSource=" + contributeEnv.openSource
                                + "&showGuide=0&osversion=" + osVersion;
                    }
                }
            }
            iSvInvokMainFuncProvider.openWebActivity(context, url, "");
        }
    }

    /**
     * Wraps the drawable for tinting and applies the tint list; callers must use the returned
     * drawable rather than the one passed in.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(drawable, colorStateList, null, 117437290988054L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        Drawable wrap = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrap, colorStateList);
        return wrap;
    }

    /**
     * A tap on the tag already selected deselects it: clears the selection and tip, draws all tags
     * unselected, and returns true so onClick stops. Any other view returns false and changes
     * nothing.
     */
    public boolean checkClickSame(View view) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, this, 117471650726934L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (view == this.selectedActivity) {
            this.selectedActivity = null;
            setVideoTimeTips("");
            resetActivitySelection();
            return true;
        }
        return false;
    }

    /**
     * Continues at once when the phone is recorded as bound (state 1). Otherwise shows a loading
     * dialog and runs PhoneBoundChecker; another tap while the loader shows is ignored. A bound
     * result dismisses the loader, continues and records state 1. An unbound result shows the bind
     * dialog, built on first use and skipped if already showing; only its positive button does
     * anything.
     */
    public void checkPhone() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117518895368209L).isSupported) {
            return;
        }
        if (CommonEnvManager.getPhoneBindState() == 1) {
            prepareContribute();
        } else {
            Dialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            if (this.loadingDialog == null) {
                this.loadingDialog = SvDialogUtil.createLoadingDialog(this);
            }
            this.loadingDialog.show();
            PhoneBoundChecker.checkIsPhoneBound(this, false, new IPhoneBoundCheckCallback() {
                @Override
                public void onResult(boolean bound) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bound, this, 117046448958483L).isSupported) {
                        return;
                    }
                    if (KGCCVideoPublishActivity.this.loadingDialog != null) {
                        KGCCVideoPublishActivity.this.loadingDialog.dismiss();
                    }
                    if (bound) {
                        KGCCVideoPublishActivity.this.prepareContribute();
                        CommonEnvManager.setPhoneBindState(1);
                    } else {
                        if (KGCCVideoPublishActivity.this.bindPhoneDialog != null
                                && KGCCVideoPublishActivity.this.bindPhoneDialog.isShowing()) {
                            return;
                        }
                        if (KGCCVideoPublishActivity.this.bindPhoneDialog == null) {
                            KGCCVideoPublishActivity.this.bindPhoneDialog = new MessageDialog(KGCCVideoPublishActivity.this,
                                    new DialogInfoBean(""));
                            KGCCVideoPublishActivity.this.bindPhoneDialog
                                    .setMessage("\u4e0a\u4f20\u89c6\u9891\u524d\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a");
                            KGCCVideoPublishActivity.this.bindPhoneDialog.setTitleVisible(false);
                            KGCCVideoPublishActivity.this.bindPhoneDialog.setButtonMode(2);
                            KGCCVideoPublishActivity.this.bindPhoneDialog
                                    .setOnDialogClickListener(new OnPopDialogClickListener() {
                                @Override
                                public void onNegativeClick() {
                                    if (SwordSwitches.switches2 != null) {
                                        boolean isSupported = SwordProxy.proxy0Arg(this, 117282672163346L).isSupported;
                                    }
                                }

                                @Override
                                public void onOptionClick(OptionRow optionRow) {
                                    if (SwordSwitches.switches2 != null) {
                                        boolean isSupported = SwordProxy.proxy1Arg(optionRow, this, 117278377196049L).isSupported;
                                    }
                                }

                                @Override
                                public void onPositiveClick() {
                                    // Lets onResume continue publishing if binding succeeded while
                                    // the user was away.
                                    KGCCVideoPublishActivity.this.waitingPhoneBind = true;
                                    PhoneBindHelper.startSetPhoneH5(KGCCVideoPublishActivity.this);
                                }
                            });
                        }
                        KGCCVideoPublishActivity.this.bindPhoneDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Debounced pre-upload: when pre-upload is enabled and flagged for reset, cancels the current
     * one and reposts one runnable 500 ms ahead, so several calls within 500 ms start it once. The
     * runnable checks both conditions again and clears the flag only when it ran while neither
     * paused nor finishing; a run skipped by a pause keeps the flag, so the next onResume retries.
     */
    public void checkPreUpload() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117428701053460L).isSupported) {
            return;
        }
        if (MvContributeUtil.isEnablePreUpload() && MvContributeUtil.needResetPreUpload) {
            VideoUploader.getInstance().cancel();
            if (this.preUploadRunnable == null) {
                this.preUploadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!KGCCVideoPublishActivity.this.isFinishing() && !KGCCVideoPublishActivity.this.paused) {
                            if (MvContributeUtil.isEnablePreUpload() && MvContributeUtil.needResetPreUpload) {
                                DebugLog.logDebug("dev startPreUpload");
                                VideoUploader.getInstance().startPre("MvContribute");
                            }
                            MvContributeUtil.needResetPreUpload = false;
                        }
                    }
                };
            }
            ThreadUtils2.removeCallbacks(this.preUploadRunnable);
            ThreadUtils2.postDelayed(this.preUploadRunnable, 500L);
        }
    }

    /**
     * First stage of publishing. The originality statement is required only while its row is
     * shown, which setActivityItemState ties to type two being selected; an unanswered -1 then
     * opens the statement dialog. With the row hidden, any earlier answer is reset to -1. Then the
     * agreement must be accepted. Returns true when tryPublish may go on.
     */
    public boolean checkPublish() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 117523190335506L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this.statementLayout.isShown()) {
            if (MvContributeUtil.getContributeEnv().originalLaunchType == -1) {
                showUploadStatement(true);
                return false;
            }
        } else {
            MvContributeUtil.getContributeEnv().originalLaunchType = -1;
        }
        if (!this.agreed) {
            showAgreementDialog();
            return false;
        }
        return true;
    }

    /**
     * Explains why a tag could not be selected and returns false; a null view, or passing both
     * checks, returns true. Too little duration shows the lead-to-select dialog with the missing
     * time and the bean's name, or a fixed name when the bean has none. Otherwise a work with
     * is_private 1 shows the lead-to-public dialog.
     */
    public boolean checkSelectActivities(View view) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, this, 117458765825043L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (view != null) {
            long totalDuration = getTotalDuration();
            long backgroundMusicTime = SyveNorSessionManager.getInstance().getBackgroundMusicTime();
            long remaining = backgroundMusicTime - totalDuration;
            if (totalDuration < backgroundMusicTime) {
                CCMVUploadSupportHelper.ActivityBean activityBean = getActivityBean(view);
                String activityName = activityBean != null && !TextUtils.isEmpty(activityBean.name) ? activityBean.name
                        : "\u5956\u91d1\u7ad6\u5c4fMV\u5f81\u96c6\u6d3b\u52a8";
                String formatTimeDetailed = TimeFormatter.formatTimeDetailed(remaining, false, true);
                showLeadToSelectDialog(StringUtils.highLight(String.format(
                        "\u4f60\u8fd8\u9700\u8981\u6dfb\u52a0 %s \u7684\u7d20\u6750\u624d\u53ef\u53c2\u52a0%s",
                        formatTimeDetailed, activityName), formatTimeDetailed, -22258));
                return false;
            }
            if (this.contributeEnv.is_private == 1) {
                showLeadToPublicDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the ActivityBean that refreshActivityList stored as the view's tag; a null view or any
     * other tag gives null.
     */
    public CCMVUploadSupportHelper.ActivityBean getActivityBean(View view) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, this, 117463060792340L);
            if (result.isSupported) {
                return (CCMVUploadSupportHelper.ActivityBean) result.result;
            }
        }
        if (view == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag instanceof CCMVUploadSupportHelper.ActivityBean) {
            return (CCMVUploadSupportHelper.ActivityBean) tag;
        }
        return null;
    }

    /**
     * Bean of the first visible tag in the order one, two, three, the same order
     * refreshActivityList reports in; null when none is visible.
     */
    public CCMVUploadSupportHelper.ActivityBean getCurVisibleActivity() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 117402931249174L);
            if (result.isSupported) {
                return (CCMVUploadSupportHelper.ActivityBean) result.result;
            }
        }
        if (this.activityTypeOne.getVisibility() == 0) {
            return getActivityBean(this.activityTypeOne);
        }
        if (this.activityTypeTwo.getVisibility() == 0) {
            return getActivityBean(this.activityTypeTwo);
        }
        if (this.activityTypeThree.getVisibility() == 0) {
            return getActivityBean(this.activityTypeThree);
        }
        return null;
    }

    /**
     * Current title text, or an empty string when the box holds no text.
     */
    public String getEditTitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 117510305433111L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.titleEdit.getText() != null ? this.titleEdit.getText().toString() : "";
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117540370204694L).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Routes every tap. Back, publish, privacy, statement, cover, agreement and agreement-link
     * taps ignore repeats within 500 ms; the activity tags and contribution entry do not throttle.
     * A publish tap must pass checkPublish before tryPublish.
     */
    @Override
    public void onClick(View view) {
        if (view == this.backView) {
            if (ClickThrottle.checkAndMark(500)) {
                return;
            }
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(1);
            finish();
        } else if (view == this.publishButton) {
            if (ClickThrottle.checkAndMark(500)) {
                return;
            }
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(2);
            if (!checkPublish()) {
                return;
            }
            tryPublish();
        } else if (view == this.privacyLayout) {
            if (ClickThrottle.checkAndMark(500)) {
                return;
            }
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(6);
            // For the user's own song with type two shown, privacy cannot be changed and a toast
            // explains why.
            if (this.isMySong && this.activityTypeTwo.getVisibility() == 0) {
                ToastUtil.showToast("\u89c6\u9891\u5fc5\u987b\u8bbe\u4e3a\u516c\u5f00\u624d\u80fd\u8ba9\u6b4c\u8ff7\u4eec\u770b\u5230\u54e6");
                return;
            }
            showPrivacyDialog();
        } else if (view == this.statementLayout) {
            if (ClickThrottle.checkAndMark(500)) {
                return;
            }
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(9);
            showUploadStatement(false);
        } else if (view == this.activityTypeOne) {
            // Types one and three toggle: a second tap on the selected tag deselects it through
            // checkClickSame.
            if (checkClickSame(view)) {
                return;
            }
            selectActivity(this.activityTypeOne, 1);
        } else if (view == this.activityTypeThree) {
            if (checkClickSame(view)) {
                return;
            }
            selectActivity(this.activityTypeThree, 3);
        } else if (view != this.activityTypeTwo) {
            if (view == this.coverLayout) {
                if (ClickThrottle.checkAndMark(500)) {
                    return;
                }
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(3);
                // The cover guide shows while the stored guide count is below 3; a count of 2
                // shows it, 3 does not.
                MvContributeUtil.isShowCoverGuide = DefaultPrefs.getInstance().getCcUploadCoverGuideCount() < 3;
                openEditPage(true);
            } else if (view != this.agreementCheck && view != this.agreementLayout) {
                if (view == this.agreementLink) {
                    if (ClickThrottle.checkAndMark(500)) {
                        return;
                    }
                    ISvInvokMainFuncProvider iSvInvokMainFuncProvider = (ISvInvokMainFuncProvider) SvDataProvider
                            .getInstance().getProvider("ISvInvokMainFuncProvider");
                    if (iSvInvokMainFuncProvider != null) {
                        iSvInvokMainFuncProvider.openWebActivity(this, "https://h5.example/apps/svVideoSubmit/agreement.html",
                                "\u7528\u6237\u81ea\u5236\u5185\u5bb9\u4e0a\u4f20\u534f\u8bae");
                    }
                } else if (view == this.contributeEntry) {
                    // Leaving for the contribution page cancels the pre-upload and flags it to
                    // restart on return.
                    MvContributeUtil.needResetPreUpload = true;
                    VideoUploader.getInstance().cancel();
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_selectpage_click(4);
                    gotoContributeWeb(this, this.contributeEnv);
                } else if (view == this.contributeEntryClose) {
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_selectpage_click(5);
                    this.contributeEntry.setVisibility(8);
                    SVSPUtil.setContributeEntryClosed();
                }
            } else {
                if (ClickThrottle.checkAndMark(500)) {
                    return;
                }
                // The checkbox and its row both toggle agreement; only switching it on is
                // reported, and the new value is persisted.
                boolean wasAgreed = this.agreed;
                this.agreed = !wasAgreed;
                if (!wasAgreed) {
                    KGCCUploadStatistics.getInstance().dk_ting_player_publish_detailpage_click(10);
                }
                DefaultPrefs.getInstance().setCcAlveTixAgreement(this.agreed);
                refreshAgreementCheck();
            }
        }
    }

    /**
     * Finishes right after super when the inherited restart check rejects the saved state.
     * Otherwise sets the layout first, since everything after finds views in it, then status bar,
     * data and views in that order, because initView reads contributeEnv set by initData; event
     * registration comes last.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bundle, this, 117368571510294L).isSupported) {
            return;
        }
        super.onCreate(bundle);
        if (checkIsAMSRestartInValidPickUp(bundle)) {
            finish();
            return;
        }
        setContentView(Layouts.activityPublish);
        setupStatusBar();
        initData();
        initView();
        SvEnvInnerManager.getInstance().eventBusRegister(this);
    }

    /**
     * Dismisses the dialogs it holds so none outlives the window, drops any pending pre-upload
     * post, releases the upload session and unregisters from the event bus.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117531780270100L).isSupported) {
            return;
        }
        super.onDestroy();
        MessageDialog messageDialog = this.leadToSelectDialog;
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        MessageDialog messageDialog2 = this.leadToPublicDialog;
        if (messageDialog2 != null) {
            messageDialog2.dismiss();
        }
        ControlDialog controlDialog = this.privacyDialog;
        if (controlDialog != null) {
            controlDialog.dismiss();
        }
        MessageDialog messageDialog3 = this.agreementDialog;
        if (messageDialog3 != null) {
            messageDialog3.dismiss();
        }
        Runnable runnable = this.preUploadRunnable;
        if (runnable != null) {
            ThreadUtils2.removeCallbacks(runnable);
        }
        releaseUploadSession();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks the screen paused so a pending pre-upload does not start while away, and hides the
     * keyboard.
     */
    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117536075237397L).isSupported) {
            return;
        }
        super.onPause();
        this.paused = true;
        SystemUtils.hideSoftKeyboardForView(this, this.titleEdit);
    }

    /**
     * Each return refreshes the cover and the activity selection, since the picker or the edit
     * page may have changed materials and duration. Publishing resumes only when the user left for
     * phone binding and binding now reads as done; both flags are then cleared, and pre-upload is
     * checked last, after paused is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        refCover();
        refreshActivityState();
        if (this.waitingPhoneBind && CommonEnvManager.getPhoneBindState() == 1) {
            prepareContribute();
        }
        this.paused = false;
        this.waitingPhoneBind = false;
        checkPreUpload();
    }

    /**
     * Accepts every single pick; limits are applied only when the whole selection is confirmed.
     */
    @Override
    public boolean onSelectMaterial(boolean selected, MaterialItem materialItem, List<MaterialItem> list) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(selected, materialItem, list, this, 117415816151569L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    /**
     * Confirmed picks from the material picker. Sums the items' original durations (for example
     * 3000 + 4500 = 7500 ms); when checkSelectDurationValid rejects the sum it returns false and
     * changes nothing, otherwise it rebuilds the session materials and returns true.
     */
    @Override
    public boolean onSelectedMaterial(Context context, List<MaterialItem> list) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, list, this, 117420111118866L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long totalDuration = 0L;
        for (MaterialItem materialItem : list) {
            totalDuration += materialItem.getOriginDuration();
        }
        if (!MvContributeUtil.checkSelectDurationValid(totalDuration)) {
            return false;
        }
        updateEditMaterials(list);
        return true;
    }

    /**
     * Rebuilds the cover: does nothing without a source list, cancels the previous job, computes
     * the bitmap on an io thread and sets it on the main thread. A saved cover file goes through
     * VideoEditPlayDelegate; an extracted frame is shown center-cropped, and a null result clears
     * the image.
     */
    public void refCover() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117561845041683L).isSupported) {
            return;
        }
        final List<SourceInfo> sourceInfoList = SyveNorSessionManager.getInstance().getSourceInfoList();
        if (sourceInfoList == null) {
            return;
        }
        ArrayList<SourceInfo> arrayList = new ArrayList<>(sourceInfoList);
        Subscription subscription = this.coverSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        this.coverSubscription = Observable.just(arrayList).subscribeOn(Schedulers.io()).map(new Func1<List<SourceInfo>, Bitmap>() {
            @Override
            public Bitmap call(List<SourceInfo> list) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(list, this, 117690694062609L);
                    if (result.isSupported) {
                        return (Bitmap) result.result;
                    }
                }
                return KGCCVideoPublishActivity.this.createCoverBitmap(sourceInfoList);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleErrorAction<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bitmap, this, 117639154454037L).isSupported) {
                    return;
                }
                if (FileUtil.isExist(SyveNorSessionManager.getInstance().getVideoCoverPath())) {
                    VideoEditPlayDelegate.setCoverBitmap(KGCCVideoPublishActivity.this.coverImage, bitmap);
                } else {
                    KGCCVideoPublishActivity.this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    KGCCVideoPublishActivity.this.coverImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * State 0 draws the selected style (filled, no border, selected icon); 1 draws the unselected
     * style (plain background, 1 dp border, unselected icon); any other value changes nothing.
     * Icons are mutated and sized 11 dp. For type two the state also shows or hides the statement
     * row and divider, which checkPublish relies on.
     */
    public void setActivityItemState(KGUITextView kGUITextView, @ActivityItemState int state) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(kGUITextView, state, this, 117432996020757L).isSupported) {
            return;
        }
        if (state == 0) {
            kGUITextView.setEnabled(true);
            kGUITextView.setBackgroundColor(-16733697);
            kGUITextView.setTextColor(-1);
            kGUITextView.setBorderColor(-16777216);
            kGUITextView.setBorderWidth(DisplayUtils2.dpToPx(0.0F));
            Drawable drawable = getResources().getDrawable(Drawables.activitySelectedIcon);
            if (drawable != null) {
                Drawable iconDrawable = drawable.mutate();
                iconDrawable.setBounds(0, 0, DisplayUtils2.dpToPx(11.0F), DisplayUtils2.dpToPx(11.0F));
                kGUITextView.setCompoundDrawables(iconDrawable, null, null, null);
            }
            if (kGUITextView == this.activityTypeTwo) {
                this.statementLayout.setVisibility(0);
                this.statementDivider.setVisibility(0);
            }
        } else if (state == 1) {
            kGUITextView.setEnabled(true);
            kGUITextView.setBackgroundColor(0);
            kGUITextView.setBorderColor(-16777216);
            kGUITextView.setBorderWidth(DisplayUtils2.dpToPx(1.0F));
            kGUITextView.setTextColor(-16777216);
            Drawable drawable = getResources().getDrawable(Drawables.activityUnselectedIcon);
            if (drawable != null) {
                Drawable iconDrawable = drawable.mutate();
                iconDrawable.setBounds(0, 0, DisplayUtils2.dpToPx(11.0F), DisplayUtils2.dpToPx(11.0F));
                kGUITextView.setCompoundDrawables(iconDrawable, null, null, null);
            }
            if (kGUITextView == this.activityTypeTwo) {
                this.statementLayout.setVisibility(8);
                this.statementDivider.setVisibility(8);
            }
        }
    }

    /**
     * Agreement prompt, rebuilt on each call and reported on exposure. OK accepts, persists the
     * flag, refreshes the check and calls tryPublish directly; cancel and the negative button only
     * report code 2.
     */
    public void showAgreementDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117497420531220L).isSupported) {
            return;
        }
        this.agreementDialog = new StyledPopDialog(this, new DialogInfoBean(""));
        this.agreementDialog.setMessage(
                "\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u81ea\u5236\u5185\u5bb9\u4e0a\u4f20\u534f\u8bae\u300b");
        this.agreementDialog.setMessageTextSize(16.0F);
        this.agreementDialog.setNegativeHint("");
        this.agreementDialog.setPositiveHint("");
        this.agreementDialog.setTitleVisible(false);
        this.agreementDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117600499747860L).isSupported) {
                    return;
                }
                MvContributeUtil.clickCcUploadAgreementDialog(2);
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(optionRow, this, 117596204780563L).isSupported;
                }
            }

            @Override
            public void onPositiveClick() {
                MvContributeUtil.clickCcUploadAgreementDialog(1);
                KGCCVideoPublishActivity.this.agreed = true;
                DefaultPrefs.getInstance().setCcAlveTixAgreement(KGCCVideoPublishActivity.this.agreed);
                KGCCVideoPublishActivity.this.refreshAgreementCheck();
                KGCCVideoPublishActivity.this.tryPublish();
            }
        });
        this.agreementDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(dialogInterface, this, 117626269552146L).isSupported) {
                    return;
                }
                FanxingLog.log("");
                MvContributeUtil.clickCcUploadAgreementDialog(2);
            }
        });
        MvContributeUtil.exposureCcUploadAgreementDialog();
        this.agreementDialog.show();
    }

    /**
     * The two values setActivityItemState handles: 0 selected and 1 unselected.
     */
    @interface ActivityItemState {
        int SELECTED = 0;
        int UNSELECTED = 1;
    }

    /**
     * InputFilter capping the total text at maxLength chars. Subclasses override showLengthToast,
     * which runs only when an insertion is rejected entirely, not when it is shortened.
     */
    public static class MaxLengthInputFilter implements InputFilter {
        private final int maxLength;

        public MaxLengthInputFilter(@IntRange(from = 0L, to = 2147483647L) int maxLength) {
            this.maxLength = maxLength;
        }

        public void showLengthToast() {
            if (SwordSwitches.switches2 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 117067923795472L).isSupported;
            }
        }

        @Override
        public CharSequence filter(CharSequence source, @IntRange(from = 0L, to = 2147483647L) int start,
                @IntRange(from = 0L, to = 2147483647L) int end, Spanned dest,
                @IntRange(from = 0L, to = 2147483647L) int dstart, @IntRange(from = 0L, to = 2147483647L) int dend) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy6Arg(source, start, end, dest, dstart, dend, this,
                        117063628827671L);
                if (result.isSupported) {
                    return (CharSequence) result.result;
                }
            }
            // Room left once the replaced span dest[dstart, dend) is taken out. Example: maxLength
            // 25, 24 chars present, no replacement, a paste of 3 chars gives remaining 1.
            int remaining = this.maxLength - (dest.length() - (dend - dstart));
            // No room: returning an empty sequence rejects the whole insertion, per the
            // InputFilter contract.
            if (remaining <= 0) {
                showLengthToast();
                return "";
            }
            // The whole insertion fits; null keeps it as typed.
            if (remaining >= end - start) {
                return null;
            }
            // Continuing the example: cutEnd = start + 1, so only the first pasted char is kept.
            int cutEnd = remaining + start;
            // do not split a surrogate pair
            if (Character.isHighSurrogate(source.charAt(cutEnd - 1)) && --cutEnd == start) {
                // Reached when dropping a trailing high surrogate would leave nothing to insert,
                // so the insertion is rejected instead.
                showLengthToast();
                return "";
            }
            // Keeps the prefix that fits, ending before any split surrogate pair.
            return source.subSequence(start, cutEnd);
        }
    }
}
